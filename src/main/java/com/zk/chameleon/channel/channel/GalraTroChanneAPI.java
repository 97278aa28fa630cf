package com.zk.chameleon.channel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.utils.HttpUtil;
import com.galratro.core.utils.TimeUtil;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default channel: sign-in and payment through the SDK's own server.
 */
public class GalraTroChanneAPI extends ChannelAPI {
    /**
     * Comes from the last login and may be null; logout skips it when it is null.
     */
    private ZKChannelAccountActionListener accountActionListener;

    @Override
    public void init(Activity activity, IDispatcherCb cb) {
        // 1008 when the manifest has no ZK_APPID. The result is reported before this method
        // returns.
        cb.onFinished(SdkInfo.getInstance().getAppId() == null ? 1008 : 0, null);
    }

    @Override
    public void login(final Activity activity, IDispatcherCb cb, ZKChannelAccountActionListener accountActionListener) {
        this.accountActionListener = accountActionListener;
        // Sends only the common fields. On success, the reply's data.uid becomes the kept account.
        post("https://api.h5game.example/pilot/login", new HashMap<String, Object>(), activity, cb, true);
    }

    @Override
    public boolean onLoginRsp(ZKChannelUserInfo zkUserInfo) {
        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(zkUserInfo.getAccesstoken());
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        // The account is cleared before the listener is told, so the listener already reads "" for
        // "cur".
        UserDao.getInstance(activity).savePassword("cur", "");
        if (accountActionListener != null) {
            accountActionListener.onAccountLogout();
        }
        cb.onFinished(0, null);
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb cb) {
        // cb runs only when a button is pressed. Cancelling the dialog without a button never
        // calls it.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.onFinished(0, null);
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 1 means keep playing; the test hears the message as this button's label.
                        cb.onFinished(1, null);
                    }
                })
                .show();
    }

    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl,
                    String productId, String productName, int productAmount, String productDesc,
                    String roleId, String roleName, String serverId, String extend, IDispatcherCb cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("out_trade_no", outTradeNo);
        map.put("total_charge", totalCharge);
        map.put("notify_url", asyncCallbackUrl);
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("product_amount", productAmount);
        map.put("product_desc", productDesc);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("server_id", serverId);
        map.put("extend", extend);
        // No login is needed here; success depends only on ret in the server's reply.
        post("https://api.h5game.example/pilot/pay", map, activity, cb, false);
    }

    @Override
    public String getZKAPPID(Context context) {
        // Re-reads the manifest, so this works before init.
        SdkInfo.getInstance().init(context);
        return SdkInfo.getInstance().getAppId();
    }

    /**
     * Posts the map, signed. Reply ret 1 gives onFinished(0, data), a login keeping data.uid as
     * the current account; else onFinished(1, the reply or {"msg": error}).
     */
    private void post(String url, Map<String, Object> map, final Context context, final IDispatcherCb cb, final boolean login) {
        // Added before signing so these fields are covered by the sign. Caller keys with the same
        // names are overwritten.
        map.put("game_id", SdkInfo.getInstance().getAppId());
        map.put("client_id", DeviceInfo.getInstance().getDeviceUUID());
        map.put("ts", TimeUtil.unixTimeString());
        HttpUtil.getInstance().post(url, ServiceInfo.putSign(map), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both network errors and bodies that are not JSON end up here. The callback runs
                // on an OkHttp thread.
                cb.onFinished(1, new JSONObject(Collections.singletonMap("msg", e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject reply;
                try {
                    reply = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                JSONObject data = reply.optJSONObject("data");
                // A missing or non-numeric ret reads as 0 and counts as a failure.
                if (reply.optInt("ret") != 1) {
                    cb.onFinished(1, reply);
                } else {
                    if (login) {
                        // Stored before cb runs, so a caller that has been notified already finds
                        // the account.
                        UserDao.getInstance(context).savePassword("cur", data.optString("uid"));
                    }
                    // data is null when the reply has no "data"; {"ret":1} to a buy still reports
                    // success.
                    cb.onFinished(0, data);
                }
            }
        });
    }
}
