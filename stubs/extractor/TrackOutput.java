// Stand-in for the player engine's output of one track's samples.
package extractor;

public interface TrackOutput {
}
