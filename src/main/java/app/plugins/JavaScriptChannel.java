/*
 * Keeps the registrar with its messenger and registry, the name JavaScript posts under, and the
 * handler whose looper thread carries messages to Dart.
 */
package app.plugins;

import android.os.Handler;

/**
 * A named channel that JavaScript posts messages to; they reach Dart on the handler's thread.
 */
public final class JavaScriptChannel {
    public final ApiRegistrar registrar;
    public final String javaScriptChannelName;
    public final Handler platformThreadHandler;

    public JavaScriptChannel(ApiRegistrar registrar, String channelName, Handler platformThreadHandler) {
        this.registrar = registrar;
        this.javaScriptChannelName = channelName;
        this.platformThreadHandler = platformThreadHandler;
    }
}
