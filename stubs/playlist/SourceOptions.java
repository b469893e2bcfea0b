// Stand-in for the player engine's options of a media source.
package playlist;

public class SourceOptions {
}
