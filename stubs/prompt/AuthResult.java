// Stand-in for androidx BiometricPrompt.AuthenticationResult: the unlocked crypto object, if any.
package prompt;

import biometrics.CryptoHolder;

import signing.SignContext;

public class AuthResult extends SignContext {
    public AuthResult(CryptoHolder cryptoObject) {
        super(cryptoObject);
    }
}
