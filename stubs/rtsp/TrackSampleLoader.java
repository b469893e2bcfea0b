// Stand-in for the player engine's loader of one RTSP track's samples.
package rtsp;

public class TrackSampleLoader {
    public final MediaPeriodHost host;
    public final RtspTrack track;
    public final int index;
    public final Object channelFactory;
    public final LoadInfo loadInfo;
    public final Loader loader = new Loader();

    public TrackSampleLoader(MediaPeriodHost host, RtspTrack track, int index, Object channelFactory) {
        this.host = host;
        this.track = track;
        this.index = index;
        this.channelFactory = channelFactory;
        this.loadInfo = new LoadInfo(track);
    }

    public static class LoadInfo {
        public final Object loadable;

        public LoadInfo(Object loadable) {
            this.loadable = loadable;
        }
    }

    public static class Loader {
        public Object loading;
        public Object callback;

        /**
         * Nothing loads here; the loadable and callback are only stored, and the retry count is
         * ignored.
         */
        public void startLoading(Object loadable, Object callback, int minRetryCount) {
            this.loading = loadable;
            this.callback = callback;
        }
    }
}
