// Stand-in for the event-upload transport's parser of the server's answer, keeping its wait time.
package model;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class JsonParser {
    public final long waitMillis;

    private JsonParser(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static JsonParser parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        long waitMillis = 0;
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("nextRequestWaitMillis")) {
                waitMillis = json.nextLong();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
        return new JsonParser(waitMillis);
    }
}
