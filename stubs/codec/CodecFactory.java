// Stand-in for the player engine's opener of a media source's parsed file.
package codec;

import android.net.Uri;

import java.io.IOException;

public interface CodecFactory {
    Object openSource(Uri uri, loading.LoadOptions options) throws IOException;
}
