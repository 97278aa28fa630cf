package com.galratro.core.common.bean;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galratro.core.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The device's UUID, kept in preferences, and extra data: "w_list", the Wi-Fi scan's SSIDs.
 */
public class DeviceInfo {
    private static DeviceInfo mInstance;
    private String deviceUUID;
    private final Map<String, Object> extraData = new HashMap<>();

    public static synchronized DeviceInfo getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceInfo();
        }
        return mInstance;
    }

    /**
     * Must run before any request that sends client_id; until then that field goes out empty.
     */
    public void init(Context context) {
        deviceUUID = PreferenceUtil.getString(context, "zkDeviceUUID");
        // A UUID that is already stored is reused, so the id stays the same across launches.
        if (deviceUUID == null) {
            deviceUUID = UUID.randomUUID().toString();
            PreferenceUtil.putString(context, "zkDeviceUUID", deviceUUID);
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<String> ssids = new ArrayList<>();
        // One entry per scan result, in scan order; duplicate and empty SSIDs are kept.
        for (ScanResult result : wifiManager.getScanResults()) {
            ssids.add(result.SSID);
        }
        // Each init replaces the previous list.
        extraData.put("w_list", ssids);
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }
}
