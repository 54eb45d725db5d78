/*
 * Blocking HTTP client over HttpURLConnection: doGet fetches a full URL, doPost form-posts to a
 * path under BASE_URL, and both end in readBody. readBody buffers the whole response as UTF-8 text
 * and always disconnects. An error status makes getInputStream throw, so callers get an
 * IOException instead of the error body.
 */
package org.pribeno.html5webview.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ConnectionUtil {

	/** 门户的基础地址，doPost 的 actionName 接在它后面 */
	private static final String BASE_URL = "http://wap.portal.example/";

	public static String doGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		return readBody(connection);
	}

	public static String doPost(String actionName) throws IOException {
		return doPost(actionName, null);
	}

	// 以表单方式提交参数
	public static String doPost(String actionName, Map<String, Object> reqMap) throws IOException {
		StringBuilder form = new StringBuilder();
		if (reqMap != null) {
			for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
				// Keys and values are encoded separately, so a value like a&b=c travels as
				// a%26b%3Dc and cannot split the form; null values become the text null.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		// actionName is not encoded: user/login posts to BASE_URL followed by user/login.
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + actionName).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return readBody(connection);
	}

	private static String readBody(HttpURLConnection connection) throws IOException {
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
