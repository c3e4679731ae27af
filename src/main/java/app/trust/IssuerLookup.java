/*
 * Lets callers plug in how a certificate's issuer is located.
 */
package app.trust;

import java.security.cert.X509Certificate;

/** Finds the CA certificate that issued a certificate, or null. */
public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate certificate);
}
