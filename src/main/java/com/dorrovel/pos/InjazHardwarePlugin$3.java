package com.dorrovel.pos;

import android.util.Base64;

import biometrics.CryptoHolder;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.security.Signature;

import signing.SignContext;

/**
 * The signing step of biometricSign, run by SignatureTask once the prompt has authenticated.
 */
final class InjazHardwarePlugin$3 {
    private InjazHardwarePlugin$3() {}

    static void signAfterAuthentication(SignContext result, Signature sig, byte[] nonceBytes, PluginCall call) {
        try {
            // Prefer the signature unlocked by the prompt, if any
            Signature signed = sig;
            CryptoHolder crypto = result.cryptoObject;
            if (crypto != null) {
                Signature unlocked = (Signature) crypto.signature;
                if (unlocked != null) {
                    signed = unlocked;
                }
            }
            signed.update(nonceBytes);
            byte[] signature = signed.sign();
            JSObject out = new JSObject();
            out.put(
                "signature",
                Base64.encodeToString(
                    signature,
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
                )
            );
            call.resolve(out);
        } catch (Exception e) {
            call.reject("تعذّر توقيع جلسة البصمة: " + e.getMessage());
        }
    }
}
