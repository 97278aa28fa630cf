package com.zk.chameleon.channel;

import org.json.JSONObject;

public interface IDispatcherCb {

    /**
     * json may be null, for example on init, logout and exit.
     */
    void onFinished(int what, JSONObject json);
}
