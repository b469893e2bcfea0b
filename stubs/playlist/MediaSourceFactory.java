// Stand-in for the player engine's factory that makes configured copies of a source parser.
package playlist;

import codec.CodecFactory;

public interface MediaSourceFactory {
    CodecFactory copy();

    CodecFactory withConfig(MediaSource mediaSource, SourceOptions options);
}
