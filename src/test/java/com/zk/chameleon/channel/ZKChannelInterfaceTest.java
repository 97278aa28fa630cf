package com.zk.chameleon.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galratro.core.common.bean.RoleInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.db.UserDao;
import com.galratro.h5shellsdk.H5GameActivity;
import com.zk.chameleon.channel.exception.GalraTroRuntimeException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ZKChannelInterfaceTest extends SdkTestBase {
    /**
     * A successful login reply. uid becomes the kept account, and data is what the caller hears.
     */
    private final MockResponse loggedIn = new MockResponse().setBody("{\"ret\":1,\"data\":{\"uid\":\"u1\",\"token\":\"t1\"}}");

    @Test
    public void initSucceedsOnlyWithAnAppId() {
        initSdk();
        // Meta-data without ZK_APPID; the second init re-reads the manifest and fails with 1008.
        setMetaData(new Bundle());
        initSdk();
        assertEquals(Arrays.asList(0, "1008:初始化失败"), heard);
    }

    @Test
    public void loginPostsSignedRequestAndKeepsTheAccount() throws Exception {
        initSdk();
        server.enqueue(loggedIn);
        // The account listener may be null.
        ZKChannelInterface.login(activity, callBack, null);
        RecordedRequest request = server.takeRequest();
        assertEquals("/pilot/login", request.getPath());
        assertEquals("1001", signedForm(request).get("game_id"));
        awaitHeard(2);
        // heard[0] is init's 0, and heard[1] is the data of the login reply.
        assertEquals("t1", ((JSONObject) heard.get(1)).getString("token"));
        assertEquals("u1", UserDao.getInstance(activity).findPassword("cur"));
    }

    @Test
    public void loginWaitsForInitAndReportsARejectedReply() throws Exception {
        // Called before init.
        ZKChannelInterface.login(activity, callBack, null);
        initSdk();
        server.enqueue(new MockResponse().setBody("{\"ret\":0}"));
        ZKChannelInterface.login(activity, callBack, null);
        awaitHeard(2);
        // By the end, only one request has reached the server, and only init and the rejected
        // reply have been heard.
        assertEquals(1, server.getRequestCount());
        // A rejected login is heard as code 1, with the whole reply as the message.
        assertEquals(Arrays.asList(0, "1:{\"ret\":0}"), heard);
    }

    @Test
    public void onLoginRspNeedsInitAndAToken() {
        ZKChannelUserInfo userInfo = new ZKChannelUserInfo();
        userInfo.setAccesstoken("t1");
        // Before init, onLoginRsp throws instead of answering.
        assertThrows(GalraTroRuntimeException.class, () -> ZKChannelInterface.onLoginRsp(userInfo));
        initSdk();
        assertTrue(ZKChannelInterface.onLoginRsp(userInfo));
        userInfo.setAccesstoken("");
        assertFalse(ZKChannelInterface.onLoginRsp(userInfo));
    }

    @Test
    public void logoutTellsTheLoginListenerAndForgetsTheAccount() throws Exception {
        initSdk();
        server.enqueue(loggedIn);
        ZKChannelInterface.login(activity, callBack, () -> heard.add("logout"));
        awaitHeard(2);
        ZKChannelInterface.logout(activity);
        // Index 2, because init and login were heard first.
        assertEquals("logout", heard.get(2));
        assertEquals("", UserDao.getInstance(activity).findPassword("cur"));
    }

    @Test
    public void exitReportsTheChoice() {
        initSdk();
        ZKChannelInterface.exit(activity, callBack);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ZKChannelInterface.exit(activity, callBack);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // init's 0, the exit's 0, then code 1 with the negative button's label.
        assertEquals(Arrays.asList(0, 0, "1:继续游戏"), heard);
    }

    @Test
    public void buyPaysOnlyWhenTheServerSaysPaid() throws Exception {
        initSdk();
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        // Positional: trade number "o1", charge 600, notify url "n", product id "p", name "Gems",
        // amount 60, description "d", role "r"/"Hero", server "s", extend "x".
        ZKChannelInterface.buy(activity, "o1", 600, "n", "p", "Gems", 60, "d", "r", "Hero", "s", "x", callBack);
        assertEquals("/pilot/pay", server.takeRequest().getPath());
        // {"ret":1} with no data is still a success, heard as 0.
        awaitHeard(2);
        ZKChannelPayInfo payInfo = new ZKChannelPayInfo();
        payInfo.setOutTradeNo("o2");
        payInfo.setTotalCharge(600);
        payInfo.setServerId("s1");
        server.enqueue(new MockResponse().setBody("{\"ret\":0}"));
        // Fields left unset on payInfo are still sent, as empty strings or 0.
        ZKChannelInterface.buy(activity, payInfo, callBack);
        Map<String, Object> form = signedForm(server.takeRequest());
        assertEquals(Arrays.asList("o2", "600", "s1"),
                Arrays.asList(form.get("out_trade_no"), form.get("total_charge"), form.get("server_id")));
        awaitHeard(3);
        // With the server gone, the post fails and is heard with the same fixed message as a
        // rejected reply.
        server.shutdown();
        ZKChannelInterface.buy(activity, payInfo, callBack);
        awaitHeard(4);
        assertEquals(Arrays.asList(0, 0, "1:支付失败", "1:支付失败"), heard);
    }

    @Test
    public void signIsTheMd5OfTheSortedPairsAndTheAppKey() {
        // Reads only the manifest, which supplies the key k1.
        SdkInfo.getInstance().init(activity);
        Map<String, Object> map = new HashMap<>();
        map.put("b", "2");
        map.put("a", 1);
        // A null value is signed as "c=".
        map.put("c", null);
        // md5("a=1&b=2&c=k1")
        assertEquals("32c87c2721b82e4892f0fcf659aa1023", ServiceInfo.putSign(map).get("sign"));
    }

    @Test
    public void queriesTellTheAppIdAndChannel() {
        // These queries need no init; getZKAPPID reads the manifest itself.
        ZKChannelInterface.loadChannelImp();
        assertEquals("1001", ZKChannelInterface.getZKAPPID(activity));
        // The default channel does not count as YSDK.
        assertFalse(ZKChannelInterface.isYSdkInfo());
    }

    @Test
    public void logReprotPostsTheSignedRole() throws Exception {
        initSdk();
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("r1");
        roleInfo.setRoleName("Hero");
        roleInfo.setServerId("s1");
        // Sends the report without a callback; takeRequest waits for it to arrive.
        ZKChannelInterface.logReprot(2, roleInfo);
        RecordedRequest request = server.takeRequest();
        assertEquals("/pilot/role/report", request.getPath());
        Map<String, Object> form = signedForm(request);
        // The type is sent as a string, so 2 arrives as "2".
        assertEquals(Arrays.asList("1001", "2", "r1", "Hero", "s1"), Arrays.asList(form.get("game_id"),
                form.get("type"), form.get("role_id"), form.get("role_name"), form.get("server_id")));
    }

    @Test
    public void jumpToOtherGamesOpensTheFixedPage() {
        initSdk();
        // The page is started from the Activity that was passed to init.
        ZKChannelInterface.jumpToOtherGames();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        H5GameActivity page = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // A fixed URL that does not depend on any server reply.
        assertEquals("http://h5game.example/flypass/?gametime=30&from=game", shadowOf(webView).getLastLoadedUrl());
    }
}
