// Stand-in for androidx BiometricPrompt.AuthenticationResult as the signing code sees it.
package signing;

import biometrics.CryptoHolder;

public abstract class SignContext {
    public final CryptoHolder cryptoObject;

    protected SignContext(CryptoHolder cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
}
