// Stand-in for the player engine's change of the selected tracks.
package extractor;

public class TrackChange {
}
