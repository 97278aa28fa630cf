package com.galratro.core.common.bean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {

    /**
     * Adds "sign": the hex MD5 of the sorted entries as key=value joined by "&", then the app key.
     */
    public static Map<String, Object> putSign(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the sign does not depend on HashMap order. A "sign" entry
        // already in the map would be signed too.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            Object value = entry.getValue();
            sb.append(entry.getKey()).append("=").append(value == null ? "" : value);
        }
        String appKey = SdkInfo.getInstance().getAppKey();
        // The key follows the last pair with no "&". {a=1, b=2, c=null} with key k1 gives
        // "a=1&b=2&c=k1".
        sb.append(appKey == null ? "" : appKey);
        // Changes the caller's map in place and returns that same map.
        map.put("sign", md5(sb.toString()));
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte, so 0x0a gives "0a" and -1 gives "ff"; the result is always
                // 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
