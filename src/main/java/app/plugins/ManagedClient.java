/*
 * A ReturnValueClient that also keeps the registrar, which gives it the messenger and the id
 * registry.
 */
package app.plugins;

/**
 * The WebViewClient that Dart creates through the client host API.
 */
public final class ManagedClient extends ReturnValueClient {
    public final ApiRegistrar registrar;

    public ManagedClient(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
