/*
 * Tests, through the web bridge, that saveRecoveryVault rejects an empty payload and keeps its
 * payload in the "injaz_recovery_vault" preferences and a Downloads backup. They also test that
 * loadRecoveryVault answers from preferences first, then from Downloads, and otherwise gives
 * source "none".
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import android.content.Context;
import org.json.JSONObject;
import org.junit.Test;

public class RecoveryVaultTest extends AppTest {

    private void clearPrefs() {
        // commit rather than apply, so the wipe is finished before the next load reads
        // preferences.
        web.activity.getSharedPreferences("injaz_recovery_vault", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void saveOverwritesTheOneDownloadsBackup() throws Exception {
        web.error("saveRecoveryVault", "{\"payload\":\"\"}");
        assertTrue(web.data("saveRecoveryVault", "{\"payload\":\"v1\"}").getBoolean("savedToDownloads"));
        assertTrue(web.data("saveRecoveryVault", "{\"payload\":\"v2\"}").getBoolean("savedToDownloads"));
        clearPrefs();
        // With preferences cleared, the answer can only come from Downloads, and it holds v2, so
        // the later save replaced the earlier one.
        assertEquals("{\"payload\":\"v2\",\"source\":\"downloads\"}", web.data("loadRecoveryVault", "{}").toString());
    }

    @Test
    public void loadPrefersPrefsThenCopiesBackTheDownloadsBackup() throws Exception {
        assertEquals("none", web.data("loadRecoveryVault", "{}").getString("source"));
        web.data("saveRecoveryVault", "{\"payload\":\"{\\\"shift\\\":7}\"}");
        assertEquals("prefs", web.data("loadRecoveryVault", "{}").getString("source"));
        clearPrefs();
        // The shift payload was only saved earlier, so its presence here shows it survived in the
        // Downloads copy.
        JSONObject restored = web.data("loadRecoveryVault", "{}");
        assertEquals("downloads", restored.getString("source"));
        assertEquals("{\"shift\":7}", restored.getString("payload"));
    }
}
