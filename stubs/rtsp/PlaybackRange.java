// Stand-in for the player engine's RTSP npt range, in milliseconds.
package rtsp;

import mediacommon.ContentFormatException;

public class PlaybackRange {
    public static final PlaybackRange DEFAULT = new PlaybackRange(0, RtspSession.TIME_UNSET);

    public final long startMs;
    public final long endMs;

    public PlaybackRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    /** Parses "npt=start-[end]" in seconds, where start may be "now"; no end means live. */
    public static PlaybackRange parse(String range) throws ContentFormatException {
        int dash = range.indexOf('-');
        if (!range.startsWith("npt=") || dash < 0) {
            throw new ContentFormatException("Invalid range: " + range);
        }
        try {
            String start = range.substring(4, dash).trim();
            String end = range.substring(dash + 1).trim();
            long startMs = start.equals("now") ? 0 : (long) (Double.parseDouble(start) * 1000);
            long endMs = end.isEmpty() ? RtspSession.TIME_UNSET : (long) (Double.parseDouble(end) * 1000);
            return new PlaybackRange(startMs, endMs);
        } catch (NumberFormatException e) {
            throw new ContentFormatException("Invalid range: " + range);
        }
    }
}
