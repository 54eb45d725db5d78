/*
 * Delegates unchanged to NetWorkHelper.isNetworkAvailable, so both always give the same answer.
 */
package org.pribeno.html5webview.utils;

import android.content.Context;

import org.pribeno.html5webview.helper.NetWorkHelper;

public class NetWorkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}
}
