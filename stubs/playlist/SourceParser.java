// Stand-in for the player engine's parser that opens a media source and parses its file.
package playlist;

import android.net.Uri;

import java.io.IOException;

public interface SourceParser {
    Object openSource(Uri uri, loading.LoadOptions options) throws IOException;
}
