// Stand-in for the player engine's RTSP client session: its state, listener and PLAY requests.
package rtsp;

import android.net.Uri;

public class RtspSession {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public final Uri uri;
    public final ReceiverTask listener;
    /** 0 idle, 1 playing, 2 paused. */
    public int state;
    public boolean pausePending;
    public long pendingSeekUs = TIME_UNSET;
    public boolean tracksReady;
    public long playPositionMs = TIME_UNSET;

    public RtspSession(Uri uri, ReceiverTask listener) {
        this.uri = uri;
        this.listener = listener;
    }

    /** Sends PLAY from the given position. */
    public void startPlayback(long positionMs) {
        // Nothing is sent here; the position is only recorded and the pending seek cleared.
        playPositionMs = positionMs;
        pendingSeekUs = TIME_UNSET;
    }
}
