/*
 * Bundles the messenger and the shared id registry so the clients and channels made for Dart can
 * reach both.
 */
package app.plugins;

/**
 * The Dart-bound side that clients and JavaScript channels are made with.
 */
public final class ApiRegistrar {
    public final messaging.Messenger messenger;
    public final ClientRegistry instanceManager;

    public ApiRegistrar(messaging.Messenger messenger, ClientRegistry instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }
}
