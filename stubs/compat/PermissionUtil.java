// Stand-in for the support library's permission helpers on an Activity.
package compat;

import android.app.Activity;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean shouldShowRationale(Activity activity, String name) {
        // The support library returns false below API 23.
        return activity.shouldShowRequestPermissionRationale(name);
    }

    public static void requestPermissions(Activity activity, String[] names, int requestCode) {
        activity.requestPermissions(names, requestCode);
    }
}
