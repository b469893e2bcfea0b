// Stand-in for the player engine's in-stream event message.
package events;

public class Message {
    public final String scheme;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] data;

    public Message(String scheme, String value, long durationMs, long id, byte[] data) {
        this.scheme = scheme;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.data = data;
    }
}
