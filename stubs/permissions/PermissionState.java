// Stand-in for the permissions library's request state: statuses, settings screens and pending results.
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import manifestlookup.PermissionManifest;
import results.PermissionCallback;

public class PermissionState {
    public final Context context;
    public Activity activity;
    public int pendingCount;
    public PermissionCallback callback;
    public Map<Integer, Integer> results;

    public PermissionState(Context context) {
        this.context = context;
    }

    private Context current() {
        return activity != null ? activity : context;
    }

    /** 0 denied, 1 granted; a code that needs no permission is granted. */
    public int checkPermissionStatus(int code) {
        Context current = current();
        List<String> names = PermissionManifest.namesFor(current, code);
        if (names == null) {
            return 1;
        }
        if (names.isEmpty()) {
            return 0;
        }
        for (String name : names) {
            if (current.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }
        return 1;
    }

    public void launchSettings(String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean isCalendarManifestValid() {
        List<String> names = PermissionManifest.namesFor(current(), 37);
        return names != null && names.size() == 2;
    }

    /**
     * The activity's answer: each returned name sets the status of the codes it belongs to, and
     * when nothing is pending any more the stored callback answers with the map.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != 24 || callback == null) {
            return false;
        }
        for (int code : PermissionManifest.CODES) {
            List<String> codeNames = PermissionManifest.namesFor(activity, code);
            for (int i = 0; codeNames != null && i < names.length; i++) {
                if (codeNames.contains(names[i])) {
                    results.put(code, grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0);
                }
            }
        }
        pendingCount -= names.length;
        if (pendingCount <= 0) {
            pendingCount = 0;
            PermissionCallback done = callback;
            callback = null;
            done.result.success(results);
        }
        return true;
    }
}
