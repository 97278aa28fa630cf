package com.zk.chameleon.channel;

public class ZKChannelUserInfo {
    /**
     * Sign-in counts as successful only when this is neither null nor "".
     */
    private String accesstoken;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
}
