// Stand-in for the UI engine's binary messenger: delivers each message in-process to the handler of its channel.
package messaging;

import java.util.HashMap;
import java.util.Map;

public class Messenger {
    private final Map<String, IncomingMessageHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, IncomingMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** With no handler on the channel the reply is null, as the engine answers. */
    public void send(String channel, Object message, ReplyCallback callback) {
        // Here a message goes at once to a handler in this same map; the engine sends it to the
        // other side and answers later.
        IncomingMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.respond(null);
            }
            return;
        }
        handler.handleMessage(message, reply -> {
            if (callback != null) {
                callback.respond(reply);
            }
        });
    }
}
