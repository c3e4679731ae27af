package com.dorrovel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecoveryVaultTest {
    private final WebLayer web = new WebLayer();

    @Test
    public void saveWritesPrefsAndOverwritesOneDownloadsBackup() throws Exception {
        web.error("saveRecoveryVault", "{\"payload\":\"\"}");
        assertTrue(web.data("saveRecoveryVault", "{\"payload\":\"v1\"}").getBoolean("savedToDownloads"));
        assertTrue(web.data("saveRecoveryVault", "{\"payload\":\"v2\"}").getBoolean("savedToDownloads"));
        ContentResolver resolver = web.activity.getContentResolver();
        try (Cursor rows = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[] {"_id"},
                "_display_name=?", new String[] {"DorroVelPOS_Recovery.json"}, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            Uri backup = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, rows.getString(0));
            try (InputStream in = resolver.openInputStream(backup)) {
                assertEquals("v2", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void loadPrefersPrefsThenTheDownloadsBackup() throws Exception {
        assertEquals("none", web.data("loadRecoveryVault", "{}").getString("source"));
        web.data("saveRecoveryVault", "{\"payload\":\"{\\\"shift\\\":7}\"}");
        assertEquals("prefs", web.data("loadRecoveryVault", "{}").getString("source"));
        web.activity.getSharedPreferences("injaz_recovery_vault", Context.MODE_PRIVATE).edit().clear().commit();
        JSONObject restored = web.data("loadRecoveryVault", "{}");
        assertEquals("downloads", restored.getString("source"));
        assertEquals("{\"shift\":7}", restored.getString("payload"));
        assertEquals("prefs", web.data("loadRecoveryVault", "{}").getString("source"));
    }
}
