// Stand-in for the transport's utilities: error lists for channel replies and tagged logging.
package util;

import android.util.Log;

import java.util.ArrayList;

public final class Utils {
    private Utils() {
    }

    /** The 3-item error list: the error's text, its class's simple name, and its cause and stack. */
    public static ArrayList wrapError(Throwable error) {
        ArrayList result = new ArrayList(3);
        result.add(error.toString());
        result.add(error.getClass().getSimpleName());
        result.add("Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
        return result;
    }

    public static String tag(String tag) {
        return "TransportRuntime." + tag;
    }

    public static void error(String tag, String message, Throwable error) {
        String fullTag = tag(tag);
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            Log.e(fullTag, message, error);
        }
    }

    public static void debug(String tag, String format, Object arg) {
        String fullTag = tag(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}
