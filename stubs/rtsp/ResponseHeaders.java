// Stand-in for the player engine's RTSP response headers.
package rtsp;

import java.util.Map;

public class ResponseHeaders {
    public final Map<String, String> headers;

    public ResponseHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
