package com.zk.chameleon.channel;

public interface ZKChannelAccountActionListener {

    /**
     * Called by the default channel's logout after it has cleared the kept account.
     */
    void onAccountLogout();
}
