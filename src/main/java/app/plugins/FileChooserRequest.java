/*
 * Pairs a flag with the WebView's file callback; when enabled is false the answer never reaches
 * the callback, as RespondTest shows.
 */
package app.plugins;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * A file chooser that the web page opened, answered with the paths that Dart picked.
 */
public final class FileChooserRequest {
    public final boolean enabled;
    public final ValueCallback<Uri[]> callback;

    public FileChooserRequest(boolean enabled, ValueCallback<Uri[]> callback) {
        this.enabled = enabled;
        this.callback = callback;
    }
}
