/*
 * Hosts one WebView that loads the address passed in the starting intent, with JavaScript on. Link
 * clicks go through the nested client: local file pages stay inside and other links leave for an
 * external app.
 */
package com.nortatra.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.nortatra.R;

/**
 * Shows the page whose address the intent carries in URL_EXTRA.
 */
public class WebViewActivity extends EventActivity
{
    /**
     * Key for the intent extra; callers put the address under it with putExtra before starting the
     * activity.
     */
    public static final String URL_EXTRA = "com.nortatra.Activities.WebViewActivity.URL_EXTRA";

    /**
     * Keeps the app's own pages (file: addresses, e.g. the bundled assets) in the web view and
     * opens every other link in the app the system picks for it.
     */
    public static class WebViewClient extends android.webkit.WebViewClient
    {
        private final Context context;

        public WebViewClient( Context context )
        {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            // Returning false lets the WebView load the page itself, while returning true tells it
            // the load was handled, here by an ACTION_VIEW intent. Example: a file page stays in
            // the view and an http link opens outside.
            if (url.startsWith("file:"))
                return false;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        WebView webView = (WebView) findViewById(R.id.web_view_activity_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }
}
