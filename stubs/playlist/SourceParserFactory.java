// Stand-in for the player engine's factory that makes configured copies of a source parser.
package playlist;

public interface SourceParserFactory {
    SourceParser copy();

    SourceParser withConfig(MediaSource mediaSource, SourceOptions options);
}
