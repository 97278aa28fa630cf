package com.galratro.core.common.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkInfo {
    private static SdkInfo mInstance;
    private String appId;
    private String unionChannel;
    private String appKey;

    public static synchronized SdkInfo getInstance() {
        if (mInstance == null) {
            mInstance = new SdkInfo();
        }
        return mInstance;
    }

    /**
     * Every call re-reads the manifest and replaces the earlier values. If the package lookup
     * fails, all three values become null.
     */
    public void init(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing ZK_APPID leaves appId null, and init then reports 1008.
        appId = read(metaData, "ZK_APPID");
        unionChannel = read(metaData, "ZK_UNION_CHANNEL");
        appKey = read(metaData, "ZK_APPKEY");
    }

    // a manifest value may be a number
    private static String read(Bundle metaData, String key) {
        if (metaData == null || !metaData.containsKey(key)) {
            return null;
        }
        // An int entry 1001 is returned as "1001".
        return String.valueOf(metaData.get(key));
    }

    public String getAppId() {
        return appId;
    }

    public String getUnionChannel() {
        return unionChannel;
    }

    public String getAppKey() {
        return appKey;
    }
}
