// Stand-in for the encoders library's data encoder, holding its writer options.
package encoding;

public class DataEncoder {
    public final json.JsonWriterOptions options;

    public DataEncoder(json.JsonWriterOptions options) {
        this.options = options;
    }
}
