/*
 * Static facade between the game and the channel implementation held in _channelAPI.
 * loadChannelImp must run first, because init, onCreate, onActivityResult and
 * onRequestPermissionsResult call _channelAPI without a null check. init sets up SDK and device
 * info and sets isInit once the channel reports success; login, onLoginRsp, logout and both buy
 * overloads depend on that flag. Channel results arrive through IDispatcherCb as an integer code
 * plus JSON, and most are turned into ZKChannelUnionCallBack calls on the UI thread. Lifecycle
 * methods forward to the channel, and a few helpers pass work on to UnionSDK and ObserverManager.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.RoleInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.server.observer.EventMessage;
import com.galratro.core.server.observer.ObserverManager;
import com.galratro.core.server.role.RoleManager;
import com.galratro.core.utils.LogUtil;
import com.zk.chameleon.channel.channel.GalraTroChanneAPI;
import com.zk.chameleon.channel.channel.GalraTroYsdkChanneAPI;
import com.zk.chameleon.channel.exception.GalraTroRuntimeException;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class ZKChannelInterface {

    /**
     * Replaced with a new default implementation by loadChannelImp and again by init when the
     * channel answers with code 1.
     */
    private static ChannelAPI _channelAPI = null;
    /**
     * Set only in init's success branch and never cleared here.
     */
    private static boolean isInit = false;
    /**
     * Activity from the latest init, used by logReprot and jumpToOtherGames, which take no
     * activity of their own.
     */
    private static Activity mActivity;


    public static void loadChannelImp() {
        _channelAPI = new GalraTroChanneAPI();
    }

    private static String accesstoken;

    /**
     * Channel codes: 1 swaps in a fresh default channel and reruns init with the same arguments, 0
     * and 2 set isInit and report success with 0, 1008 reports failure, and any other code gets no
     * callback.
     */
    public static void init(final Activity activity, final ZKChannelUnionCallBack channelUnionCallBack) {
        mActivity = activity;
        // These two run again on every code-1 retry, since the retry calls init from the top.
        SdkInfo.getInstance().init(activity);
        DeviceInfo.getInstance().init(activity);
        _channelAPI.init(activity, new IDispatcherCb() {
            @Override
            public void onFinished(final int what, JSONObject json) {
                if (what == 1) {
                    // fall back to the default channel and initialise again
                    _channelAPI = new GalraTroChanneAPI();
                    init(activity, channelUnionCallBack);
                } else {
                    // All outcomes other than the retry reach the caller on the passed activity's
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (what == 0 || what == 2) {
                                isInit = true;
                                channelUnionCallBack.onSuccess(0);
                            } else if (what == 1008) {
                                channelUnionCallBack.onFailure(1008, "初始化失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Without init this returns silently with no callback, while the other gated methods throw.
     * Code 0 passes the channel JSON to onSuccess, code 4 is treated as a logout, and any other
     * code reports failure with the JSON text.
     */
    public static void login(final Activity activity, final ZKChannelUnionCallBack channelUnionCallBack, final ZKChannelAccountActionListener accountActionListener) {
        if (isInit) {
            _channelAPI.login(activity, new IDispatcherCb() {
                @Override
                public void onFinished(final int what, final JSONObject json) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (what == 0) {
                                channelUnionCallBack.onSuccess(json);
                            } else if (what == 4) {
                                accountActionListener.onAccountLogout();
                            } else {
                                // json is dereferenced here, so the channel must pass a JSON
                                // object with every failure code.
                                channelUnionCallBack.onFailure(what, json.toString());
                            }
                        }
                    });
                }
            }, new ZKChannelAccountActionListener() {

                @Override
                public void onAccountLogout() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accountActionListener.onAccountLogout();
                        }
                    });
                }

            });
        }
    }

    /**
     * Throws before init; otherwise it stores the token from the user info and lets the channel
     * decide the return value.
     */
    public static boolean onLoginRsp(ZKChannelUserInfo zkUserInfo) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke onLoginRsp, sdk not init");
        }
        accesstoken = zkUserInfo.getAccesstoken();
        return _channelAPI.onLoginRsp(zkUserInfo);
    }

    public static void logout(final Activity activity) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke logout, sdk not init");
        }
        // The logout result is ignored, so callers get no notice when it completes.
        _channelAPI.logout(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
            }
        });
    }

    /**
     * Works without init but does nothing if no channel is loaded. Code 0 reports success, and
     * code 1 reports failure with a continue-playing message; other codes get no callback. Unlike
     * login and buy, this callback is not moved to the UI thread.
     */
    public static void exit(final Activity activity, final ZKChannelUnionCallBack zkChannelUnionCallBack) {
        if (_channelAPI != null)
            _channelAPI.exit(activity, new IDispatcherCb() {
                @Override
                public void onFinished(int what, JSONObject jsonObject) {
                    if (what == 0) {
                        zkChannelUnionCallBack.onSuccess(0);
                    } else if (what == 1) {
                        zkChannelUnionCallBack.onFailure(1, "继续游戏");
                    }
                }
            });
    }

    /**
     * Throws before init; otherwise it hands every argument to the channel unchanged. On the UI
     * thread, code 0 reports success with 0, and any other code reports a payment failure carrying
     * that code.
     */
    public static void buy(
            final Activity activity,
            String outTradeNo,
            int totalCharge,
            String asyncCallbackUrl,
            String productId,
            String productName,
            int productAmount,
            String productDesc,
            String roleId,
            String roleName,
            String serverId,
            String extend,
            final ZKChannelUnionCallBack zkChannelUnionCallBack
    ) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke buy, sdk not init");
        }
        _channelAPI.buy(activity,
                outTradeNo,
                totalCharge,
                asyncCallbackUrl,
                productId,
                productName,
                productAmount,
                productDesc,
                roleId,
                roleName,
                serverId,
                extend,
                new IDispatcherCb() {
                    @Override
                    public void onFinished(final int what, JSONObject jsonObject) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (what == 0) {
                                    zkChannelUnionCallBack.onSuccess(0);
                                } else {
                                    zkChannelUnionCallBack.onFailure(what, "支付失败");
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Same flow as the long overload, with the fields read from zkChannelPayInfo in the same
     * order.
     */
    public static void buy(final Activity activity, final ZKChannelPayInfo zkChannelPayInfo, final ZKChannelUnionCallBack zkChannelUnionCallBack) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke buy, sdk not init");
        }
        _channelAPI.buy(activity,
                zkChannelPayInfo.getOutTradeNo(),
                zkChannelPayInfo.getTotalCharge(),
                zkChannelPayInfo.getAsyncCallbackUrl(),
                zkChannelPayInfo.getProductId(),
                zkChannelPayInfo.getProductName(),
                zkChannelPayInfo.getProductAmount(),
                zkChannelPayInfo.getProductDesc(),
                zkChannelPayInfo.getRoleId(),
                zkChannelPayInfo.getRoleName(),
                zkChannelPayInfo.getServerId(),
                zkChannelPayInfo.getExtend(),
                new IDispatcherCb() {
                    @Override
                    public void onFinished(final int what, JSONObject jsonObject) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (what == 0) {
                                    zkChannelUnionCallBack.onSuccess(0);
                                } else {
                                    zkChannelUnionCallBack.onFailure(what, "支付失败");

                                }
                            }
                        });
                    }
                }
        );

    }

    /**
     * Unlike onPause and the other lifecycle methods, this one has no null check, so a channel
     * must already be loaded.
     */
    public static void onCreate(final Activity activity, Bundle bundle) {
        _channelAPI.onCreate(activity, bundle);
    }

    public static void onPause(final Activity activity) {
        if (_channelAPI != null)
            _channelAPI.onPause(activity);
    }

    public static void onResume(final Activity activity) {
        if (_channelAPI != null)
            _channelAPI.onResume(activity);
    }

    public static void onStop(final Activity activity) {
        if (_channelAPI != null)
            _channelAPI.onStop(activity);
    }

    public static void onDestroy(final Activity activity) {
        if (_channelAPI != null)
            _channelAPI.onDestroy(activity);
    }

    public static void onRestart(final Activity activity) {
        if (_channelAPI != null)
            _channelAPI.onRestart(activity);
    }


    /**
     * No null check here either; it needs a loaded channel.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        _channelAPI.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(final Activity activity, Intent intent) {
        if (_channelAPI != null) {
            _channelAPI.onNewIntent(activity, intent);
        }
    }

    /**
     * True only when the current channel is a GalraTroYsdkChanneAPI; a null channel gives false.
     */
    public static boolean isYSdkInfo() {
        if (_channelAPI instanceof GalraTroYsdkChanneAPI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards to the channel without a null check.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        _channelAPI.onRequestPermissionResult(requestCode, permissions, grantResults);
    }


    /**
     * Returns null when no channel is loaded; otherwise the channel supplies the id.
     */
    public static String getZKAPPID(Context context) {
        if (_channelAPI != null) {
            return _channelAPI.getZKAPPID(context);
        } else {
            return null;
        }
    }

    /**
     * Reports type and roleInfo through UnionSDK using the activity stored by init rather than one
     * passed in; a RoleManager is constructed first and not kept.
     */
    public static void logReprot(int type, RoleInfo roleInfo) {
        new RoleManager();
        UnionSDK.getInstance().onLogReport(mActivity, roleInfo, type);
    }

    public static void jumpToOtherGames() {
        LogUtil.d("jumpToOtherGames");
        // Event 506 makes ObserverManager open the fixed H5 page. If init has not run, mActivity
        // is null and startH5FromGame hands a null activity to the Intent.
        ObserverManager.getInstance().notifyObservers(new EventMessage(506, mActivity));
    }
}
