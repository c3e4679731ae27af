// Stand-in for androidx AuthenticatorUtils.
package auth;

public final class AuthenticatorHelper {
    private AuthenticatorHelper() {}

    public static boolean isDeviceCredential(int authenticators) {
        return (authenticators & 0x8000) != 0;
    }
}
