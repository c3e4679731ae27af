package app.trust;

import runtime.Checks;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Looks up the issuer of a certificate among fixed CA certificates, grouped by subject in
 * insertion order.
 */
public final class CaIssuerLookup implements IssuerLookup {
    public final LinkedHashMap anchors;

    public CaIssuerLookup(X509Certificate... caCerts) {
        Checks.checkParameter("caCerts", caCerts);

        LinkedHashMap<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        for (X509Certificate cert : caCerts) {
            X500Principal subjectX500Principal = cert.getSubjectX500Principal();
            // Each CA certificate must have a subject principal.
            Checks.checkValue("caCert.subjectX500Principal", subjectX500Principal);
            Set<X509Certificate> set = map.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet<>();
                map.put(subjectX500Principal, set);
            }

            // Duplicate certificates under one subject are stored once.
            set.add(cert);
        }
        this.anchors = map;
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate x509Certificate) {
        X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
        Set<X509Certificate> set = (Set)this.anchors.get(issuerX500Principal);
        // No CA has a subject matching the issuer name.
        if (set == null) {
            return null;
        }
        X509Certificate issuer = null;

        // The first CA certificate whose key verifies the signature is the issuer.
        for (Object candidate : set) {
            X509Certificate it = (X509Certificate)candidate;

            try {
                x509Certificate.verify(it.getPublicKey());
                issuer = it;
                break;
            } catch (Exception ignored) {
            }
        }

        return issuer;
    }

    @Override
    public final boolean equals(Object other) {
        // Two lookups are equal when their anchor maps are equal.
        return other == this || other instanceof CaIssuerLookup && Checks.areEqual(((CaIssuerLookup)other).anchors, this.anchors);
    }

    @Override
    public final int hashCode() {
        return this.anchors.hashCode();
    }
}
