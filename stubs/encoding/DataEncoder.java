// Stand-in for the encoders library's data encoder, holding its writer options.
package encoding;

public class DataEncoder {
    public final Object options;

    public DataEncoder(Object options) {
        this.options = options;
    }
}
