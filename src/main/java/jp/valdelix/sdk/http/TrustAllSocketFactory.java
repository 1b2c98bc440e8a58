package jp.valdelix.sdk.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

public class TrustAllSocketFactory extends a.a.a.e.d.e {

    final HttpClient client;
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(final HttpClient client, KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(new AllowAllHostnameVerifier(client), a.a.a.e.d.e.a_3);
        this.client = client;

        sslContext.init(null, null, null);
    }

}
