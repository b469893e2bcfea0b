// Stand-in for the player engine's RTSP track: its media description and control URI.
package rtsp;

import android.net.Uri;

public class RtspTrack {
    public final ResponseHeaders headers;
    public final MediaTrackDescription description;
    public final Uri uri;

    public RtspTrack(ResponseHeaders headers, MediaTrackDescription description, Uri uri) {
        this.headers = headers;
        this.description = description;
        this.uri = uri;
    }
}
