// Stand-in for the player engine's track format: its sample MIME type and codecs string.
package media;

public class TrackFormat {
    public final String sampleMimeType;
    public final String codecs;

    public TrackFormat(String sampleMimeType, String codecs) {
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
    }
}
