/*
 * Builds the TLS pieces that ApiClient installs. One is a trust manager from a BKS keystore asset;
 * the other is a socket factory that also presents a client key from a PKCS12 asset. Both
 * keystores are opened with passwords produced by CLKLPosDecipher. createSocketFactory takes the
 * result of createTrustManager, so the trust manager must be built first. Both creator methods log
 * failures and return null instead of throwing, and HostnameVerifierImpl accepts only the one host
 * named in its URI.
 */
package com.fenvetix.qcodeapp.net;

import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.common.CLKLPosDecipher;
import com.fenvetix.qcodeapp.util.LogUtils;

import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SslHelper {

    /**
     * BKS is the Bouncy Castle keystore format, which Android's security providers support; PKCS12
     * holds the client key and certificate.
     */
    private static final String keystoreTypeBks = "bks";
    private static final String keystoreTypePkcs12 = "PKCS12";

    static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(keystoreTypePkcs12);
            // The stream is closed in the finally block below even when loading fails.
            InputStream in = AppApplication.getInstance().getAssets().open("qr_Android_1000_360.pfx");
            String keyPwd = new CLKLPosDecipher().decrypt("9huNEVDsx6nDLIPN0KfNJOwJqcsNdf/9kvwfwMsUEABHZI7SO2PGYQ==");
            try {
                // A failed load is only logged, which leaves the keystore unloaded; kmf.init below
                // then throws KeyStoreException, so the outer catch returns null.
                keyStore.load(in, keyPwd.toCharArray());
            } catch (Exception e) {
                LogUtils.d("加载客户端证书失败", e);
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {}
            }
            
            SSLContext sc = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            // The same password opens the keystore and unlocks the private key in it.
            kmf.init(keyStore, keyPwd.toCharArray());
            // The server is checked only against the given trust manager; ApiClient installs this
            // factory only when both this result and the trust manager are non-null.
            sc.init(kmf.getKeyManagers(), new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            LogUtils.d("KeyManagerFactory初始化失败", e);
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    static X509TrustManager createTrustManager() {
        X509TrustManager trustManager = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(keystoreTypeBks);
            InputStream in = AppApplication.getInstance().getAssets().open("ca.bks");
            try {
                // As with the client keystore, a failed load is only logged, and execution goes on
                // to the factory setup.
                keyStore.load(in, new CLKLPosDecipher().decrypt("9huNEVDsx6lVVVwdAG2eUA==").toCharArray());
            } catch (Exception e) {
                LogUtils.d("加载服务器端证书失败", e);
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {}
            }
            
            // Initialised with this keystore, the factory trusts only the certificates in ca.bks
            // and not the system's default ones.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            trustManager = findX509TrustManager(trustManagers);
        } catch (Exception e) {
            LogUtils.d("TrustManagerFactory初始化失败", e);
            e.printStackTrace();
        }
        return trustManager;
    }

    /**
     * Returns the first X509TrustManager in array order, or null when none is present.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager x509TrustManager = null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        return x509TrustManager;
    }

    static class HostnameVerifierImpl implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Accepts only an exact, case-insensitive match with the host of that fixed URI, so
            // subdomains are rejected; the session argument is not used.
            return hostname != null && hostname.equalsIgnoreCase(URI.create("https://pay.example/").getHost());
        }
    }
}
