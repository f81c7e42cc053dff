/*
 * Supplies TLS sockets to Apache HttpClient from its own SSLContext rather than the parent's. That
 * context's trust manager takes the server's first certificate and throws CertificateException,
 * which aborts the handshake, when the certificate's subject or issuer distinguished name differs
 * from one fixed string. Both createSocket overrides delegate to that context's socket factory, so
 * sockets made through them use this check.
 */
package com.fenvetix.platform.face.net;

import android.text.TextUtils;

import com.fenvetix.platform.face.codec.Logger;

import java.io.IOException;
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
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 客户端自定义安全证书校验
 * 
 */
public class CertCheckSocketFactory extends SSLSocketFactory {
	/**
	 * Created during field initialisation, before the constructor body runs; a missing TLS
	 * provider surfaces as the NoSuchAlgorithmException the constructor declares.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public CertCheckSocketFactory() throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		// The parent constructor requires a truststore, so an instance of the platform's default
		// keystore type is passed; sockets are still taken from sslContext.
		super(KeyStore.getInstance(KeyStore.getDefaultType()));

		// 定义一个信任管理数组，执行SSL上下文绑定
		TrustManager[] tma = { new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				// Only chain[0], the server's own certificate, is checked.
				if (chain != null && chain.length > 0)
					checkCertificate(chain[0]);

			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {

				return null;
			}

			private void checkCertificate(X509Certificate cert)
					throws CertificateException {
				/* 可检测证书数据信息能在控制台输出显示 */
				Logger.debug("cert.getSubjectDN().getName()---> ",
						cert.getSubjectDN().getName());
				Logger.debug("cert.getIssuerDN().getName()---> ",
						cert.getIssuerDN().getName());
				Logger.debug("cert.getSigAlgOID()---> ", cert.getSigAlgOID());
				Logger.debug("cert.getSigAlgName()---> ", cert.getSigAlgName());
				Logger.debug("cert.getSerialNumber()---> ",
						cert.getSerialNumber() + "");
				Logger.debug("cert.getSigAlgName().getBytes().toString()---> ",
						cert.getSigAlgName().getBytes().toString());
				/* 验证证书数据信息接口 */
				if (!TextUtils
						.equals(cert.getSubjectDN().getName(),
								"1.2.840.113549.1.9.1=#161a726f6f74406c6f63616c686f73742e6c6f63616c646f6d61696e,CN=localhost.localdomain,OU=IT,O=MyCompany,L=Seattle,ST=WA,C=US")){
					throw new CertificateException("checkCertError");
				}
				if ( !TextUtils
						.equals(cert.getIssuerDN().getName(),
								"1.2.840.113549.1.9.1=#161a726f6f74406c6f63616c686f73742e6c6f63616c646f6d61696e,CN=localhost.localdomain,OU=IT,O=MyCompany,L=Seattle,ST=WA,C=US")){
					throw new CertificateException("checkCertError");
				}
			}
		} };

		// No key managers are given, so no client key material is configured; a null random source
		// lets the provider choose its default.
		sslContext.init(null, tma, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already-open socket; host, port and autoClose are passed through
		// unchanged.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

}
