/*
 * It has no setters, so only reflection can fill it, as JSONHelper does by matching JSON keys to
 * field names.
 */
package org.pribeno.html5webview.bean;

/** 首页轮播图的一项，由 indexImg.json 填充 */
public class HomeResult {
	private int index;
	private String imgsrc;
	private String wwwurl;

	public int getIndex() {
		return index;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public String getWwwurl() {
		return wwwurl;
	}
}
