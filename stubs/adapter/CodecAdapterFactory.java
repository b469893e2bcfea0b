// Stand-in for the player engine's factory of codec adapters.
package adapter;

import java.io.IOException;

public interface CodecAdapterFactory {
    codec.Codec createCodec(CodecRequest request) throws IOException;
}
