// Stand-in for the event-upload transport's request: where to post, the API key and the batch.
package request;

import java.net.URL;

public class BackendRequest {
    public final URL url;
    public final String apiKey;
    public final model.BatchRequest body;

    public BackendRequest(URL url, String apiKey, model.BatchRequest body) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
    }
}
