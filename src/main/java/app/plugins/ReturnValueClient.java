/*
 * Answers the request-based shouldOverrideUrlLoading from a Boolean that Dart sets through the
 * plugin; only Boolean.TRUE cancels the load, and null acts like the FALSE default.
 */
package app.plugins;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient whose shouldOverrideUrlLoading answers the value that Dart set.
 */
public class ReturnValueClient extends WebViewClient {
    public Boolean returnValue = Boolean.FALSE;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return Boolean.TRUE.equals(returnValue);
    }
}
