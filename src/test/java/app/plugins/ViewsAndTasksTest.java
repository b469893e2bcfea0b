/*
 * Covers view search by bounds, class matching, fragment lifecycle forwarding, animation wrapping,
 * gradient stops and task completion listeners. Each test builds its inputs on the Robolectric
 * application context and checks the Dispatcher or PigeonHandler result directly.
 */
package app.plugins;

import static org.junit.Assert.*;

import android.animation.*;
import android.content.*;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.*;

import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;

import channels.*;
import fragments.*;
import layout.ViewHost;

/** Views, fragments, animations, gradients and tasks. */
@RunWith(RobolectricTestRunner.class)
public class ViewsAndTasksTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private View child(int start, int end) {
        View v = new View(ctx);
        v.layout(start, 0, end, 1);
        return v;
    }

    @Test
    public void findsViewInRangeByBoundFlags() {
        // Against a parent spanning 0 to 100, the first view crosses the start, the second lies
        // inside, the third crosses the end and the fourth lies outside.
        View[] views = {child(-10, 20), child(10, 50), child(60, 120), child(150, 200)};
        Dispatcher search = new Dispatcher(new ViewHost() {
            public int parentStart() { return 0; }
            public int parentEnd() { return 100; }
            public View childAt(int i) { return views[i]; }
            public int childStart(View v) { return v.getLeft(); }
            public int childEnd(View v) { return v.getRight(); }
        });
        int inside = 0x6003, overlaps = 0x0140;
        // Scanning indices 0 to 3, the test expects views[1], the one that lies fully inside.
        assertSame(views[1], search.findViewInRange(0, 4, inside, overlaps));
        // Scanning down from index 3 with only the second flag set, views[0] is the expected
        // result.
        assertSame(views[0], search.findViewInRange(3, -1, 0, overlaps));
        // The range holds only views[3], which lies outside the parent, so nothing is found.
        assertNull(search.findViewInRange(3, 4, inside, overlaps));
    }

    @Test
    public void matchesViewAgainstClasses() {
        PigeonHandler matcher = new PigeonHandler(new Class[] {TextView.class, ImageView.class}, 0);
        assertTrue(matcher.isInstanceOfAny(new Button(ctx)));
        assertFalse(matcher.isInstanceOfAny(new View(ctx)));
        assertFalse(new PigeonHandler(new Class[0], 0).isInstanceOfAny(new Button(ctx)));
    }

    @Test
    public void forwardsLifecycleToParentManager() throws Throwable {
        FragmentHost root = new FragmentHost(null, ctx);
        Fragment f = new Fragment(root);
        Dispatcher child = new FragmentHost(f, ctx).lifecycleDispatcher;
        ThrowingRunnable[] events = {() -> child.onFragmentAttached(f, false), () -> child.onFragmentStarted(f, false),
                () -> child.onFragmentSaveInstanceState(f, null, false)};
        for (ThrowingRunnable event : events) event.run();
        ((List) root.lifecycleDispatcher.secondary).add(new Object());
        // After a plain Object joins the root's listener list, every event from the child throws,
        // which shows the child passes each event up to the root's listeners.
        for (ThrowingRunnable event : events) assertThrows(ClassCastException.class, event);
    }

    @Test
    public void wrapsAnimationOrAnimator() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        Dispatcher wrapped = new Dispatcher(animation);
        assertSame(animation, wrapped.primary);
        assertNull(wrapped.secondary);
        Animator animator = ValueAnimator.ofInt(0, 1);
        wrapped = new Dispatcher(animator);
        assertNull(wrapped.primary);
        // An Animation stays as it is in primary, while an Animator is wrapped in an AnimatorSet
        // held in secondary.
        assertTrue(((AnimatorSet) wrapped.secondary).getChildAnimations().contains(animator));
    }

    private static void assertStops(Dispatcher gradient, int[] colors, float... offsets) {
        assertArrayEquals(colors, (int[]) gradient.primary);
        assertArrayEquals(offsets, (float[]) gradient.secondary, 0f);
    }

    private static ArrayList<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void placesGradientStops() {
        assertStops(new Dispatcher(1, 2), new int[] {1, 2}, 0f, 1f);
        // Without offsets, the stops are spaced evenly: two colors give 0 and 1, and three give 0,
        // 0.5 and 1.
        assertStops(new Dispatcher(1, 2, 3), new int[] {1, 2, 3}, 0f, 0.5f, 1f);
        assertStops(new Dispatcher(list(1, 2), list(0f, 0.3f)), new int[] {1, 2}, 0f, 0.3f);
        // Given offsets are used as they are, and fewer offsets than colors throw.
        assertThrows(IndexOutOfBoundsException.class, () -> new Dispatcher(list(1, 2), list(0f)));
    }

    @Test
    public void listenersRunOnCompletion() {
        Object[] sent = new Object[1];
        IntentDispatcher.messenger = new messaging.Messenger();
        // The handler records the message that the intent listener sends on the channel.
        IntentDispatcher.messenger.setMessageHandler(IntentDispatcher.CHANNEL, (m, r) -> sent[0] = m);
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        Intent intent = new Intent("open");
        PendingResult pending = new PendingResult();
        // The future is scheduled an hour out, so it is still pending when its listener cancels
        // it.
        Future<?> future = ex.schedule(() -> { }, 1, TimeUnit.HOURS);
        try {
            // Setting the result runs all three listeners, one each for the intent, the pending
            // result and the future.
            new tasks.Task().addListener(new PigeonHandler(intent, 24)).addListener(new PigeonHandler(pending, 25))
                    .addListener(new PigeonHandler(future, 0)).setResult(null);
        } finally {
            // The static messenger is cleared and the executor stopped even if completion throws,
            // so no later test inherits them.
            IntentDispatcher.messenger = null;
            ex.shutdownNow();
        }
        assertSame(intent, sent[0]);
        assertTrue(pending.completion.complete);
        assertTrue(future.isCancelled());
    }
}
