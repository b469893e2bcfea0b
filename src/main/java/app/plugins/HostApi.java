/*
 * Base class that keeps the shared id registry for the APIs built on it.
 */
package app.plugins;

/**
 * A host API over the instance registry.
 */
public class HostApi {
    public final ClientRegistry instanceManager;

    public HostApi(ClientRegistry instanceManager) {
        this.instanceManager = instanceManager;
    }
}
