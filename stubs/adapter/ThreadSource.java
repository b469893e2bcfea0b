// Stand-in for the player engine's supplier of a codec's named callback (0) or queueing (1) thread.
package adapter;

import android.os.HandlerThread;

public class ThreadSource {
    public final int trackType;
    public final int which;

    public ThreadSource(int trackType, int which) {
        this.trackType = trackType;
        this.which = which;
    }

    public HandlerThread get() {
        String track = trackType == 1 ? "Audio" : trackType == 2 ? "Video" : "Track" + trackType;
        return new HandlerThread("CodecAdapter:" + track + (which == 0 ? ":Callback" : ":Queueing"));
    }
}
