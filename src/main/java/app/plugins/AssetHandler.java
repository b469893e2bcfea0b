/*
 * Answers two kinds of incoming channel messages about bundled assets, chosen once by kind: kind 0
 * lists the entries under an asset path, and any other kind resolves an asset name through the
 * lookup held by the asset API. Each reply is a list whose element 0 holds the result, or the list
 * built by util.Utils.wrapError when the work throws.
 */
package app.plugins;

import channel.Reply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AssetHandler implements messaging.IncomingMessageHandler {
    /**
     * Fixed at construction; selects the branch taken in handleMessage.
     */
    public final int kind;
    public final assets.AssetApi flutterAssets;

    public AssetHandler(assets.AssetApi assetApi, int kind) {
        this.kind = kind;
        this.flutterAssets = assetApi;
    }

    @Override
    public final void handleMessage(Object message, Reply reply) {
        switch (this.kind) {
            case 0:
                ArrayList listResult = new ArrayList();
                String path = (String) ((ArrayList) message).get(0);
                try {
                    List entries;
                    try {
                        String[] names = this.flutterAssets.resources.first.list(path);
                        // A null array from list() becomes an empty list, so a successful reply
                        // carries a list rather than null.
                        entries = names == null ? new ArrayList() : Arrays.asList(names);
                    } catch (IOException e) {
                        // Only the message text is kept; the outer catch turns this into the error
                        // reply.
                        throw new RuntimeException(e.getMessage());
                    }
                    listResult.add(0, entries);
                } catch (Throwable error) {
                    listResult = util.Utils.wrapError(error);
                }
                reply.reply(listResult);
                return;
            default:
                ArrayList lookupResult = new ArrayList();
                String assetName = (String) ((ArrayList) message).get(0);
                try {
                    lookupResult.add(0, this.flutterAssets.resources.second.value.resolve(assetName));
                } catch (Throwable error) {
                    lookupResult = util.Utils.wrapError(error);
                }
                reply.reply(lookupResult);
                return;
        }
    }
}
