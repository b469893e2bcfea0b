// Stand-in for the engine's channel message handler interface.
package messaging;

public interface IncomingMessageHandler {
    void handleMessage(Object message, channel.Reply reply);
}
