/*
 * Drives the plugin's permission channel with a Robolectric application and activity, checking
 * each reply. A success reply is a one-element list, which value builds, and an error reply is a
 * list whose first element is the error code. Every test first attaches the plugin to the engine
 * and then to a built activity.
 */
package app.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import channel.MethodCall;
import messaging.Messenger;
import permissions.PermissionState;
import results.PermissionResult;

/** Permission method calls over the plugin's method channel. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private final Messenger messenger = new Messenger();
    private final WebViewPlugin plugin = new WebViewPlugin();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private Object answer;

    @Before
    public void attach() {
        plugin.onAttachedToEngine(messenger, app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(activity);
    }

    private Object call(String method, Object arguments) {
        answer = "no reply";
        // The answer is read right after send returns, so only a reply given during send is seen
        // here; a later reply lands in answer afterwards.
        messenger.send(WebViewPlugin.PERMISSIONS_CHANNEL, new MethodCall(method, arguments), value -> answer = value);
        return answer;
    }

    private static List<?> value(Object value) {
        return Arrays.asList(value);
    }

    /**
     * Reads code and status pairs into a map; an odd count fails on the last index.
     */
    private static Map<Integer, Integer> statuses(Integer... codesAndStatuses) {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < codesAndStatuses.length; i += 2) {
            map.put(codesAndStatuses[i], codesAndStatuses[i + 1]);
        }
        return map;
    }

    @Test
    public void checksPermissionStatus() {
        assertEquals(value(0), call("checkPermissionStatus", 1));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Code 1 follows the CAMERA grant: it reports 0 before the grant and 1 after.
        assertEquals(value(1), call("checkPermissionStatus", 1));
        // Code 7 stays 0, and code 99 reports 1 with nothing granted.
        assertEquals(value(0), call("checkPermissionStatus", 7));
        assertEquals(value(1), call("checkPermissionStatus", 99));
    }

    @Test
    public void requestsPermissionsThroughToTheAnswerMap() {
        assertEquals("no reply", call("requestPermissions", Arrays.asList(1, 7, 5)));
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The three codes produce these three requested permissions, in this order, and the call
        // stays unanswered.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(requested));
        // A second request while one is pending is answered at once with an error.
        assertEquals("PermissionHandler.PermissionManager", ((List<?>) call("requestPermissions", Arrays.asList(1))).get(0));


        plugin.onRequestPermissionsResult(24, requested, new int[]{0, -1, -1});
        // Results under request code 24 grant only the first permission. The pending call then
        // gets a map with 1 granted and 7, 3, 4 and 5 denied, though 3 and 4 were not asked for.
        assertEquals(value(statuses(1, 1, 7, 0, 3, 0, 4, 0, 5, 0)), answer);
    }

    @Test
    public void answersAtOnceForUndeclaredAndSettingsScreenCodes() {
        // Code 7 on its own is answered at once with status 0.
        assertEquals(value(statuses(7, 0)), call("requestPermissions", Arrays.asList(7)));
        // Code 23 replies at once with an empty map and opens the overlay settings screen for the
        // app's package.
        assertEquals(value(statuses()), call("requestPermissions", Arrays.asList(23)));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:app.plugins", settings.getDataString());
    }

    @Test
    public void answersWhetherToShowARationale() {
        assertEquals(value(false), call("shouldShowRequestPermissionRationale", 1));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The rationale answer follows the package manager's setting for CAMERA.
        assertEquals(value(true), call("shouldShowRequestPermissionRationale", 1));
        assertEquals(value(false), call("shouldShowRequestPermissionRationale", 7));
        plugin.onAttachedToActivity(null);
        // Once the activity is detached, the rationale query answers with an error.
        assertEquals("PermissionHandler.PermissionManager", ((List<?>) call("shouldShowRequestPermissionRationale", 1)).get(0));
    }

    @Test
    public void checksServiceStatus() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        // Codes 3 and 5 follow the location setting, reporting 1 when it is on and 0 when it is
        // off, while code 1 reports 2 either way.
        assertEquals(value(1), call("checkServiceStatus", 3));
        shadowOf(locationManager).setLocationEnabled(false);
        assertEquals(value(0), call("checkServiceStatus", 5));
        assertEquals(value(2), call("checkServiceStatus", 1));

        Object[] reply = new Object[1];
        // A dispatcher built without a context answers with a service-status error.
        new Dispatcher(null, null, new PermissionState(app), null).onMethodCall(new MethodCall("checkServiceStatus", 3), new PermissionResult(value -> reply[0] = value));
        assertEquals("PermissionHandler.ServiceStatusManager", ((List<?>) reply[0]).get(0));
    }

    @Test
    public void opensAppSettings() {
        // The reply is true, and the app's details settings page is started for its package.
        assertEquals(value(true), call("openAppSettings", null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:app.plugins", intent.getDataString());

        Object[] reply = new Object[1];
        // Without a context, opening settings answers with an app-settings error.
        new Dispatcher(null, null, new PermissionState(app), null).onMethodCall(new MethodCall("openAppSettings", null), new PermissionResult(value -> reply[0] = value));
        assertEquals("PermissionHandler.AppSettingsManager", ((List<?>) reply[0]).get(0));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertNull(call("requestLocationAccuracy", null));
    }
}
