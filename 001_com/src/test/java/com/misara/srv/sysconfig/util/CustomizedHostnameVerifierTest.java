/*
 * Checks that CustomizedHostnameVerifier accepts a TLS session only for the host name its peer
 * certificate is issued for. No network connection is opened: the session helper parses the PEM
 * text and wraps the certificate in a dynamic SSLSession proxy. The test then asks the verifier
 * about one matching host and one host that does not match.
 */
package com.misara.srv.sysconfig.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLSession;

import org.junit.jupiter.api.Test;

class CustomizedHostnameVerifierTest {
    /** A certificate issued for collector.example. */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
        + "MIIBcDCCARagAwIBAgIJAI1NbVKgDobrMAoGCCqGSM49BAMCMBwxGjAYBgNVBAMT\n"
        + "EWNvbGxlY3Rvci5leGFtcGxlMCAXDTI2MTIxNzAxNDExMVoYDzIxMjYxMTIzMDE0\n"
        + "MTExWjAcMRowGAYDVQQDExFjb2xsZWN0b3IuZXhhbXBsZTBZMBMGByqGSM49AgEG\n"
        + "CCqGSM49AwEHA0IABMIG5k5m+HgvDn62y/uceobCp0LfMF8PH1vtEuWklu28uiTt\n"
        + "LP9IO6P9RPYj+f8D+t1s1ehQlhKK6F6Cif6q2ICjPzA9MB0GA1UdDgQWBBTPxGnR\n"
        + "aMxIBBub2+QaVjNWczc/RjAcBgNVHREEFTATghFjb2xsZWN0b3IuZXhhbXBsZTAK\n"
        + "BggqhkjOPQQDAgNIADBFAiBSIc7IZvRBqYE7IZkEWmyanIWx7PseO/mfOLD2TgcK\n"
        + "zQIhAIoDMz/jzdBzGVSbaZDqoO1stfq7ctyPwtDR4GpGCIWa\n"
        + "-----END CERTIFICATE-----\n";

    /** The session of a connection to the given host whose server presented CERT. */
    private static SSLSession session(String host) throws Exception {
        // CertificateFactory parses the PEM text, and US_ASCII is enough because PEM holds only
        // Base64 and header characters.
        Certificate cert = CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(CERT.getBytes(StandardCharsets.US_ASCII)));
        // The proxy answers getPeerHost with the given host and every other SSLSession method with
        // a one-element certificate array. The verifier must therefore use only getPeerHost and
        // methods that return certificates, because a method with another return type would fail
        // on a cast.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class},
            (proxy, method, args) -> "getPeerHost".equals(method.getName()) ? host : new Certificate[] {cert});
    }

    @Test
    void acceptsOnlyTheHostTheCertificateIsIssuedFor() throws Exception {
        CustomizedHostnameVerifier verifier = new CustomizedHostnameVerifier();
        // Both sessions present the same certificate and only the host name differs, so the false
        // result shows that the verifier compares the name and does not accept every session.
        assertTrue(verifier.verify("collector.example", session("collector.example")));
        assertFalse(verifier.verify("other.example", session("other.example")));
    }
}
