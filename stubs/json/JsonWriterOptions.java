// Stand-in for the encoders library's JSON options: encoders by class, the fallback, and null handling.
package json;

import java.util.Map;
import java.util.function.Function;

public class JsonWriterOptions {
    /** Turn an object into the map of its fields. */
    public final Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders;
    /** Turn a value into a string, number or boolean. */
    public final Map<Class<?>, Function<Object, Object>> valueEncoders;
    public final Function<Object, Object> fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonWriterOptions(Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders, Map<Class<?>, Function<Object, Object>> valueEncoders, Function<Object, Object> fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
