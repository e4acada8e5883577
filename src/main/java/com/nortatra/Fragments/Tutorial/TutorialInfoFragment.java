/*
 * Shows one tutorial page in a WebView with JavaScript and plugins enabled. The URL can be set
 * before or after the view exists: setUrl stores it and loads it only once the WebView is ready,
 * and onCreateView loads whatever is stored. The URL survives recreation through the
 * saved-instance bundle.
 */
package com.nortatra.Fragments.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nortatra.Activities.Base.EventFragment;
import com.nortatra.Activities.WebViewActivity;
import com.nortatra.R;

public class TutorialInfoFragment extends EventFragment
{
    private WebView webView;
    private String url;
    private static final String URL_KEY = "URL_KEY_SAVED_STATE";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.tutorial_info, container, false);
        webView = (WebView) v.findViewById(R.id.tutorial_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A restored URL replaces any URL that was set before the view was created.
        if (savedInstanceState != null)
        {
            url = savedInstanceState.getString(URL_KEY);
        }
        if (url != null)
            webView.loadUrl(url);
        webView.setWebViewClient(new WebViewActivity.WebViewClient(getActivity()));
        return v;
    }


    public void setUrl(final String url)
    {
        this.url = url;
        if (webView != null && url != null)
            webView.loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is written when no URL was ever set, so a restore then reads null and loads
        // nothing.
        if (url != null)
            outState.putString(URL_KEY, url);
    }
}
