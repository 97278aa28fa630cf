package com.galratro.core.server.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galratro.core.db.UserDao;
import com.galratro.h5shellsdk.H5GameActivity;
import com.zk.chameleon.channel.SdkTestBase;

import java.util.Arrays;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Event 501 posts the login-after request, and event 508 may then open the H5 page.
 */
public class ObserverManagerTest extends SdkTestBase {

    /** Event 501 on a new manager, the server replying with this type; returns once the reply is kept. */
    private RecordedRequest loginAfter(int type) throws Exception {
        ObserverManager.getInstance().removeObservers();
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"data\":{\"type\":" + type + ",\"url\":\"U\"}}"));
        ObserverManager.getInstance().notifyObservers(new EventMessage(501, activity));
        // Blocks until the post reaches the mock server.
        RecordedRequest request = server.takeRequest();
        // The request arrives before its reply has been read, so the helper waits for the reply as
        // well.
        await(() -> ObserverManager.getInstance().bodyJson != null);
        return request;
    }

    private Intent startedBy508() {
        ObserverManager.getInstance().notifyObservers(new EventMessage(508, activity));
        // null when event 508 started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginAfterEventPostsTheSignedRequestAndOpensThePage() throws Exception {
        ScanResult home = new ScanResult();
        home.SSID = "home";
        ScanResult office = new ScanResult();
        office.SSID = "office";
        // The two SSIDs are sent as "wifi", joined by ";" in scan order.
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(home, office));
        initSdk();
        RecordedRequest request = loginAfter(2);
        assertEquals("/pilot/login/after/h5game", request.getPath());
        Map<String, Object> form = signedForm(request);
        // ad_id carries ZK_UNION_CHANNEL "c1", and game_id carries the int meta-data as a string.
        assertEquals(Arrays.asList("1001", "c1", "home;office"),
                Arrays.asList(form.get("game_id"), form.get("ad_id"), form.get("wifi")));
        Intent intent = startedBy508();
        assertEquals(H5GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("U", intent.getStringExtra("gameUrl"));
        // The default is true, so a false result shows the extra was set to false.
        assertFalse(intent.getBooleanExtra("finfish", true));
    }

    @Test
    public void pageOpensAsTheReplyTypeSays() throws Exception {
        initSdk();
        // A notify with no message, sent before any login, must neither fail nor start anything.
        ObserverManager.getInstance().notifyObservers();
        loginAfter(0);
        // Type 0 never opens the page.
        assertNull(startedBy508());

        loginAfter(3);
        assertNotNull(startedBy508());
        // Type 3 opens the page only while no account is kept; once "cur" is "u1", it opens
        // nothing.
        UserDao.getInstance(activity).savePassword("cur", "u1");
        assertNull(startedBy508());
    }

    @Test
    public void typeOneOpensUntilAFinishingPageIsClosed() throws Exception {
        initSdk();
        loginAfter(1);
        Intent intent = startedBy508();
        // A page closed with finfish false does not stop the next 508 from opening it.
        Robolectric.buildActivity(H5GameActivity.class, new Intent(intent).putExtra("finfish", false)).setup().destroy();
        assertNotNull(startedBy508());
        // The type 1 intent carries finfish true, so closing this page stores the flag.
        Robolectric.buildActivity(H5GameActivity.class, intent).setup().destroy();
        assertNull(startedBy508());
    }
}
