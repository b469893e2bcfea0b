// Stand-in for the permissions library's lookup of a permission code's Android names in the app's manifest.
package manifestlookup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionManifest {
    public static final int[] CODES = {0, 1, 3, 4, 5, 7, 15, 16, 17, 22, 23, 24, 27, 34, 37};

    private PermissionManifest() {
    }

    /**
     * Unlike the library, these names ignore the SDK level; there, location-always also adds
     * background location from Android 10 when declared. Codes missing here, such as contacts,
     * give null, meaning no permission is needed, where the library has names for them.
     */
    private static String[] names(int code) {
        switch (code) {
            case 0:
            case 37:
                return new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
            case 1:
                return new String[]{"android.permission.CAMERA"};
            case 3:
            case 4:
            case 5:
                return new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            case 7:
                return new String[]{"android.permission.RECORD_AUDIO"};
            case 15:
                return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            case 16:
                return new String[]{"android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"};
            case 17:
                return new String[]{"android.permission.POST_NOTIFICATIONS"};
            case 22:
                return new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
            case 23:
                return new String[]{"android.permission.SYSTEM_ALERT_WINDOW"};
            case 24:
                return new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"};
            case 27:
                return new String[]{"android.permission.ACCESS_NOTIFICATION_POLICY"};
            case 34:
                return new String[]{"android.permission.SCHEDULE_EXACT_ALARM"};
            default:
                return null;
        }
    }

    /** Null when the code needs no Android permission, else its names that the manifest declares. */
    public static List<String> namesFor(Context context, int code) {
        String[] names = names(code);
        if (names == null) {
            return null;
        }
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                List<String> requested = Arrays.asList(info.requestedPermissions);
                for (String name : names) {
                    if (requested.contains(name)) {
                        declared.add(name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return declared;
        }
        return declared;
    }
}
