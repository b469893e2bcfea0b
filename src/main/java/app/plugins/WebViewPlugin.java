/*
 * On engine attach it builds a fresh registry and the web-view creator, then sets one handler per
 * host-API channel, most of them wrapping a registry-backed API in a PigeonHandler of a given
 * kind. The permission channel is separate and reads MethodCall messages. The activity and
 * permission results arrive later and go to the PermissionState built at attach. For that reason
 * onAttachedToEngine must run first, or those calls hit a null field.
 */
package app.plugins;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;

import channel.MethodCall;
import messaging.Messenger;
import permissions.PermissionState;
import results.PermissionResult;

/**
 * The class the engine calls. On attach it creates the registry and the host APIs and registers
 * each handler on its channel; the activity and its permission results are handed on to the
 * permission state.
 */
public final class WebViewPlugin {
    /**
     * Host-API channel names are PREFIX plus "Api.method", as in the set-return-value channel
     * below.
     */
    public static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";
    public static final String PERMISSIONS_CHANNEL = "app.plugins/permissions";

    public ClientRegistry instanceManager;
    public WebViewCreator webViewCreator;
    public PermissionState permissionState;

    public void onAttachedToEngine(Messenger messenger, Context context) {
        // Each attach starts an empty registry, so ids from an earlier attach no longer resolve.
        instanceManager = new ClientRegistry();
        webViewCreator = new WebViewCreator(messenger, instanceManager);
        HostApi hostApi = new HostApi(instanceManager);
        ApiRegistrar registrar = new ApiRegistrar(messenger, instanceManager);
        messenger.setMessageHandler(PREFIX + "CustomViewCallbackHostApi.onCustomViewHidden", new PigeonHandler(new CustomViewApi(instanceManager), 0));
        messenger.setMessageHandler(PREFIX + "WebViewClientHostApi.create", new PigeonHandler(new Pair<>(instanceManager, registrar), 2));
        messenger.setMessageHandler(PREFIX + "GeolocationPermissionsCallbackHostApi.invoke", new PigeonHandler(hostApi, 5));
        messenger.setMessageHandler(PREFIX + "InstanceManagerHostApi.clear", new PigeonHandler(new PigeonHandler(this, 7), 7));
        messenger.setMessageHandler(PREFIX + "JavaObjectHostApi.dispose", new PigeonHandler(hostApi, 9));
        // The handler is bound to the main looper, so JavaScript messages reach Dart on the main
        // thread.
        messenger.setMessageHandler(PREFIX + "JavaScriptChannelHostApi.create", new PigeonHandler(new channels.MessageChannel(messenger, registrar, new Handler(context.getMainLooper()), instanceManager), 1));
        Dispatcher clientApi = new Dispatcher(instanceManager, null, null, 6);
        messenger.setMessageHandler(PREFIX + "WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", (message, reply) -> {
            ArrayList arguments = (ArrayList) message;
            // The id is cast to Number rather than Long, so an Integer id works too; a null id is
            // passed on as null.
            Number id = (Number) arguments.get(0);
            ArrayList result = new ArrayList();
            try {
                clientApi.setShouldOverrideReturnValue(id == null ? null : id.longValue(), (Boolean) arguments.get(1));
                // A one-element list holding null signals success; a failure replies with
                // wrapError's list instead.
                result.add(null);
            } catch (Throwable error) {
                result = util.Utils.wrapError(error);
            }
            reply.reply(result);
        });
        assets.AssetApi assetApi = new assets.AssetApi(context.getAssets(), new loader.AssetPathResolver());
        messenger.setMessageHandler(PREFIX + "FlutterAssetManagerHostApi.list", new AssetHandler(assetApi, 0));
        messenger.setMessageHandler(PREFIX + "FlutterAssetManagerHostApi.getAssetFilePathByName", new AssetHandler(assetApi, 1));
        permissionState = new PermissionState(context);
        // This is the same object as the plugin field, so the activity set by onAttachedToActivity
        // is the one that permission calls see.
        Dispatcher permissions = new Dispatcher(context, null, permissionState, null);
        messenger.setMessageHandler(PERMISSIONS_CHANNEL, (message, reply) -> permissions.onMethodCall((MethodCall) message, new PermissionResult(reply)));
    }

    public void onAttachedToActivity(Activity activity) {
        // Null is accepted; after it, activity-dependent calls such as the rationale query answer
        // with an error.
        permissionState.activity = activity;
    }

    /** The activity hands its permission results on through here. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return permissionState.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
