// Stand-in for the player engine's table of MIME types a codec of another type can decode.
package mediacodec;

public final class CodecMimeTypes {
    private CodecMimeTypes() {
    }

    /** Dolby Vision decodes as HEVC or AVC by its codecs string, E-AC-3 JOC as E-AC-3; else null. */
    public static String alternativeMimeType(media.TrackFormat format) {
        if ("audio/eac3-joc".equals(format.sampleMimeType)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(format.sampleMimeType) && format.codecs != null) {
            // Any other codecs string gives HEVC here; the engine parses the profile and may give
            // AV1 or null.
            return format.codecs.startsWith("dvav") || format.codecs.startsWith("dva1") ? "video/avc" : "video/hevc";
        }
        return null;
    }
}
