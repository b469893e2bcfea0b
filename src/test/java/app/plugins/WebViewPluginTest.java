/*
 * Drives WebViewPlugin through its message channels the way the Dart side would: each test sends
 * an argument list to a channel named PREFIX plus an API and method, then checks the reply and the
 * objects in the plugin's instanceManager. Replies are lists. Success is a one-element list
 * holding null, and failure is a list whose second element is the exception's class name. Tests
 * put objects into instanceManager directly, with add for a chosen id or addHostCreated for an id
 * the manager picks, and then name those objects by id in messages. JUnit builds a new test
 * instance for each method, so every test starts with a fresh Messenger, plugin and registry,
 * which attach connects before the test body runs.
 */
package app.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import messaging.Messenger;

/** The Dart side sends to the channels the plugin registered. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    private final Messenger messenger = new Messenger();
    private final WebViewPlugin plugin = new WebViewPlugin();
    /**
     * Holds the last reply seen by send, and means something only right after a send call.
     */
    private Object answer;

    @Before
    public void attach() {
        // Runs before each test so that the plugin's channels exist on this messenger before the
        // first send.
        plugin.onAttachedToEngine(messenger, RuntimeEnvironment.getApplication());
    }

    private Object send(String api, Object... arguments) {
        // Marks that no reply came: if the handler has not answered by the time messenger.send
        // returns, send returns this string and the assertion fails instead of reading a reply
        // left from an earlier send.
        answer = "no reply";
        // The message is the argument list in order, and the reply callback stores whatever the
        // handler answers.
        messenger.send(WebViewPlugin.PREFIX + api, new ArrayList<>(Arrays.asList(arguments)), value -> answer = value);
        return answer;
    }

    private static List<?> ok() {
        // The cast makes null a single element of the list; a bare null would be taken as the
        // varargs array itself, and Arrays.asList would throw.
        return Arrays.asList((Object) null);
    }

    private static String errorClass(Object reply) {
        // A failure reply carries the exception's simple class name at index 1, which the tests
        // compare with names such as NullPointerException.
        return (String) ((List<?>) reply).get(1);
    }

    @Test
    public void hidesOnlyTheNamedCustomView() {
        // Each callback gets its own counter, held in an array because lambdas can only capture
        // effectively final locals.
        int[] hidden = new int[2];
        Long first = plugin.instanceManager.addHostCreated((WebChromeClient.CustomViewCallback) () -> hidden[0]++);
        Long second = plugin.instanceManager.addHostCreated((WebChromeClient.CustomViewCallback) () -> hidden[1]++);

        assertEquals(ok(), send("CustomViewCallbackHostApi.onCustomViewHidden", second));
        assertEquals(0, hidden[0]);
        assertEquals(1, hidden[1]);
        assertEquals(ok(), send("CustomViewCallbackHostApi.onCustomViewHidden", first));
        assertEquals(1, hidden[0]);
        // An id the manager never issued fails inside the handler and comes back as an error
        // reply, not as a thrown exception.
        assertEquals("NullPointerException", errorClass(send("CustomViewCallbackHostApi.onCustomViewHidden", 404L)));
    }

    @Test
    public void createsClientsAndSetsOnlyTheirOverrideAnswer() {
        assertEquals(ok(), send("WebViewClientHostApi.create", 5));
        assertEquals(ok(), send("WebViewClientHostApi.create", 6));
        ManagedClient five = (ManagedClient) plugin.instanceManager.get(5L);
        ManagedClient six = (ManagedClient) plugin.instanceManager.get(6L);
        // Each create call builds its own ManagedClient under the id it is given.
        assertFalse(five == six);

        assertEquals(ok(), send("WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", 5, true));
        assertTrue(five.shouldOverrideUrlLoading(null, (WebResourceRequest) null));
        // Client six keeps the default answer false, because only id 5 was set.
        assertFalse(six.shouldOverrideUrlLoading(null, (WebResourceRequest) null));

        plugin.instanceManager.add(7L, new WebViewClient());
        // Id 7 holds a plain WebViewClient rather than a ManagedClient, so setting its answer
        // fails; id 8 was never registered.
        assertEquals("IllegalStateException", errorClass(send("WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", 7, true)));
        assertEquals("NullPointerException", errorClass(send("WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", 8, true)));
    }

    @Test
    public void answersGeolocationPrompts() {
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        Long id = plugin.instanceManager.addHostCreated(callback);

        assertEquals(ok(), send("GeolocationPermissionsCallbackHostApi.invoke", id, "https://a.test", true, false));
        assertEquals(ok(), send("GeolocationPermissionsCallbackHostApi.invoke", id, "https://b.test", false, true));
        assertEquals(Arrays.asList("https://a.test true false", "https://b.test false true"), answers);
        // A null allow flag makes the call fail with NullPointerException.
        assertEquals("NullPointerException", errorClass(send("GeolocationPermissionsCallbackHostApi.invoke", id, "https://c.test", null, true)));
    }

    @Test
    public void clearEmptiesTheRegistry() {
        plugin.instanceManager.add(1L, "one");
        plugin.instanceManager.addHostCreated("two");

        // Both entries must vanish from all four internal collections: the one added under a
        // chosen id and the host-created one.
        assertEquals(ok(), send("InstanceManagerHostApi.clear"));
        assertTrue(plugin.instanceManager.identifiers.isEmpty());
        assertTrue(plugin.instanceManager.weakInstances.isEmpty());
        assertTrue(plugin.instanceManager.strongInstances.isEmpty());
        assertTrue(plugin.instanceManager.references.isEmpty());
    }

    @Test
    public void disposeDestroysOnlyManagedWebViews() {
        ManagedWebView webView = new ManagedWebView(RuntimeEnvironment.getApplication());
        plugin.instanceManager.add(1L, webView);
        plugin.instanceManager.add(2L, "other");

        assertEquals(ok(), send("JavaObjectHostApi.dispose", 1));
        // The Robolectric shadow records whether destroy was called on the WebView.
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertFalse(plugin.instanceManager.strongInstances.containsKey(1L));
        // An entry that is not a WebView is only dropped from the registry; nothing is destroyed.
        assertEquals(ok(), send("JavaObjectHostApi.dispose", 2));
        assertFalse(plugin.instanceManager.strongInstances.containsKey(2L));
    }

    @Test
    public void createsNamedJavaScriptChannels() {
        assertEquals(ok(), send("JavaScriptChannelHostApi.create", 3, "Print"));
        assertEquals(ok(), send("JavaScriptChannelHostApi.create", 4, "Toaster"));
        assertEquals("Print", ((JavaScriptChannel) plugin.instanceManager.get(3L)).javaScriptChannelName);
        assertEquals("Toaster", ((JavaScriptChannel) plugin.instanceManager.get(4L)).javaScriptChannelName);
    }

    @Test
    public void registersHostMadeWebViewsOnceAndRunsTheCallbackOnDartsAnswer() {
        List<Object> created = new ArrayList<>();
        // Plays the Dart side: it records each create message and answers at once with null, so a
        // callback can run before createInstance returns.
        messenger.setMessageHandler(WebViewPlugin.PREFIX + "WebViewFlutterApi.create", (message, reply) -> {
            created.add(message);
            reply.reply(null);
        });
        int[] runs = new int[1];
        ManagedWebView first = new ManagedWebView(RuntimeEnvironment.getApplication());
        ManagedWebView second = new ManagedWebView(RuntimeEnvironment.getApplication());

        plugin.webViewCreator.createInstance(first, () -> runs[0]++);
        plugin.webViewCreator.createInstance(second, () -> runs[0]++);
        // Worked through: first gets id 65536 and second gets 65537, and each is sent as a
        // one-element list; first is already registered by this third call, so nothing is sent and
        // its callback does not run, which leaves runs at 2.
        plugin.webViewCreator.createInstance(first, () -> runs[0]++);
        assertEquals(Arrays.asList(Arrays.asList(65536L), Arrays.asList(65537L)), created);
        assertEquals(2, runs[0]);
        assertSame(second, plugin.instanceManager.get(65537L));
    }

    @Test
    public void listsAssetFoldersAndResolvesAssetPaths() {
        // A listing comes back as the single element of the reply list; an unknown folder answers
        // with an empty listing, not an error.
        assertEquals(Arrays.asList(Arrays.asList("AssetManifest.json", "FontManifest.json")), send("FlutterAssetManagerHostApi.list", "flutter_assets"));
        assertEquals(Arrays.asList(Arrays.asList()), send("FlutterAssetManagerHostApi.list", "missing"));
        // Asset names are resolved under the flutter_assets folder.
        assertEquals(Arrays.asList("flutter_assets/index.html"), send("FlutterAssetManagerHostApi.getAssetFilePathByName", "index.html"));
    }
}
