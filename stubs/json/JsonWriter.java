// Stand-in for the encoders library's JSON writer, writing through Android's JsonWriter.
package json;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

public class JsonWriter {
    public final Writer writer;
    private final android.util.JsonWriter json;
    private final Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders;
    private final Map<Class<?>, Function<Object, Object>> valueEncoders;
    private final Function<Object, Object> fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonWriter(Writer writer, Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders, Map<Class<?>, Function<Object, Object>> valueEncoders, Function<Object, Object> fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
        this.json = new android.util.JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public JsonWriter add(Object value) throws IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof String) {
            json.value((String) value);
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof Collection) {
            json.beginArray();
            for (Object item : (Collection<?>) value) {
                add(item);
            }
            json.endArray();
        } else if (value instanceof Map) {
            json.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null || !ignoreNullValues) {
                    // Keys become strings here; the library rejects map keys that are not Strings.
                    json.name(String.valueOf(entry.getKey()));
                    add(entry.getValue());
                }
            }
            json.endObject();
        } else if (objectEncoders.containsKey(value.getClass())) {
            add(objectEncoders.get(value.getClass()).apply(value));
        } else if (valueEncoders.containsKey(value.getClass())) {
            add(valueEncoders.get(value.getClass()).apply(value));
        } else {
            add(fallbackEncoder.apply(value));
        }
        return this;
    }

    public void finish() throws IOException {
        json.flush();
    }
}
