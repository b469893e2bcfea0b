/*
 * Runs the plugin end to end without assertions. It attaches to the messenger and an activity,
 * answers the host's create call, then sends host-API and permission messages and prints each
 * reply. Host-API messages are argument lists sent on PREFIX channels; permission messages are
 * MethodCall objects sent on the permissions channel.
 */
package app.plugins;

import android.app.Activity;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import channel.MethodCall;
import messaging.Messenger;

/** The start: attaches the plugin to the engine's messenger and an activity, plays the Dart side and prints each reply. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private final Messenger messenger = new Messenger();

    private void send(String channel, String label, Object message) {
        // Only the first line of each reply is printed, so a multi-line error stays on one line.
        messenger.send(channel, message, reply -> System.out.println(label + " -> " + String.valueOf(reply).split("\n")[0]));
    }

    private void hostApi(String api, Object... arguments) {
        ArrayList<Object> message = new ArrayList<>(Arrays.asList(arguments));
        send(WebViewPlugin.PREFIX + api, api + " " + message, message);
    }

    private void permissions(String method, Object arguments) {
        send(WebViewPlugin.PERMISSIONS_CHANNEL, "permissions " + method + " " + arguments, new MethodCall(method, arguments));
    }

    @Test
    public void run() {
        WebViewPlugin plugin = new WebViewPlugin();
        plugin.onAttachedToEngine(messenger, RuntimeEnvironment.getApplication());
        plugin.onAttachedToActivity(Robolectric.buildActivity(Activity.class).setup().get());

        // Prints the call and replies null, so the host's createInstance has a receiver on the
        // Dart channel.
        messenger.setMessageHandler(WebViewPlugin.PREFIX + "WebViewFlutterApi.create", (message, reply) -> {
            System.out.println("Dart: WebViewFlutterApi.create " + message);
            reply.reply(null);
        });
        plugin.webViewCreator.createInstance(new ManagedWebView(RuntimeEnvironment.getApplication()), () -> System.out.println("host: the web view is registered with Dart"));

        // Gets a host-made id, 65536 or above, for a callback that prints when the hidden message
        // runs it.
        Long callback = plugin.instanceManager.addHostCreated((WebChromeClient.CustomViewCallback) () -> System.out.println("host: custom view hidden"));
        // Ids 1 and 2 are Dart-made and lie below the host range.
        hostApi("WebViewClientHostApi.create", 1);
        hostApi("WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", 1, true);
        hostApi("JavaScriptChannelHostApi.create", 2, "Print");
        hostApi("CustomViewCallbackHostApi.onCustomViewHidden", callback);
        // The id 404 was never added, so this shows the reply for an unknown id.
        hostApi("CustomViewCallbackHostApi.onCustomViewHidden", 404);
        hostApi("FlutterAssetManagerHostApi.list", "flutter_assets");
        hostApi("FlutterAssetManagerHostApi.getAssetFilePathByName", "index.html");
        // 65536 is the first id the host range hands out.
        hostApi("JavaObjectHostApi.dispose", 65536);
        hostApi("InstanceManagerHostApi.clear");

        permissions("checkPermissionStatus", 1);
        permissions("checkServiceStatus", 3);
        permissions("requestPermissions", Arrays.asList(7));
        permissions("unknown", null);
    }
}
