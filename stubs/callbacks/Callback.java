// Stand-in for the engine's no-argument callback that senders hand in.
package callbacks;

public interface Callback {
    void run();
}
