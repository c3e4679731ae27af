// Stand-in for androidx AuthenticatorUtils.
package auth;

import android.hardware.biometrics.BiometricManager.Authenticators;

public final class AuthenticatorHelper {
    private AuthenticatorHelper() {}

    public static boolean isDeviceCredential(int authenticators) {
        return (authenticators & Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
