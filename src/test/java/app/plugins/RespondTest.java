/*
 * Checks how PigeonHandler.respond passes Dart's answer to the wrapped target for each kind;
 * whatever reaches a callback is recorded in received.
 */
package app.plugins;

import static org.junit.Assert.*;

import android.net.Uri;
import android.webkit.JsPromptResult;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's answers to host calls through PigeonHandler.respond. */
@RunWith(RobolectricTestRunner.class)
public class RespondTest {
    private final List<Object> received = new ArrayList<>();

    private void choose(boolean enabled, String... paths) {
        new PigeonHandler(new FileChooserRequest(enabled, received::add), 14).respond(Arrays.asList(paths));
    }

    @Test
    public void answersFileChooserWithUris() {
        choose(true, "file:///a", "content://x/y");
        choose(true);
        // A disabled request never calls back, so only two arrays arrive, and the empty one comes
        // from the call with no paths.
        choose(false, "file:///b");
        assertEquals(2, received.size());
        assertArrayEquals(new Uri[] {Uri.parse("file:///a"), Uri.parse("content://x/y")}, (Uri[]) received.get(0));
        assertEquals(0, ((Uri[]) received.get(1)).length);
    }

    private static JsPromptResult prompt(Object value) {
        JsPromptResult result = new JsPromptResult(r -> { });
        new PigeonHandler(new PigeonHandler(result, 19), 16).respond(value);
        return result;
    }

    @Test
    public void answersPromptWithTextOrCancel() {
        assertEquals("text", prompt("text").getStringResult());
        // Empty text still confirms the prompt; only null cancels it.
        assertTrue(prompt("").getResult());
        assertFalse(prompt(null).getResult());
    }

    @Test
    public void handsOnBooleansAndRunsCallbacks() {
        new PigeonHandler((BooleanCallback) received::add, 17).respond(true);
        // Kind 17 passes true on, while kind 15 delivers null for the same true.
        new PigeonHandler((BooleanCallback) received::add, 15).respond(true);
        callbacks.Callback ran = () -> received.add("ran");
        new PigeonHandler(ran, 18).respond(null);
        // The integer 5 is not accepted as a kind-16 answer over the kind-18 target.
        assertThrows(ClassCastException.class, () -> new PigeonHandler(new PigeonHandler(ran, 18), 16).respond(5));
        for (int kind : new int[] {1, 3, 4, 6, 8, 10, 12, 13}) {
            new PigeonHandler((callbacks.Callback) () -> received.add(kind), kind).respond(null);
            // These kinds add nothing to received when given a callback, yet a null target still
            // throws.
            assertThrows(NullPointerException.class, () -> new PigeonHandler(null, kind).respond(null));
        }
        assertEquals(Arrays.asList(true, null, "ran"), received);
    }
}
