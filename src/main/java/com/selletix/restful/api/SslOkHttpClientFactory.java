/*
 * Builds an OkHttpClient whose TLS socket factory uses trust managers from the platform's default
 * certificate store, and returns a plain client if that setup fails.
 */
package com.selletix.restful.api;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslOkHttpClientFactory {
    public static OkHttpClient createTrustedClient(Context context) {

        OkHttpClient okHttpClient = new OkHttpClient();

        try {
           TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                   TrustManagerFactory.getDefaultAlgorithm());
           // A null KeyStore makes the factory load the system's default trust store.
           trustManagerFactory.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so the client presents no certificate of its own.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }
        return okHttpClient;
    }
}
