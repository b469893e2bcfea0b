// Stand-in for the player engine's error for malformed media content.
package mediacommon;

public class ContentFormatException extends java.io.IOException {
    public ContentFormatException(String message) {
        super(message);
    }
}
