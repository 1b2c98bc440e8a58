/*
 * Supplies the Apache SSL trust check. isTrusted answers false for every chain and host, so each
 * certificate still goes through the default trust manager's verification.
 */
package jp.valdelix.sdk.http;

import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

class DefaultTrustStrategy implements TrustStrategy {
    private final HttpClient client;

    DefaultTrustStrategy(final HttpClient client) {
        this.client = client;
    }

    @Override
    public boolean isTrusted(X509Certificate[] chain, String host) {
        return false;
    }

}
