package com.dorrovel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

@RunWith(RobolectricTestRunner.class)
public class BiometricPluginTest {
    private static final String ID = "staff-0001-cashier";
    private final WebLayer web = new WebLayer();

    private ShadowBiometricManager biometrics() {
        return Shadow.extract(web.activity.getSystemService(BiometricManager.class));
    }

    private static byte[] decode(String urlSafe) {
        return Base64.decode(urlSafe, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void statusFollowsThePlatformBiometricManager() throws Exception {
        JSONObject status = web.data("biometricStatus", "{}");
        assertEquals("ready", status.getString("reason"));
        assertTrue(status.getBoolean("strong"));
        biometrics().setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        assertEquals("not_enrolled", web.data("biometricStatus", "{}").getString("reason"));
        biometrics().setAuthenticatorType(0);
        biometrics().setCanAuthenticate(false);
        status = web.data("biometricStatus", "{}");
        assertEquals("no_hardware", status.getString("reason"));
        assertFalse(status.getBoolean("available"));
    }

    @Test
    public void enrolMakesAP256KeyAfterThePrompt() throws Exception {
        web.error("biometricEnroll", "{\"credentialId\":\"short\"}");
        JSONObject out = web.data("biometricEnroll", "{\"credentialId\":\"" + ID + "\"}");
        PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(decode(out.getString("publicKeySpki"))));
        assertEquals(256, ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize());
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        assertNotNull(store.getKey("injaz_bio_v1_" + ID, null));
        web.userAgrees = false;
        assertEquals("10", web.error("biometricEnroll", "{\"credentialId\":\"staff-0002-cashier\"}").getString("code"));
    }

    @Test
    public void signatureVerifiesWithTheEnrolledKey() throws Exception {
        String spki = web.data("biometricEnroll", "{\"credentialId\":\"" + ID + "\"}").getString("publicKeySpki");
        String signature = web.data("biometricSign", "{\"credentialId\":\"" + ID + "\",\"challenge\":\"n-42\"}").getString("signature");
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(decode(spki))));
        verifier.update(("injaz-bio-v1:n-42:" + ID).getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(decode(signature)));
    }

    @Test
    public void signWithoutInputOrKeyIsRejected() throws Exception {
        web.error("biometricSign", "{\"credentialId\":\"" + ID + "\"}");
        assertEquals("KEY_MISSING", web.error("biometricSign", "{\"credentialId\":\"nobody-enrolled-here\",\"challenge\":\"n\"}").getString("code"));
    }

    @Test
    public void unlockAnswersThePrompt() throws Exception {
        assertTrue(web.data("biometricUnlock", "{}").getBoolean("ok"));
        web.userAgrees = false;
        assertEquals("10", web.error("biometricUnlock", "{}").getString("code"));
    }
}
