/*
 * Sends one POST with a string body over HttpURLConnection and returns the response body. It
 * returns an empty string when the status is not 200 or anything fails. The body is always written
 * as UTF-8; the charset argument only decodes the reply.
 */
package com.fenvetix.platform.face.net;

import com.fenvetix.platform.face.codec.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用URLConnection请求类
 * 
 */
public class HttpUtil {

	/**
	 * 缓冲区大小
	 */
	private static final int BUFFER_SIZE = 2048;

	/**
	 * 使用HttpUrlConnection上传数据
	 * 
	 * @param url
	 * @param params
	 * @param charset
	 * @return
	 */
	public static String post(String url, String params, String charset) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		HttpURLConnection connection = null;
		StringBuffer responseBuffer = new StringBuffer();
		try {
			URL url2 = new URL(url);
			Logger.debug("网络访问地址", url);
			connection = (HttpURLConnection) url2.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			connection.setConnectTimeout(30000);// 设置连接超时时间为30秒
			connection.setReadTimeout(60000);// 设置读取超时时间为60秒
			outputStream = connection.getOutputStream();
			outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
			outputStreamWriter.write(params);
			outputStreamWriter.flush();
			// getResponseCode sends the request and waits for the reply, within the 30 s connect
			// and 60 s read timeouts; any status other than 200, even 201, yields an empty string.
			if (connection.getResponseCode() == 200) {
				inputStream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
						charset));
				String line = "";
				// readLine strips line breaks, so a reply of "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					responseBuffer.append(line);
				}
			} else {
				inputStream = null;
			}
		} catch (Exception ex) {
			// Errors are only logged; if a read fails midway, the lines already appended are still
			// returned.
			Logger.debug("ex.printStackTrace()", ex.getMessage());
		} finally {
			// Close failures are swallowed, so they never change the returned value.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}

				if (connection != null)
					connection.disconnect();
			} catch (Exception ex) {

			}
		}

		return responseBuffer.toString();
	}
}
