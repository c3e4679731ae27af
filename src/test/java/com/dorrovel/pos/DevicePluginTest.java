/*
 * Robolectric tests of the device plugin methods reached through WebLayer: the launch theme and
 * security posture, device naming, permission state and requests, and settings intents. Build
 * fields are overwritten by reflection so that prettyModel can be checked for several manufacturer
 * and model pairs. Permission outcomes are set either by granting through the application shadow
 * or by web.userAgrees when the plugin asks. The expected JSON strings are compared against the
 * whole toString output, so key order and sdkInt must match exactly.
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class DevicePluginTest extends AppTest {

    /**
     * The static Build fields stay overwritten for the rest of the test, so each call sets both of
     * them again.
     */
    private JSONObject deviceInfo(String manufacturer, String model) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        return web.data("getDeviceInfo", "{}");
    }

    @Test
    public void mainActivityStartsThemedWithThePluginAndAnswersSecurityPosture() throws Exception {
        assertEquals(R.style.AppTheme_NoActionBarLaunch, (int) shadowOf(web.activity).callGetThemeResId());
        assertTrue(web.data("getSecurityPosture", "{}").getBoolean("releaseHardened"));
        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo flips releaseHardened to false,
        // which shows the flag is read on every call.
        web.activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(web.data("getSecurityPosture", "{}").getBoolean("releaseHardened"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void deviceInfoNamesTheDeviceAndReadsConfigurationGrantsAndOnboarding() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject info = deviceInfo("samsung", "SM-T500");
        // The manufacturer is capitalised and put in front of the model: samsung with SM-T500
        // gives Samsung SM-T500.
        assertEquals("Samsung SM-T500", info.getString("prettyModel"));
        assertTrue(info.getBoolean("isTablet") && info.getBoolean("cameraGranted"));
        assertFalse(info.getBoolean("bluetoothGranted") || info.getBoolean("permissionsOnboarded"));
        // When the model already begins with the manufacturer, ignoring case, the manufacturer is
        // not repeated.
        assertEquals("Samsung Galaxy Tab", deviceInfo("Samsung", "Samsung Galaxy Tab").getString("prettyModel"));
        // Onboarding is stored by markPermissionsOnboarded and read back by the next
        // getDeviceInfo.
        web.data("markPermissionsOnboarded", "{}");
        // An unknown manufacturer is dropped, and the model is trimmed and capitalised: "pos-7 "
        // gives Pos-7.
        info = deviceInfo("unknown", "pos-7 ");
        assertEquals("Pos-7", info.getString("prettyModel"));
        assertTrue(info.getBoolean("permissionsOnboarded"));
    }

    @Test
    public void permissionsStateReadsThePermissionChecks() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Only Bluetooth connect is granted; the other permissions read as prompt, not denied,
        // because they were never asked for.
        assertEquals("{\"camera\":\"prompt\",\"bluetooth\":\"granted\",\"notifications\":\"prompt\",\"sdkInt\":35}",
            web.data("getPermissionsState", "{}").toString());
    }

    @Test
    public void settingsScreensOpenOnTheAppAndTheEnrolScreen() throws Exception {
        web.data("openAppSettings", "{}");
        Intent started = shadowOf(web.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.dorrovel.pos", started.getDataString());
        web.data("openBiometricSettings", "{}");
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, shadowOf(web.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void grantedPermissionIsAnsweredAtOnce() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("granted", web.data("requestHardwarePermissions", "{\"target\":\"camera\"}").getString("camera"));
        // The permission is already granted, so no request is started.
        assertNull(shadowOf(web.activity).getLastRequestedPermission());
    }

    @Test
    public void requestedAliasIsAskedForThenGranted() throws Exception {
        // Target bluetooth asks only for that alias; camera was not asked for here and comes back
        // as denied.
        JSONObject state = web.data("requestHardwarePermissions", "{\"target\":\"bluetooth\"}");
        assertEquals("granted", state.getString("bluetooth"));
        assertEquals("denied", state.getString("camera"));
    }

    @Test
    public void allPermissionsAskedForThenDenied() throws Exception {
        web.userAgrees = false;
        assertEquals("{\"camera\":\"denied\",\"bluetooth\":\"denied\",\"notifications\":\"denied\",\"sdkInt\":35}",
            web.data("requestHardwarePermissions", "{}").toString());
        // With no target, every permission is asked for in one request of four names, although the
        // answer has only three keys.
        assertEquals(4, shadowOf(web.activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
