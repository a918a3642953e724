/*
 * Hosts one WebView page opened by URL and reports to the game when it closes. start puts the URL
 * in the intent, and onCreate loads it and records the activity in a weak static reference. The
 * static close() finishes that activity on its UI thread. The back, reload and close buttons and
 * the system back key all go through goBack or finish. The overridden finish sends the single
 * WEB_CLOSE result.
 */
package com.telvonix.sdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import java.lang.ref.WeakReference;

/**
 * In-app web page (customer service, account appeal, manual real-name auth, the game's pages):
 * back goes back in the page history (out of the page at its first entry), reload reloads, close
 * finishes. Finishing reports WEB_CLOSE {Url} under CommonEventKey_WEB_URL.
 */
public class GameWebActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TPF.GameWebActivity";

    private static final String KEY_URL = "url";

    /**
     * The page on screen, for close().
     */
    private static volatile WeakReference<GameWebActivity> current;

    private WebView webView;

    private View loadingView;

    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Finishes the page on screen, if any; callable from any thread.
     */
    public static void close() {
        // The volatile reference is read once into a local. It is replaced only in onCreate and
        // never cleared, so get() may return a page that is already finishing, and its finish()
        // then returns early.
        final GameWebActivity activity = current == null ? null : current.get();
        if (activity == null) {
            TPFLog.d(TAG, "close: no page open");
            return;
        }
        // finish is posted to the activity's UI thread, so callers on any thread end up there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read once, at creation, to choose the layout.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setContentView(land ? R.layout.tpf_activity_game_web_land : R.layout.tpf_activity_game_web);
        // The newest page replaces any earlier one here, so close() reaches only the page created
        // last.
        current = new WeakReference<>(this);

        loadingView = findViewById(R.id.loading_iv);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.ib_reload).setOnClickListener(this);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are both off by default in WebView, so both are switched on for
        // the pages hosted here.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading view shows at each navigation start, including link clicks and
                // reload, and hides when loading finishes.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }
        });

        // The URL is both loaded and kept for the close report. A missing extra gives null.
        url = getIntent().getStringExtra(KEY_URL);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            goBack();
        } else if (id == R.id.ib_reload) {
            webView.reload();
        } else if (id == R.id.ib_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key walks the page history exactly as the back button does.
        goBack();
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Every way out (close, back, closeWeb) ends here; a second finish reports nothing.
     */
    @Override
    public void finish() {
        // isFinishing turns true after the first super.finish, so later calls from close(), a
        // second tap or back return here.
        if (isFinishing()) {
            return;
        }
        // super.finish runs before the report, so a result handler that calls close() during the
        // report finds the page already finishing.
        super.finish();
        TPFSdkInfo info = new TPFSdkInfo();
        // The report carries the URL the page opened with, not the one on screen after navigation.
        info.put(TPFParamKey.URL, url);
        TPFSdk.getInstance().onCommonResult(TPFCode.WEB_CLOSE, "web close", TPFParamKey.COMMON_EVENT_KEY_WEB_URL, info);
    }
}
