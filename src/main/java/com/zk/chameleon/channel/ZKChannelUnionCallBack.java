package com.zk.chameleon.channel;

public interface ZKChannelUnionCallBack {

    void onSuccess(Object result);

    /**
     * In the tests, code 1 comes with either the server's reply or a fixed message.
     */
    void onFailure(int code, String msg);
}
