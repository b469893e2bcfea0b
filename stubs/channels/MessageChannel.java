// Stand-in for the engine's message channel, also holding the JavaScript-channel host API's parts.
package channels;

import android.os.Handler;

import messaging.Messenger;

public class MessageChannel {
    public final Messenger messenger;
    public String name;
    public messaging.ApiCodec codec;
    public Object taskQueue;
    public Object registrar;
    public Handler handler;
    public Object registry;

    public MessageChannel(Messenger messenger, String name, messaging.ApiCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /** The JavaScript-channel host API: the messenger, registrar, main-thread handler and registry. */
    public MessageChannel(Messenger messenger, Object registrar, Handler handler, Object registry) {
        this.messenger = messenger;
        this.registrar = registrar;
        this.handler = handler;
        this.registry = registry;
    }

    public void send(Object message, messaging.ReplyCallback callback) {
        // Ignores codec and sends message unencoded; the engine's channel encodes it and decodes
        // the reply with its codec.
        messenger.send(name, message, callback);
    }
}
