/*
 * Shows one protocol URL in a WebView inside the app. startActivity puts the URL in the intent
 * extra "url", and onCreate reads it back and wires both back controls to finish. It then loads
 * the page with JavaScript enabled and hides the loading view once a page finishes.
 */
package com.telvonix.sdk.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.TPFLog;

/**
 * In-app page for a protocol URL, used when no installed app opens it. The spinner shows until
 * the page has loaded; back closes the page.
 */
public class PrivateContentActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TPF.PrivateContent";
    private static final String KEY_URL = "url";

    /**
     * The context need not be an Activity, hence NEW_TASK.
     */
    static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PrivateContentActivity.class);
        intent.putExtra(KEY_URL, url);
        // Android rejects an activity start from a non-Activity context when this flag is missing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_activity_private_protocol_content);
        findViewById(R.id.back).setOnClickListener(this);
        TextView tvBack = findViewById(R.id.tv_back);
        tvBack.setText(LocaleUtils.localized("protocol_back"));
        tvBack.setOnClickListener(this);

        final View loading = findViewById(R.id.loading_iv);
        WebView webView = findViewById(R.id.webview_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser. onPageFinished may fire for each page, and hiding a view that is already gone
        // is harmless.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        TPFLog.d(TAG, "load " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Both the back icon and its label use this listener, so a click on either closes the
        // page.
        finish();
    }
}
