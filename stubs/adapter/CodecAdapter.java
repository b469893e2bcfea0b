// Stand-in for the player engine's codec adapter: how a MediaCodec is configured, started and released.
package adapter;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public interface CodecAdapter {
    void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);

    void start();

    void release();
}
