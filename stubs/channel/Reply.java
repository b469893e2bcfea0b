// Stand-in for the engine's reply to an incoming channel message.
package channel;

public interface Reply {
    void reply(Object reply);
}
