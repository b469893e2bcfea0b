// Stand-in for the messaging library's hand-on of an intent to the app's messaging side.
package channels;

import android.content.Intent;

public final class IntentDispatcher {
    public static final String CHANNEL = "app.plugins/intents";
    /** The app's messaging side; intents are dropped until it is set. */
    public static messaging.Messenger messenger;

    private IntentDispatcher() {
    }

    public static void dispatch(Intent intent) {
        if (messenger != null) {
            messenger.send(CHANNEL, intent, null);
        }
    }
}
