// Stand-in for the tasks library's task: completes once, then tells its listeners.
package tasks;

import java.util.ArrayList;
import java.util.List;

public class Task {
    private final List<CompletionListener> listeners = new ArrayList<>();
    public boolean complete;
    public Object result;

    /** A listener added after completion runs at once. */
    public synchronized Task addListener(CompletionListener listener) {
        if (complete) {
            // Listeners run on the calling thread here; the tasks library posts them to the main
            // thread by default.
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public void setResult(Object value) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        for (CompletionListener listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
