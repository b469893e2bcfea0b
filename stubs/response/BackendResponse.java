// Stand-in for the event-upload transport's response: status, redirect and wait time.
package response;

import java.net.URL;

public class BackendResponse {
    public final int code;
    public final URL redirectUrl;
    public final long waitMillis;

    public BackendResponse(int code, URL redirectUrl, long waitMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.waitMillis = waitMillis;
    }
}
