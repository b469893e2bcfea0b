// Stand-in for the player engine's platform helpers: the SDK level, time units and handlers.
package mediautil;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class PlatformUtil {
    /** The SDK level the engine adapts to; Build.VERSION.SDK_INT unless set otherwise. */
    public static int sdkInt = Build.VERSION.SDK_INT;

    private PlatformUtil() {
    }

    /** The unset time, Long.MIN_VALUE + 1, stays unset. */
    public static long usToMs(long timeUs) {
        // Only the unset time passes through here; the engine also keeps Long.MIN_VALUE, its
        // end-of-source time, as it is.
        return timeUs == Long.MIN_VALUE + 1 ? timeUs : timeUs / 1000;
    }

    public static long msToUs(long timeMs) {
        return timeMs == Long.MIN_VALUE + 1 ? timeMs : timeMs * 1000;
    }

    /** A handler on the given looper, or on the current thread's (the main one if it has none). */
    public static Handler createHandler(Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        return new Handler(looper);
    }
}
