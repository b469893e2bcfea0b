// Stand-in for the engine's callback that receives the answer to a sent message.
package messaging;

public interface ReplyCallback {
    void respond(Object value);
}
