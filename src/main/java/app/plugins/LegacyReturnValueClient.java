/*
 * Answers the URL-string form of shouldOverrideUrlLoading from a Boolean that Dart sets; only
 * Boolean.TRUE cancels the load, so null acts like the FALSE default.
 */
package app.plugins;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient for API 24 and up whose shouldOverrideUrlLoading by URL answers the value that
 * Dart set.
 */
public class LegacyReturnValueClient extends WebViewClient {
    public Boolean returnValue = Boolean.FALSE;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return Boolean.TRUE.equals(returnValue);
    }
}
