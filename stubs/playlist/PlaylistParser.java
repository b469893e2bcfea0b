// Stand-in for the player engine's playlist parser: every line that is not blank or a # tag is a stream.
package playlist;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import loading.LoadOptions;
import manifest.MediaFile;

public class PlaylistParser implements SourceParserFactory, SourceParser {
    @Override
    public SourceParser copy() {
        return new PlaylistParser();
    }

    @Override
    public SourceParser withConfig(MediaSource mediaSource, SourceOptions options) {
        return new PlaylistParser();
    }

    @Override
    public Object openSource(Uri uri, LoadOptions options) throws IOException {
        List<String> streams = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(uri.toString()).openStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    streams.add(line);
                }
            }
        }
        return new MediaFile(streams);
    }
}
