// Stand-in for the player engine's text helpers.
package text;

import java.util.Locale;

public final class TextUtil {
    private TextUtil() {
    }

    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
