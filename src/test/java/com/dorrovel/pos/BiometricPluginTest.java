/*
 * Robolectric tests that drive the biometric bridge methods through WebLayer, reading successful
 * answers with data and rejections with error. The status reasons are tied to
 * ShadowBiometricManager settings. Enrolment returns a URL-safe base64 SubjectPublicKeyInfo, which
 * the test rebuilds into an EC key. Signing is checked by verifying the returned signature with
 * SHA256withECDSA over a fixed colon-joined message. web.userAgrees decides how the simulated
 * prompt answers.
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import android.hardware.biometrics.BiometricManager;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

public class BiometricPluginTest extends AppTest {
    /**
     * This JSON fragment is reused in request bodies, and the same id appears inside the signed
     * message checked below.
     */
    private static final String ID = "\"credentialId\":\"staff-0001-cashier\"";

    /**
     * Uses the URL-safe alphabet with no padding and no line breaks, for both the public key and
     * the signature.
     */
    private static byte[] decode(String urlSafe) {
        return Base64.decode(urlSafe, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private PublicKey enrol() throws Exception {
        String spki = web.data("biometricEnroll", "{" + ID + "}").getString("publicKeySpki");
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(decode(spki)));
    }

    @Test
    public void statusFollowsThePlatformBiometricManager() throws Exception {
        ShadowBiometricManager biometrics = Shadow.extract(web.activity.getSystemService(BiometricManager.class));
        assertEquals("ready", web.data("biometricStatus", "{}").getString("reason"));
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        assertEquals("not_enrolled", web.data("biometricStatus", "{}").getString("reason"));
        biometrics.setAuthenticatorType(0);
        biometrics.setCanAuthenticate(false);
        assertEquals("no_hardware", web.data("biometricStatus", "{}").getString("reason"));
    }

    @Test
    public void enrolMakesAP256KeyAfterThePrompt() throws Exception {
        // An id as short as "short" is answered as an error, not enrolled.
        web.error("biometricEnroll", "{\"credentialId\":\"short\"}");
        // The enrolled key's curve must have a 256-bit field.
        assertEquals(256, ((ECPublicKey) enrol()).getParams().getCurve().getField().getFieldSize());
        web.userAgrees = false;
        // A declined prompt gives error code 10, even for an id that is otherwise valid.
        assertEquals("10", web.error("biometricEnroll", "{\"credentialId\":\"staff-0002-cashier\"}").getString("code"));
    }

    @Test
    public void signatureVerifiesWithTheEnrolledKey() throws Exception {
        PublicKey key = enrol();
        String signature = web.data("biometricSign", "{" + ID + ",\"challenge\":\"n-42\"}").getString("signature");
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        // The signed bytes are the UTF-8 encoding of the prefix, the challenge and the credential
        // id joined by colons. Changing that layout on either side breaks verification.
        verifier.update("injaz-bio-v1:n-42:staff-0001-cashier".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(decode(signature)));
    }

    @Test
    public void signWithoutInputOrKeyIsRejected() throws Exception {
        // A request without a challenge is rejected, and an unknown credential id is rejected with
        // KEY_MISSING.
        web.error("biometricSign", "{" + ID + "}");
        assertEquals("KEY_MISSING", web.error("biometricSign", "{\"credentialId\":\"nobody\",\"challenge\":\"n\"}").getString("code"));
    }

    @Test
    public void unlockAnswersThePrompt() throws Exception {
        // Unlock takes no arguments; its outcome follows only userAgrees.
        assertTrue(web.data("biometricUnlock", "{}").getBoolean("ok"));
        web.userAgrees = false;
        assertEquals("10", web.error("biometricUnlock", "{}").getString("code"));
    }
}
