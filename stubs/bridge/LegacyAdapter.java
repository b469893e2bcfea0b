// Stand-in for the player engine's synchronous adapter: buffers are polled on the playback thread.
package bridge;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public class LegacyAdapter implements adapter.CodecAdapter {
    public final MediaCodec codec;
    public final int minSdk;

    public LegacyAdapter(MediaCodec codec, int minSdk) {
        this.codec = codec;
        this.minSdk = minSdk;
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        codec.configure(format, surface, crypto, flags);
    }

    @Override
    public void start() {
        codec.start();
    }

    @Override
    public void release() {
        codec.release();
    }
}
