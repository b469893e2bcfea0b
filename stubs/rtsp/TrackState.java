// Stand-in for the player engine's RTSP source timeline state.
package rtsp;

public class TrackState {
    public long durationUs = RtspSession.TIME_UNSET;
    public boolean seekable;
    public boolean live;
    public boolean placeholder = true;
    public int timelineRefreshes;

    public void refreshTimeline() {
        timelineRefreshes++;
    }
}
