/*
 * Signs parameters: the TreeMap copy joins the keys in natural String order whatever the order of
 * the caller's map, and the MD5 digest of the UTF-8 text comes back as 32 lowercase hex
 * characters.
 */
package org.pribeno.html5webview.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

	// 参数按键排序拼成 key=value&key=value，取其 MD5 (十六进制)
	public static String createSign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Formatter treats a negative byte as unsigned, so (byte) -88 prints a8, always
				// two digits.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
