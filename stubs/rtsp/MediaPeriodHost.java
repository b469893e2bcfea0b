// Stand-in for the player engine's RTSP media period: its handler, loaders and listeners.
package rtsp;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class MediaPeriodHost {
    public final Handler handler;
    public final List<TrackSampleLoader> loaders = new ArrayList<>();
    public final Object channelFactory;
    public final Object loadCallback;
    public final ReceiverTask sourceListener;
    public boolean tracksEnded;
    public String failureMessage;
    public Throwable failureCause;

    public MediaPeriodHost(Handler handler, Object channelFactory, Object loadCallback, TrackState trackState) {
        this.handler = handler;
        this.channelFactory = channelFactory;
        this.loadCallback = loadCallback;
        this.sourceListener = new ReceiverTask(trackState, 1);
    }
}
