// Stand-in for the permissions library's service check: whether location is on for the location codes.
package permissions;

import android.content.Context;
import android.location.LocationManager;

import results.PermissionCallback;

public class ServiceStatus {
    /** 1 on, 0 off for the location codes; 2, not applicable, for the rest. */
    public static void check(int code, Context context, PermissionCallback onSuccess, PermissionCallback onError) {
        if (context == null) {
            onError.onError("PermissionHandler.ServiceStatusManager", "Android context cannot be null.");
            return;
        }
        if (code == 3 || code == 4 || code == 5) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            onSuccess.onSuccess(locationManager != null && locationManager.isLocationEnabled() ? 1 : 0);
            return;
        }
        // Every code but location gives 2 here; the library also checks the phone and Bluetooth
        // services.
        onSuccess.onSuccess(2);
    }
}
