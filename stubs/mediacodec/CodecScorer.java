// Stand-in for the player engine's scorer of a codec entry.
package mediacodec;

public interface CodecScorer {
    int score(Object candidate);
}
