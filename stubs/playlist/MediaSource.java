// Stand-in for the player engine's media source, named by its URI.
package playlist;

public class MediaSource {
    public final String uri;

    public MediaSource(String uri) {
        this.uri = uri;
    }
}
