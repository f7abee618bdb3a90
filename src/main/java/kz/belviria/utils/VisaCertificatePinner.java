package kz.belviria.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Two-way TLS for the Visa API: the client certificate and key come from a PKCS12 keystore in a
 * raw resource, and only servers signed by the certificates in it are trusted.
 */
public class VisaCertificatePinner {

    private final Context context;
    private final int keystoreRes;
    private final String password;

    public VisaCertificatePinner(Context context, int keystoreRes, String password) {
        this.context = context;
        this.keystoreRes = keystoreRes;
        this.password = password;
    }

    /**
     * Puts the keystore's client certificate and trust into the builder. A keystore that cannot
     * be read leaves the builder as it was.
     */
    public void pinCertificate(OkHttpClient.Builder builder) {
        try (InputStream in = context.getResources().openRawResource(keystoreRes)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password.toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            LogDog.d("Visa keystore not loaded: " + e.getMessage());
        }
    }
}
