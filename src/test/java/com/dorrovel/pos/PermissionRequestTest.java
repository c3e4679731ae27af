package com.dorrovel.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private final WebLayer web = new WebLayer();

    @Test
    public void grantedPermissionIsAnsweredAtOnce() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("granted", web.data("requestHardwarePermissions", "{\"target\":\"camera\"}").getString("camera"));
        assertNull(shadowOf(web.activity).getLastRequestedPermission());
        assertTrue(web.data("getDeviceInfo", "{}").getBoolean("permissionsOnboarded"));
    }

    @Test
    public void requestedAliasIsAskedForThenGranted() throws Exception {
        JSONObject state = web.data("requestHardwarePermissions", "{\"target\":\"bluetooth\"}");
        assertEquals("granted", state.getString("bluetooth"));
        assertEquals("denied", state.getString("camera"));
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
            shadowOf(web.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void allPermissionsAskedForThenDenied() throws Exception {
        web.userAgrees = false;
        JSONObject state = web.data("requestHardwarePermissions", "{}");
        assertEquals("denied", state.getString("camera"));
        assertEquals("denied", state.getString("bluetooth"));
        assertEquals("denied", state.getString("notifications"));
        assertEquals(4, shadowOf(web.activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
