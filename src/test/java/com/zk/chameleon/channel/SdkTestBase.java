package com.zk.chameleon.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.galratro.core.common.bean.ServiceInfo;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game Activity whose manifest meta-data names app 1001, the SDK as at the game's start, and
 * MockWebServer as the SDK's server through the galratro.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * A new server for each test; the rule shuts it down afterwards.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    protected Activity activity;
    /** What the callbacks heard: a success's result, or "code:msg" for a failure. */
    protected final List<Object> heard = new ArrayList<>();
    protected final ZKChannelUnionCallBack callBack = new ZKChannelUnionCallBack() {
        @Override
        public void onSuccess(Object result) {
            heard.add(result);
        }

        @Override
        public void onFailure(int code, String msg) {
            heard.add(code + ":" + msg);
        }
    };

    @Before
    public void setUpSdk() throws Exception {
        // Sends every post to the mock server and keeps the path, so a request to /pilot/login
        // arrives as /pilot/login.
        System.setProperty("galratro.server", server.url("/").toString());
        Bundle metaData = new Bundle();
        // Stored as an int; the SDK reads it back as "1001".
        metaData.putInt("ZK_APPID", 1001);
        metaData.putString("ZK_UNION_CHANNEL", "c1");
        metaData.putString("ZK_APPKEY", "k1");
        setMetaData(metaData);
        // A device with no scan yet answers an empty list; Robolectric's answers null.
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK keeps its state in static fields that outlive a test. Resetting isInit makes
        // each test start before init.
        Field isInit = ZKChannelInterface.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setMetaData(Bundle metaData) {
        // Changes the meta-data the next SdkInfo.init reads; values that were already read stay
        // until then.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .applicationInfo.metaData = metaData;
    }

    protected void initSdk() {
        ZKChannelInterface.loadChannelImp();
        ZKChannelInterface.init(activity, callBack);
        // Runs the work posted to the UI thread, so init's result has been heard when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread's queue until done, for at most five seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make five seconds. On timeout it returns without an error and leaves
        // the failure to the caller's assert.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void awaitHeard(int count) throws InterruptedException {
        await(() -> heard.size() >= count);
    }

    /** The request's form fields, once its sign is found to be the one ServiceInfo gives. */
    protected static Map<String, Object> signedForm(RecordedRequest request) throws Exception {
        Map<String, Object> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // The limit of 2 keeps any "=" inside a value as part of that value.
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // Removed so the sign is recomputed over exactly the fields the SDK signed.
        Object sign = fields.remove("sign");
        // Decoded values are strings, but they sign the same as the ints that were sent: 600 and
        // "600" both print as 600.
        assertEquals(sign, ServiceInfo.putSign(fields).remove("sign"));
        return fields;
    }
}
