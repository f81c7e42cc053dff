/*
 * Sends a signed JSON request over HttpURLConnection and parses the JSON answer. setupCA may be
 * called once beforehand to install a socket factory that trusts one CA; requestWithSignature then
 * applies it to every later HTTPS connection. The signature is an HMAC-SHA256 keyed by the
 * hex-decoded access key over the timestamp followed by the exact body bytes sent, so the server
 * can recompute it from the headers and body.
 */
package com.zaltevio.face.utilities.backend;

import com.zaltevio.face.utilities.algorithms.HexConverter;
import com.zaltevio.face.utilities.datatype.AccessInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON request to the face service, signed with the app's access key: the headers carry
 * the access id, the device id, the time and an HMAC-SHA256 (hex) of time and body.
 */
public class RequestWithSignatureHelper {
    /**
     * Null until setupCA succeeds; shared by all threads and replaced by each later successful
     * setupCA call.
     */
    private static SSLSocketFactory sslSocketFactory;

    /** Trusts the given CA certificate (PEM or DER) for the service's HTTPS connections from now on. */
    public static void setupCA(InputStream caCert, String alias) throws IOException, CertificateException,
            KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        try {
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caCert);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initialises an empty key store; entries cannot be added before it
            // is loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(alias, ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers built here accept only chains ending at this one CA, not the
            // platform's default roots.
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = context.getSocketFactory();
        } finally {
            // The stream is closed even when parsing fails, so the caller hands over ownership of
            // it.
            caCert.close();
        }
    }

    /**
     * @throws IOException when the service cannot be reached or answers other than HTTP 200
     * @throws JSONException when the answer is not a JSON object
     */
    public static JSONObject requestWithSignature(URL url, String method, AccessInfo accessInfo, String deviceId,
                                                  JSONObject request, int connectTimeout, int readTimeout)
            throws IOException, JSONException {
        // The body is encoded once so the bytes signed in sign and the bytes written to the
        // connection are identical.
        byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
        // Milliseconds since the epoch as a decimal string; the same string is sent as x-timestamp
        // and fed into the signature.
        String timestamp = String.valueOf(System.currentTimeMillis());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Plain HTTP connections, and HTTPS ones before setupCA has run, keep the platform's
            // default trust.
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Needed before getOutputStream, otherwise the connection refuses to write a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("x-access-id", accessInfo.getAccessId());
            connection.setRequestProperty("x-timestamp", timestamp);
            connection.setRequestProperty("x-signature", sign(accessInfo.getAccessKey(), timestamp, body));
            // The device id header is simply left out when none is given.
            if (deviceId != null) {
                connection.setRequestProperty("x-device-id", deviceId);
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, including other 2xx codes, is treated as a failure; the
            // answer body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and with a non-empty buffer never returns
            // 0, so the loop stops only at end of data.
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }

    private static String sign(String accessKey, String timestamp, byte[] body) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The access key is hex text, so "0a1b" becomes the 2-byte HMAC key {0x0a, 0x1b}.
            mac.init(new SecretKeySpec(HexConverter.hexToBytes(accessKey), "HmacSHA256"));
            // The timestamp bytes go into the MAC first and doFinal appends the body, so the
            // digest covers timestamp then body as one sequence.
            mac.update(timestamp.getBytes(StandardCharsets.UTF_8));
            return HexConverter.bytesToHex(mac.doFinal(body));
        } catch (GeneralSecurityException e) {
            // Wrapped so callers of requestWithSignature handle signing failures as the
            // IOException they already expect.
            throw new IOException("cannot sign the request", e);
        }
    }
}
