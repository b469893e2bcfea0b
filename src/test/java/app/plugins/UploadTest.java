/*
 * Starts a local HTTP server that records the request body and the key header and answers with a
 * wait time and a redirect location. The test then posts batches to it through
 * PigeonHandler.postRequest and checks the mapped response.
 */
package app.plugins;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.GZIPInputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Posts a batch as gzip JSON to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HttpServer server;
    /**
     * These fields are volatile because the server thread writes body and key and reads status,
     * while the test thread does the reverse.
     */
    private volatile int status = 200;
    private volatile byte[] body;
    private volatile String key;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port; post reads it back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            body = x.getRequestBody().readAllBytes();
            key = x.getRequestHeaders().getFirst("X-Goog-Api-Key");
            byte[] answer = "{\"nextRequestWaitMillis\":2500}".getBytes();
            x.getResponseHeaders().add("Location", "http://127.0.0.1/n");
            x.sendResponseHeaders(status, answer.length);
            x.getResponseBody().write(answer);
            x.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private response.BackendResponse post(String apiKey, Object... logs) throws IOException {
        // Writes a BatchRequest as an object with a single "logs" field; any value without an
        // encoder throws.
        var options = new json.JsonWriterOptions(Map.of(model.BatchRequest.class, b -> Map.of("logs", ((model.BatchRequest) b).logRequests)), Map.of(), v -> {
            throw new com.google.firebase.encoders.EncodingException("" + v);
        }, true);
        return new PigeonHandler(new backend.BackendConfig(new encoding.DataEncoder(options), 5000), 0).postRequest(new request.BackendRequest(new URL("http://127.0.0.1:" + server.getAddress().getPort()), apiKey, new model.BatchRequest(Arrays.asList(logs))));
    }

    @Test
    public void postsGzipJsonAndMapsAnswers() throws IOException {
        var response = post("secret", 5L, "s");
        assertEquals(200, response.code);
        assertEquals(2500, response.waitMillis);
        assertEquals("secret", key);
        // The body is gzip-compressed JSON, so it is inflated before the comparison.
        assertEquals("{\"logs\":[5,\"s\"]}", new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes()));
        status = 302;
        response = post(null);
        assertEquals(302, response.code);
        // A 302 answer carries its Location header through as the redirect URL.
        assertEquals(new URL("http://127.0.0.1/n"), response.redirectUrl);
        assertNull(key);
        // A log entry that the encoder rejects ends as code 400.
        assertEquals(400, post("k", new Object()).code);
    }
}
