// Stand-in for androidx BiometricManager: hands on to the platform BiometricManager.
package biometrics;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public class BiometricManagerHelper {
    private final BiometricManager manager;

    private BiometricManagerHelper(BiometricManager manager) {
        this.manager = manager;
    }

    public static BiometricManagerHelper from(Context context) {
        return new BiometricManagerHelper(context.getSystemService(BiometricManager.class));
    }

    /**
     * Platform call only; androidx also answers on older API levels.
     */
    public int canAuthenticate(int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
