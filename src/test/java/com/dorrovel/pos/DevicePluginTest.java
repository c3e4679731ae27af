package com.dorrovel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginTest {
    private final WebLayer web = new WebLayer();

    private JSONObject deviceInfo(String manufacturer, String model) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        return web.data("getDeviceInfo", "{}");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void deviceInfoNamesTheDeviceAndReadsConfigurationAndGrants() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject info = deviceInfo("samsung", "SM-T500");
        assertEquals("Samsung SM-T500", info.getString("prettyModel"));
        assertTrue(info.getBoolean("isTablet"));
        assertEquals(35, info.getInt("sdkInt"));
        assertTrue(info.getBoolean("cameraGranted"));
        assertFalse(info.getBoolean("bluetoothGranted"));
        assertEquals("Samsung Galaxy Tab", deviceInfo("Samsung", "Samsung Galaxy Tab").getString("prettyModel"));
        info = deviceInfo("unknown", "pos-7 ");
        assertEquals("", info.getString("manufacturer"));
        assertEquals("Pos-7", info.getString("prettyModel"));
    }

    @Test
    public void onboardedFlagShowsInDeviceInfo() throws Exception {
        assertFalse(web.data("getDeviceInfo", "{}").getBoolean("permissionsOnboarded"));
        web.data("markPermissionsOnboarded", "{}");
        assertTrue(web.data("getDeviceInfo", "{}").getBoolean("permissionsOnboarded"));
    }

    @Test
    public void permissionsStateReadsThePermissionChecks() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        JSONObject state = web.data("getPermissionsState", "{}");
        assertEquals("prompt", state.getString("camera"));
        assertEquals("granted", state.getString("bluetooth"));
        assertEquals("prompt", state.getString("notifications"));
    }

    @Test
    public void debuggableBuildIsNotReleaseHardened() throws Exception {
        web.activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(web.data("getSecurityPosture", "{}").getBoolean("releaseHardened"));
    }

    @Test
    public void appSettingsOpenOnTheAppsDetails() throws Exception {
        assertTrue(web.data("openAppSettings", "{}").getBoolean("ok"));
        Intent started = shadowOf(web.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.dorrovel.pos", started.getDataString());
    }

    @Test
    public void biometricSettingsOpenTheEnrolScreenOrFallBack() throws Exception {
        web.data("openBiometricSettings", "{}");
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, shadowOf(web.activity).getNextStartedActivity().getAction());

        shadowOf(web.activity.getApplication()).checkActivities(true);
        web.error("openBiometricSettings", "{}");
        ResolveInfo security = new ResolveInfo();
        security.activityInfo = new ActivityInfo();
        security.activityInfo.packageName = "com.android.settings";
        security.activityInfo.name = "SecuritySettings";
        shadowOf(web.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SECURITY_SETTINGS), security);
        assertTrue(web.data("openBiometricSettings", "{}").getBoolean("ok"));
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(web.activity).getNextStartedActivity().getAction());
    }
}
