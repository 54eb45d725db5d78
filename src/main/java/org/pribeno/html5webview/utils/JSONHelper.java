/*
 * Makes one clazz instance per element through its no-argument constructor and sets each declared
 * field whose name is a key of that element; missing keys leave the field at its default, and
 * inherited fields are never set.
 */
package org.pribeno.html5webview.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

	// JSON数组转成对象列表，按字段名取值
	public static <T> List<T> convertToList(String json, Class<T> clazz) throws Exception {
		JSONArray array = new JSONArray(json);
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			T bean = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (!object.has(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				// Every field that is not an int receives getString, so a long field, for example,
				// makes field.set throw.
				if (field.getType() == int.class) {
					field.setInt(bean, object.getInt(field.getName()));
				} else {
					field.set(bean, object.getString(field.getName()));
				}
			}
			list.add(bean);
		}
		return list;
	}
}
