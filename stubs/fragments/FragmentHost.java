// Stand-in for the fragments library's fragment manager: its parent fragment, host and lifecycle dispatcher.
package fragments;

import android.content.Context;

public class FragmentHost {
    public final Fragment parentFragment;
    public final Host host;
    public final app.plugins.Dispatcher lifecycleDispatcher = new app.plugins.Dispatcher(this);

    public FragmentHost(Fragment parentFragment, Context context) {
        this.parentFragment = parentFragment;
        this.host = new Host(context);
    }

    public static class Host {
        public final Context context;

        public Host(Context context) {
            this.context = context;
        }
    }
}
