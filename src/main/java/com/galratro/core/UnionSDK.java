package com.galratro.core;

import android.app.Activity;

import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.RoleInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.utils.HttpUtil;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.TimeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends role reports to the SDK's server. getInstance always hands out the same object, and the
 * class keeps no state of its own.
 */
public class UnionSDK {
    private static UnionSDK mInstance;

    public static synchronized UnionSDK getInstance() {
        if (mInstance == null) {
            mInstance = new UnionSDK();
        }
        return mInstance;
    }

    /**
     * Returns at once; the post runs in the background and its reply is only logged. Unset role
     * fields go out as empty form values, and the type is sent as given: 2 becomes "2".
     */
    public void onLogReport(Activity activity, RoleInfo roleInfo, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", SdkInfo.getInstance().getAppId());
        map.put("client_id", DeviceInfo.getInstance().getDeviceUUID());
        map.put("type", type);
        map.put("role_id", roleInfo.getRoleId());
        map.put("role_name", roleInfo.getRoleName());
        map.put("server_id", roleInfo.getServerId());
        // Whole seconds, and it is included in the sign.
        map.put("ts", TimeUtil.unixTimeString());
        HttpUtil.getInstance().post("https://api.h5game.example/pilot/role/report", ServiceInfo.putSign(map), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed report is logged and dropped; it is not retried and no caller hears of
                // it.
                LogUtil.d("onLogReport failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("onLogReport body = " + response.body().string());
            }
        });
    }
}
