/*
 * SSLSocketFactory subclass that HttpClient selects for modes 1 and 2. Its superclass receives a
 * DefaultTrustStrategy built from the owning client, together with the browser-compatible host
 * name verifier; the truststore argument is not passed on.
 */
package jp.valdelix.sdk.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {

    final HttpClient client;
    /**
     * Created by the field initializer before the constructor body runs; init with three nulls
     * then sets it up with the default key managers, trust managers and random source.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(final HttpClient client, KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(new DefaultTrustStrategy(client), SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        this.client = client;

        sslContext.init(null, null, null);
    }

}
