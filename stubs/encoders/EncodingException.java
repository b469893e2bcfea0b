// Stand-in for the encoders library's error for a value it cannot encode.
package encoders;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
