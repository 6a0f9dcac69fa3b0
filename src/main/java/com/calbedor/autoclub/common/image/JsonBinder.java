/*
 * Copies values from a JSONObject into an object by reflection. Each field declared on the
 * target's own class whose modifiers are exactly private is paired with the JSON key of the same
 * name and passed to its public setter. Only String, int, long, double, boolean and float fields
 * take values from the JSON; any other field type has null passed to its setter.
 */
package com.calbedor.autoclub.common.image;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class JsonBinder {

    public static void bindJson(Object target, JSONObject json) throws Exception {

        Class<?> cls = target.getClass();

        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            int modifier = field.getModifiers();
            // 只处理private成员变量
            if (modifier == 2) {
                // 成员变量名
                String fieldName = field.getName();
                // 获取对应成员变量的set方法
                Method method =
                    cls.getMethod("set" + capitalize(fieldName), field.getType());
                // 设置成员变量对应的值
                Object value = null;
                // Missing keys yield the opt defaults: an empty string, 0, false, or NaN for
                // double and float.
                if (field.getGenericType().toString().equals("class java.lang.String")) {
                    value = json.optString(fieldName);
                } else if (field.getGenericType().toString().equals("int")) {
                    value = json.optInt(fieldName);
                } else if (field.getGenericType().toString().equals("long")) {
                    value = json.optLong(fieldName);
                } else if (field.getGenericType().toString().equals("double")) {
                    value = json.optDouble(fieldName);
                } else if (field.getGenericType().toString().equals("boolean")) {
                    value = json.optBoolean(fieldName);
                } else if (field.getGenericType().toString().equals("float")) {
                    value = (float) json.optDouble(fieldName);
                }
                // 反射调用set方法
                method.invoke(target, value);
            }
        }

    }

    private static String capitalize(String src) throws Exception {
        // Upper-cases the first byte by the ASCII offset when it is not already A to Z, so name
        // becomes Name.
        byte[] ba = src.getBytes();
        if ((char)ba[0] < 'A' || (char)ba[0] > 'Z') {
            ba[0] = (byte)((char)ba[0] - 'a' + 'A');
            src = new String(ba);
        }

        return src;
    }
}
