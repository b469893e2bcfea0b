// Stand-in for the player engine's extractor output and track listener.
package extractor;

public interface PlayerListener {
    TrackOutput getTrack(int id, int type);

    void flushPending();

    void onTracksChanged(TrackChange change);
}
