package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A channel that ZKChannelInterface drives; it overrides the lifecycle methods it needs.
 */
public abstract class ChannelAPI {

    /**
     * In the default channel, every cb.onFinished reports 0 for success and 1 for failure, except
     * init's 1008.
     */
    public abstract void init(Activity activity, IDispatcherCb cb);

    public abstract void login(Activity activity, IDispatcherCb cb, ZKChannelAccountActionListener accountActionListener);

    /**
     * Returns true when the sign-in result can be used; the default channel needs a non-empty
     * token.
     */
    public abstract boolean onLoginRsp(ZKChannelUserInfo zkUserInfo);

    public abstract void logout(Activity activity, IDispatcherCb cb);

    public abstract void exit(Activity activity, IDispatcherCb cb);

    /**
     * The two ints are sent unchanged as decimal strings: 600 becomes "600".
     */
    public abstract void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl,
                             String productId, String productName, int productAmount, String productDesc,
                             String roleId, String roleName, String serverId, String extend, IDispatcherCb cb);

    /**
     * Can be called before init; the default channel reads the manifest itself.
     */
    public abstract String getZKAPPID(Context context);

    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
