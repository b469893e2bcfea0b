// Stand-in for the engine's method channel result, answering over a channel reply.
package results;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionResult implements channel.MethodResult {
    public final channel.Reply reply;

    public PermissionResult(channel.Reply reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        // Replies with an unencoded one-item list, where Flutter's MethodChannel replies with a
        // codec-encoded success envelope.
        ArrayList list = new ArrayList();
        list.add(result);
        reply.reply(list);
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(new ArrayList(Arrays.asList(code, message, details)));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
