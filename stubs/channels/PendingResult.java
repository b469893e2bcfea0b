// Stand-in for the messaging library's pending result, completed through its task.
package channels;

public class PendingResult {
    public final tasks.Task completion = new tasks.Task();
}
