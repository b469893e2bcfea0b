// Stand-in for the player engine's listener and task over a target: posted, it ends the host's tracks.
package rtsp;

public class ReceiverTask implements Runnable {
    public final Object target;
    public final int kind;

    public ReceiverTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((MediaPeriodHost) target).tracksEnded = true;
    }

    public void onFailure(String message, Throwable cause) {
        MediaPeriodHost host = (MediaPeriodHost) target;
        host.failureMessage = message;
        host.failureCause = cause;
    }
}
