// Stand-in for androidx BiometricPrompt.AuthenticationCallback.
package prompt;

/**
 * This stub lacks onAuthenticationFailed and makes both callbacks abstract, while androidx gives
 * all three empty defaults.
 */
public abstract class AuthCallback {
    public abstract void onAuthenticationSucceeded(AuthResult result);

    public abstract void onAuthenticationError(int errorCode, CharSequence errString);
}
