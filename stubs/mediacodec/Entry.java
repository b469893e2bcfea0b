// Stand-in for the player engine's description of one device codec and the codecs strings it supports.
package mediacodec;

import java.util.Set;

public class Entry {
    public final String name;
    public final String mimeType;
    public final Set<String> supportedCodecs;

    public Entry(String name, String mimeType, Set<String> supportedCodecs) {
        this.name = name;
        this.mimeType = mimeType;
        this.supportedCodecs = supportedCodecs;
    }

    /** A format without a codecs string is supported; otherwise its codecs string must be listed. */
    public boolean isFormatSupported(media.TrackFormat format, boolean strict) {
        // The strict flag is ignored here; the engine also weighs profile, level, size and audio
        // rate.
        return format.codecs == null || supportedCodecs.contains(format.codecs);
    }
}
