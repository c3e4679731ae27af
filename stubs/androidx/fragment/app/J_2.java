// Stand-in for androidx BiometricPrompt: shows the platform BiometricPrompt.
package androidx.fragment.app;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import biometrics.CryptoHolder;

import java.util.concurrent.Executor;

import prompt.AuthCallback;
import prompt.AuthResult;
import prompt.PromptInfoBuilder;

public class J_2 {
    private final C_2 activity;
    private final Executor executor;
    private final AuthCallback callback;

    public J_2(C_2 activity, Executor executor, AuthCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void b(PromptInfoBuilder info, CryptoHolder crypto) {
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity)
            .setTitle(info.title)
            .setSubtitle(info.subtitle)
            .setAllowedAuthenticators(info.authenticators);
        if (info.negativeText != null) {
            builder.setNegativeButton(info.negativeText, executor,
                (dialog, which) -> callback.onAuthenticationError(13, info.negativeText));
        }
        BiometricPrompt.AuthenticationCallback platformCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                BiometricPrompt.CryptoObject unlocked = result.getCryptoObject();
                callback.onAuthenticationSucceeded(new AuthResult(unlocked == null ? null : new CryptoHolder(unlocked.getSignature())));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }
        };
        if (crypto != null) {
            builder.build().authenticate(new BiometricPrompt.CryptoObject(crypto.signature), new CancellationSignal(), executor, platformCallback);
        } else {
            builder.build().authenticate(new CancellationSignal(), executor, platformCallback);
        }
    }
}
