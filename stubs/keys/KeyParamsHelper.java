// Stand-in for the API 24 key option of the key builder.
package keys;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyParamsHelper {
    private KeyParamsHelper() {}

    public static void configure(KeyGenParameterSpec.Builder builder) {
        builder.setInvalidatedByBiometricEnrollment(true);
    }
}
