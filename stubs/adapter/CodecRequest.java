// Stand-in for the player engine's request to create a codec: which codec, the format and the output.
package adapter;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public class CodecRequest {
    public final mediacodec.Entry codecInfo;
    public final media.TrackFormat format;
    public final MediaFormat mediaFormat;
    public final Surface surface;
    public final MediaCrypto crypto;

    public CodecRequest(mediacodec.Entry codecInfo, media.TrackFormat format, MediaFormat mediaFormat, Surface surface, MediaCrypto crypto) {
        this.codecInfo = codecInfo;
        this.format = format;
        this.mediaFormat = mediaFormat;
        this.surface = surface;
        this.crypto = crypto;
    }
}
