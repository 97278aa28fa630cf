package com.galratro.core.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Posts forms. The system property galratro.server (http://127.0.0.1:8080, say) replaces
 * scheme, host and port of every request URL.
 */
public class HttpUtil {
    private static HttpUtil mInstance;
    /**
     * One client is shared by every request, so connections are reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // A null value is sent as "", which is also how ServiceInfo signs it, so the server's
            // recomputed sign matches.
            body.add(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(body.build()).build();
        // Returns at once; the callback runs on an OkHttp thread, not on the UI thread.
        client.newCall(request).enqueue(callback);
    }

    private static HttpUrl serverUrl(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("galratro.server");
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        // A malformed setting makes HttpUrl.get throw, and then the post is never made.
        HttpUrl serverUrl = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
    }
}
