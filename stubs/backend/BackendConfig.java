// Stand-in for the event-upload transport's backend settings: the body encoder and read timeout.
package backend;

public class BackendConfig {
    public final encoding.DataEncoder encoder;
    public final int readTimeout;

    public BackendConfig(encoding.DataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }
}
