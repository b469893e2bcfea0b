/*
 * A WebView subclass with no behaviour of its own; PluginExample registers one with Dart through
 * createInstance.
 */
package app.plugins;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView whose lifetime Dart manages: disposing its id destroys it.
 */
public class ManagedWebView extends WebView {
    public ManagedWebView(Context context) {
        super(context);
    }
}
