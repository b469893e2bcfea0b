/*
 * Host API built on the shared registry and registered for the custom-view-hidden message.
 */
package app.plugins;

/**
 * The host API for the callbacks of custom views.
 */
public class CustomViewApi extends HostApi {
    public CustomViewApi(ClientRegistry instanceManager) {
        super(instanceManager);
    }
}
