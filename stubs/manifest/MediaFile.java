// Stand-in for the player engine's parsed playlist: its streams, in order.
package manifest;

import java.util.ArrayList;
import java.util.List;

public class MediaFile {
    public final List<String> streams;

    public MediaFile(List<String> streams) {
        this.streams = streams;
    }

    /** Keeps only the streams at the given indices, in the order given. */
    public MediaFile filter(List<?> keys) {
        List<String> kept = new ArrayList<>();
        for (Object key : keys) {
            kept.add(streams.get((Integer) key));
        }
        return new MediaFile(kept);
    }
}
