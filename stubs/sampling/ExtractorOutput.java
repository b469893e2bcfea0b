// Stand-in for the player engine's sample output that an extractor writes every track to.
package sampling;

public class ExtractorOutput implements extractor.TrackOutput {
}
