// Stand-in for the player engine's asynchronous adapter: the codec calls back on the given thread.
package adapter;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

public class CallbackAdapter extends MediaCodec.Callback implements CodecAdapter {
    public final MediaCodec codec;
    public final HandlerThread thread;

    public CallbackAdapter(MediaCodec codec, HandlerThread thread) {
        this.codec = codec;
        this.thread = thread;
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        thread.start();
        codec.setCallback(this, new Handler(thread.getLooper()));
        codec.configure(format, surface, crypto, flags);
    }

    @Override
    public void start() {
        codec.start();
    }

    @Override
    public void release() {
        codec.release();
        thread.quit();
    }

    /**
     * Empty here, so available buffers go unrecorded; the engine's asynchronous adapter queues
     * these indices for later dequeueing.
     */
    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
