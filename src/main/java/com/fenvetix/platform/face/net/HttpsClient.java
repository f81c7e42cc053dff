package com.fenvetix.platform.face.net;

import android.annotation.SuppressLint;

import com.fenvetix.platform.face.codec.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 使用statement处理https数据传输请求类
 * 
 */
public class HttpsClient {

	public HttpsClient() {

	}

	/**
	 * 将请求的上传参数（形式为map容器），拼装成String。用于下一步上传
	 * 
	 * @param params
	 * @return
	 */
	private static String buildQueryString(HashMap<String, String> params) {
		// Every pair is prefixed with "&", so the string starts with one: {a=1, b=x y} gives
		// "&a=1&b=x+y" or "&b=x+y&a=1", since HashMap order is not fixed. Keys are appended
		// unencoded, and a null value throws NullPointerException.
		StringBuffer queryString = new StringBuffer();

		Logger.debug("", "网络请求上传的参数");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			queryString.append("&").append(entry.getKey()).append("=")
					.append(encodeValue(entry.getValue()));
			Logger.debug(
					entry.getKey().toString(),
					(entry.getValue().toString() == null || entry.getValue()
							.toString().equals("")) ? "" : entry.getValue()
							.toString());
		}
		return queryString.toString();
	}

	/**
	 * Java always supports UTF-8, so the fallback that returns the raw value does not run in
	 * practice.
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 使用https statement 访问网络
	 * 
	 * @param urlPath
	 * @param params
	 * @return
	 */
	@SuppressLint("TrulyRandom")
	public static String postRequest(String urlPath,
			Map<String, String> params) {
		// urlPath must be non-null, and params must really be a HashMap because both branches cast
		// it; any other Map type throws ClassCastException.
		String result = null;
		Logger.debug("网络上传时的网络地址---->", urlPath);
		if (urlPath.startsWith("http://")) {
			result = HttpUtil.post(urlPath, buildQueryString((HashMap<String, String>) params),
					"UTF-8");
		} else {
			String queryString = buildQueryString((HashMap<String, String>) params);
			HttpsURLConnection con = null;

			try {
				SSLContext sc = SSLContext.getInstance("TLS");
				// Null key and trust managers select the platform defaults, so the server
				// certificate is checked against the system trust store.
				sc.init(null, null, new SecureRandom());
	
				URL url = new URL(urlPath);
				con = (HttpsURLConnection) url.openConnection();
				con.setSSLSocketFactory(sc.getSocketFactory());
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setUseCaches(false);
				con.setDefaultUseCaches(false);
				// Redirects are not followed, so a 3xx reply is not read and result stays null.
				con.setInstanceFollowRedirects(false);
				con.setConnectTimeout(20000);
				con.setReadTimeout(60000);
				OutputStream os = con.getOutputStream();
				OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
				osw.write(queryString);
				osw.flush();
				osw.close();
				// getInputStream throws IOException for statuses of 400 and above, which is caught
				// below with result still null; the 200 check then skips any other non-200 reply.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
	
				String tmp = "";
				if (200 != con.getResponseCode()) {
				} else {
					while (null != (tmp = reader.readLine())) {
						// Lines are joined without breaks, and an empty 200 body leaves result
						// null.
						result = (null == result) ? tmp : result + tmp;// 拼接数据
					}
				}
				reader.close();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// disconnect runs on every path, including after any of the caught exceptions.
				if (con != null) {
					con.disconnect();
				}
			}
			Logger.debug("请求数据", result);
		}
		return result;
	}
}
