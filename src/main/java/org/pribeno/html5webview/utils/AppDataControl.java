/*
 * Wraps network requests behind a connectivity check and turns the home-screen JSON into
 * HomeResult objects. Each static request method returns null and sets the shared static errorText
 * when no network is available; otherwise it returns the response string from ConnectionUtil.
 * getHomeInformation fetches a fixed URL by GET and returns null when the network is down or any
 * step throws.
 */
package org.pribeno.html5webview.utils;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.pribeno.html5webview.bean.HomeResult;

public class AppDataControl {
	
	private static AppDataControl instance;

	public static int errorCode =-1;
	/**
	 * Static and shared by every caller, so a later failure overwrites the message of an earlier
	 * one.
	 */
	public static String errorText = "未知错误";
	
	public static AppDataControl getInstance() {
		if (instance == null) {
			instance = new AppDataControl();
		}
		return instance;
	}

	
	// 提交网络数据
	public static String getRemoteObject(Context context,String actionName,Map<String, Object> reqMap) throws Exception {
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			errorText = "请检查网络" ;
			return null;
		}
		return ConnectionUtil.doPost(actionName, reqMap);
	}
	
	// 提交网络数据
	public static String getRemoteObject(Context context,Map<String, Object> reqMap) throws Exception {
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			errorText = "请检查网络" ;
			return null;
		}
		return ConnectionUtil.doPost("", reqMap);
	}
	// 提交网络数据
	public static String getRemoteObjectForGet(Context context ,String actionName) throws Exception {
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			errorText = "请检查网络" ;
			return null;
		}
		return ConnectionUtil.doGet(actionName);
	}
	
	public static String getRemoteObject(Context context,String actionName) throws Exception {
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			errorText = "请检查网络" ;
			return null;
		}
		return ConnectionUtil.doPost(actionName);
	}
	
	public List<HomeResult> getHomeInformation(Context context) {
		List<HomeResult> result = null;
		try {
			String jsonString = getRemoteObjectForGet(context,
							"http://www.home-content.example/indexImg.json");

			// A null response means the connectivity check failed and errorText already says why.
			if (jsonString != null) {

				result = JSONHelper.convertToList(jsonString, HomeResult.class);
			}

		} catch (Exception e) {
			// A failure here leaves result null, so callers get null rather than an exception.
			e.printStackTrace();
		}
		return result;
	}
}
