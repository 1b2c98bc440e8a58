package jp.valdelix.sdk.http;

import java.security.cert.X509Certificate;

class AllowAllHostnameVerifier implements a.a.a.e.d.h {
    private final HttpClient client;

    AllowAllHostnameVerifier(final HttpClient client) {
        this.client = client;
    }

    @Override
    public boolean a(X509Certificate[] chain, String host) {
        return false;
    }

}
