/*
 * Registers a host-created WebView under a new identifier and announces that identifier to the
 * other side over a message channel, running a callback when the message is answered.
 */
package app.plugins;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;

import callbacks.Callback;

/**
 * Integrates the Webview class with the InstanceManager of the android webviewflutter
 * library.
 */
public final class WebViewCreator {
    public final ClientRegistry instanceManager;
    public final io.flutter.view.Holder<messaging.Messenger> messengerHolder;

    public WebViewCreator(messaging.Messenger binaryMessenger, ClientRegistry instanceManager) {
        this.instanceManager = instanceManager;
        this.messengerHolder = new io.flutter.view.Holder<>(binaryMessenger);
    }

    /**
     * Does nothing for a view that is already in the registry, so in that case the callback never
     * runs. Otherwise the new identifier is sent as a one-element list, and the reply triggers a
     * kind 18 PigeonHandler that runs cb.
     */
    public void createInstance(final WebView view, final Callback cb) {

        if (!instanceManager.contains(view)) {
            Long reference = instanceManager.addHostCreated(view);
            new channels.MessageChannel(messengerHolder.value, "dev.flutter.pigeon.webview_flutter_android.WebViewFlutterApi.create", new messaging.ApiCodec(), null)
                    .send(
                            new ArrayList<Long>(
                                    Collections.singletonList(reference)),
                            new PigeonHandler(cb,
                                    18));
        }
    }

}
