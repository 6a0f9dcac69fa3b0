/*
 * Fills an object's fields from a JSONObject by reflection, calling for each bound field the
 * public setter named after it with the value stored under the field's name.
 */
package com.calbedor.autoclub.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class JsonFieldBinder {

	public static void bindJsonToFields(Object object, JSONObject jsonObj)
			throws Exception {
		Class c = object.getClass();

		Field fields[] = c.getDeclaredFields();
		int modifiers;
		String fieldName;
		for (Field field : fields) {
			modifiers = field.getModifiers();
			fieldName = field.getName();
			// Only fields whose modifiers are exactly private (value 2) are bound, so private
			// static or private final fields are skipped. Each bound field needs a public setter
			// taking its type, or getMethod throws.
			if (modifiers == 2) {
				Method m = c.getMethod("set" + capitalize(fieldName),
						field.getType());
				// Field types other than String, int, long and double reach the setter as null.
				Object fieldValue = null;
				if (field.getGenericType().toString()
						.equals("class java.lang.String")) {
					fieldValue = jsonObj.optString(fieldName);
				} else if (field.getGenericType().toString().equals("int")) {
					fieldValue = jsonObj.optInt(fieldName);
				} else if (field.getGenericType().toString().equals("long")) {
					fieldValue = jsonObj.optLong(fieldName);
				} else if (field.getGenericType().toString().equals("double")) {
					fieldValue = jsonObj.optDouble(fieldName);
				}
				m.invoke(object, fieldValue);
			}
		}
	}

	/**
	 * Upper-cases a lowercase ASCII first letter by byte arithmetic, so "name" gives "Name", and
	 * leaves an initial capital as is.
	 */
	private static String capitalize(String s) throws Exception {
		byte[] arr = s.getBytes();
		if ((char) arr[0] >= 'A' && (char) arr[0] <= 'Z') {
			return s;
		}
		arr[0] = (byte) ((char) arr[0] - 'a' + 'A');
		return new String(arr);
	}

}
