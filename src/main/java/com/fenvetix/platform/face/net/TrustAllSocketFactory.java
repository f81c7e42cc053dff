/*
 * Supplies an Apache HttpClient SSLSocketFactory whose TLS sockets come from an SSLContext built
 * with TrustAllManager. TrustAllManager forwards every trust check to the platform's default X509
 * trust manager. Host names are checked with the browser-compatible verifier. getInstance lazily
 * creates one shared factory. On API levels below 11, the host name is written into the socket's
 * InetAddress by reflection before TLS is layered over an existing socket.
 */
package com.fenvetix.platform.face.net;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https 的SocketFactory
 */


public class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Creates the actual sockets; the Apache superclass applies the host name verifier.
     */
    private javax.net.ssl.SSLSocketFactory mFactory;
    /**
     * Stays null if construction threw, so getInstance can return null.
     */
    private static TrustAllSocketFactory sInstance;

    private TrustAllSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The superclass gets a null KeyStore; the overridden createSocket methods take their
        // sockets from mFactory.
        super((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManager tm = new TrustAllManager();
        // Null key managers and a null SecureRandom make SSLContext use the provider defaults.
        context.init(null, new TrustManager[]{tm}, null);
        this.mFactory = context.getSocketFactory();
        // Host names are checked against the certificate with Apache's browser-compatible
        // verifier.
        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    public static SocketFactory getInstance() {
        if (sInstance == null) {
            try {
                sInstance = new TrustAllSocketFactory();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        // After a failed construction this returns null; the exception is only printed, and the
        // next call tries again.
        return sInstance;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from mFactory.
        return mFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The host name is patched in only below API level 11.
        if (Build.VERSION.SDK_INT < 11) {
            applyHostName(socket, host);
        }
        return mFactory.createSocket(socket, host, port, autoClose);
    }

    // Older platforms need the host name set on the address for the TLS handshake
    private void applyHostName(Socket socket, String host) {
        // Any failure is swallowed, so the socket is layered unchanged if the field cannot be set.
        try {
            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            field.set(socket.getInetAddress(), host);
        } catch (Exception e) {
        }
    }

    /**
     * Checks certificates against the platform's default trust store.
     */
    public static class TrustAllManager implements X509TrustManager {
        private final X509TrustManager mDefaultManager;

        /**
         * Takes the first X509TrustManager from a factory initialized with a null KeyStore, which
         * selects the default trust store. If none exists, KeyStoreException propagates and the
         * enclosing factory's construction fails.
         */
        public TrustAllManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager manager = null;
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    manager = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (manager == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            mDefaultManager = manager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Delegated unchanged: a chain the platform rejects throws CertificateException.
            mDefaultManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A server chain the default trust store rejects throws CertificateException and fails
            // the handshake.
            mDefaultManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports the same issuers as the default trust manager.
            return mDefaultManager.getAcceptedIssuers();
        }
    }
}
