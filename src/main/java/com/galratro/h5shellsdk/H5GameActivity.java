package com.galratro.h5shellsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galratro.core.utils.PreferenceUtil;

/**
 * Shows the H5 game at the extra "gameUrl"; closed with the extra "finfish", it stores
 * "zkfinishgame", which event 508 reads.
 */
public class H5GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The game page needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("gameUrl"));
    }

    @Override
    protected void onDestroy() {
        // Only a page started with finfish true sets the flag; closing any other page leaves the
        // flag as it was.
        if (getIntent().getBooleanExtra("finfish", false)) {
            PreferenceUtil.putBoolean(this, "zkfinishgame", true);
        }
        super.onDestroy();
    }
}
