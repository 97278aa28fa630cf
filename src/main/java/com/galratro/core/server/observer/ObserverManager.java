/*
 * Singleton that reacts to EventMessage codes by calling a remote endpoint and opening an H5 game
 * screen. Event 501 builds a signed request from app, channel and device data and, on an HTTP 200
 * reply, keeps the parsed JSON in bodyJson. Event 508 later reads that JSON and, when ret is 1,
 * stores data.url in h5url and may launch the H5 activity depending on data.type, so 508 acts only
 * after a 501 reply has been parsed. Event 506 opens a fixed page directly. The H5 activity class
 * is looked up by name at runtime, and a missing class only prints a stack trace.
 */
package com.galratro.core.server.observer;

import android.app.Activity;
import android.content.Intent;

import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.IObservable;
import com.galratro.core.interfaces.IObserver;
import com.galratro.core.utils.HttpUtil;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ObserverManager implements IObservable {
    /**
     * Created by the private constructor and set to null by removeObservers together with
     * mInstance, so the next getInstance call starts with a fresh list.
     */
    private static List<IObserver> mObservers;
    private static ObserverManager mInstance;
    /**
     * Last parsed reply of the event-501 request, written from the HTTP callback and read when
     * event 508 arrives; a failed request, a non-200 code or a parse error leaves the earlier
     * value in place.
     */
    JSONObject bodyJson;
    /**
     * Static, so it survives removeObservers; each 508 event whose reply has ret 1 overwrites it
     * with data.url.
     */
    private static String h5url="";

    /**
     * Creates the instance on first use; after removeObservers a later call builds a new one,
     * which registers the GdtObserver again.
     */
    public static ObserverManager getInstance() {
        if (mInstance == null) {
            mInstance = new ObserverManager();
        }
        return mInstance;
    }

    private ObserverManager(){
        mObservers = new ArrayList<>();
        // One observer is registered up front; the notifyObservers below handles the events itself
        // and does not walk this list.
        addObserver(new GdtObserver());
    }

    @Override
    public void addObserver(IObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(IObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void removeObservers() {
        // Drops the list and the singleton; bodyJson goes with the old instance, while the static
        // h5url stays.
        mObservers.clear();
        mObservers = null;
        mInstance = null;
    }

    @Override
    public void notifyObservers() {
        // A null message matches none of the branches below, so this call has no effect.
        notifyObservers(null);
    }

    @Override
    public void notifyObservers(EventMessage msg) {
        // Each branch tests a single code, so one message triggers at most one of them.
        if (msg != null && msg.what.equals(506)){
            // For 506 and 501 the obj payload must be an Activity; any other type throws
            // ClassCastException here.
            Activity activity = (Activity) msg.obj;
            startH5FromGame(activity);
        }
        if (msg != null && msg.what.equals(501)) {
            final Activity activity = (Activity) msg.obj;
            Map<String, Object> map = new HashMap<>();
            map.put("game_id",SdkInfo.getInstance().getAppId());
            map.put("ad_id",SdkInfo.getInstance().getUnionChannel());
            map.put("plat_id",1);
            // client_id and imei both carry the same device UUID.
            map.put("client_id", DeviceInfo.getInstance().getDeviceUUID());
            map.put("imei",DeviceInfo.getInstance().getDeviceUUID());
            String oaid = PreferenceUtil.getString(activity,"zkOaid");
            map.put("oaid", oaid);
            // The w_list entry of the device extra data is cast to a list of strings and joined
            // with semicolons, e.g. [a, b] becomes a;b.
            String wifi = list2String((List<String>) DeviceInfo.getInstance().getExtraData().get("w_list"));
            map.put("wifi",wifi);
            // A fresh lowercase random UUID and a timestamp are added before putSign is called on
            // the whole map.
            map.put("trace_id", UUID.randomUUID().toString().toLowerCase());
            map.put("ts", TimeUtil.unixTimeString());
            map = ServiceInfo.putSign(map);
            LogUtil.d("notifyObservers2 = ");
            HttpUtil.getInstance().post("https://api.h5game.example/pilot/login/after/h5game", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.d("notifyObservers3 = ");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.d("notifyObservers = "+response.toString());
                    // An OkHttp body can be read only once, so it is kept in a string for both
                    // logging and parsing.
                    String body = response.body().string();
                    LogUtil.d("notifyObservers body = "+ body);
                    // Only a 200 reply replaces bodyJson.
                    if (response.code() == 200) {
                        try {
                            bodyJson = new JSONObject(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }

        if (msg != null && msg.what.equals(508)){
            LogUtil.d("notifyObservers = ");
            // Event 508 needs a non-null Activity in obj, and it does nothing until a 501 reply
            // has been stored.
            if (msg.obj != null) {
                String url = h5url;
                Activity activity = (Activity) msg.obj;
                // Preference flag; when it is true, type 1 does not launch.
                boolean isFinishGame = PreferenceUtil.getBoolean(activity,"zkfinishgame");
                if (bodyJson != null){
                    try {
                        // getInt throws when ret is missing, and the empty catch below then skips
                        // the launch; data fields use opt methods, so a missing type reads as 0,
                        // which only logs.
                        int ret = bodyJson.getInt("ret");
                        JSONObject dataJsonObject = bodyJson.optJSONObject("data");
                        if (ret == 1) {
                            int type = dataJsonObject.optInt("type");
                            url = dataJsonObject.optString("url");
                            h5url = url;
                            // the server-sent type decides whether and how the H5 page is opened
                            switch (type) {
                                case 0:
                                    LogUtil.d("notifyObservers = 0");

                                    break;
                                case 1:
                                    LogUtil.d("notifyObservers = 1");
                                    if (!isFinishGame){
                                        // Type 1 passes true as the launch flag; types 2 and 3
                                        // pass false.
                                        startGame(activity, url,true);
                                    }
                                    break;
                                case 2:
                                    LogUtil.d("notifyObservers = 2");
                                    startGame(activity, url,false);
                                    break;
                                case 3:
                                    LogUtil.d("notifyObservers = 3");
                                    // Type 3 launches only when findPassword returns an empty
                                    // string for the key cur.
                                    String account = UserDao.getInstance(activity).findPassword("cur");
                                    if (account.isEmpty()) {
                                        startGame(activity, url,false);
                                    }
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }
    /**
     * Loads the H5 activity class by name, puts the url under gameUrl and the flag under finfish,
     * and starts it from the given activity.
     */
    private void startGame(Activity activity, String gameurl,boolean finishGame){
        LogUtil.d("notifyObservers = startGame");
        try {
            Class<?> aClass = Class.forName("com.galratro.h5shellsdk.H5GameActivity");
            Intent intent = new Intent(activity, aClass);
            intent.putExtra("gameUrl",gameurl);
            intent.putExtra("finfish",finishGame);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * Same reflective launch as startGame, but with a fixed url and no flag extra.
     */
    private void startH5FromGame(Activity activity){
        LogUtil.d("notifyObservers = startGame");
        String gameurl = "http://h5game.example/flypass/?gametime=30&from=game";
        String className = "com.galratro.h5shellsdk.H5GameActivity";
        try {
            Class<?> aClass = Class.forName(className);
            Intent intent = new Intent(activity, aClass);
            intent.putExtra("gameUrl",gameurl);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the entries with semicolons and then drops the trailing one; an empty list gives an
     * empty string, and a single entry x gives x.
     */
    private String list2String(List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (String s: list) {
            sb.append(s);
            sb.append(";");
        }
        if (sb.length() == 0) {
            return "";
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

}
