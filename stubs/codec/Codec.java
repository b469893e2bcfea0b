// Stand-in for the player engine's codec wrapper: a MediaCodec, its callback thread and its adapter.
package codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

import adapter.CodecAdapter;

public class Codec {
    public final MediaCodec mediaCodec;
    public final HandlerThread thread;
    public final CodecAdapter adapter;
    public boolean started;

    public Codec(MediaCodec mediaCodec, HandlerThread thread, CodecAdapter adapter) {
        this.mediaCodec = mediaCodec;
        this.thread = thread;
        this.adapter = adapter;
    }

    /** Configures the codec through its adapter and starts it. */
    public static void configure(Codec codec, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        codec.thread.start();
        codec.adapter.configure(format, surface, crypto, flags);
        codec.adapter.start();
        codec.started = true;
    }

    public void release() {
        started = false;
        adapter.release();
        thread.quit();
    }
}
