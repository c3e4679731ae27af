// Stand-in for androidx BiometricPrompt: shows the platform BiometricPrompt.
package androidx.biometric;

import static android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON;

import android.hardware.biometrics.BiometricPrompt.AuthenticationCallback;
import android.hardware.biometrics.BiometricPrompt.AuthenticationResult;
import android.hardware.biometrics.BiometricPrompt.Builder;
import android.hardware.biometrics.BiometricPrompt.CryptoObject;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import biometrics.CryptoHolder;

import java.util.concurrent.Executor;

import prompt.AuthCallback;
import prompt.AuthResult;
import prompt.PromptInfoBuilder;

public class BiometricPrompt {
    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthCallback callback;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfoBuilder info, CryptoHolder crypto) {
        Builder builder = new Builder(activity)
            .setTitle(info.title)
            .setSubtitle(info.subtitle)
            .setAllowedAuthenticators(info.authenticators);
        if (info.negativeText != null) {
            builder.setNegativeButton(info.negativeText, executor,
                (dialog, which) -> callback.onAuthenticationError(BIOMETRIC_ERROR_NEGATIVE_BUTTON, info.negativeText));
        }
        // onAuthenticationFailed is not overridden, so a rejected biometric attempt reaches the
        // callback in no way here; androidx BiometricPrompt passes such attempts on to
        // onAuthenticationFailed.
        AuthenticationCallback platformCallback = new AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(AuthenticationResult result) {
                CryptoObject unlocked = result.getCryptoObject();
                callback.onAuthenticationSucceeded(new AuthResult(unlocked == null ? null : new CryptoHolder(unlocked.getSignature())));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }
        };
        if (crypto != null) {
            builder.build().authenticate(new CryptoObject(crypto.signature), new CancellationSignal(), executor, platformCallback);
        } else {
            builder.build().authenticate(new CancellationSignal(), executor, platformCallback);
        }
    }
}
