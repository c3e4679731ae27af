// Stand-in for androidx BiometricPrompt.CryptoObject holding a Signature.
package biometrics;

import java.security.Signature;

public class CryptoHolder {
    public final Signature signature;

    public CryptoHolder(Signature signature) {
        this.signature = signature;
    }
}
