package com.calbedor.autoclub.common.image;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON 工具类
 */
public class JsonUtils {
    /*
     * json解析引擎
     */
    private static Gson gson = new Gson();

    /**
     * 确保Gson已初始化
     */
    private static void ensureGson() {
        // gson is already set when the class loads, so this guard only matters if the field is
        // ever set back to null.
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 获取Json解析后的实体,Bean示例:BeanA或Bean[]
     * 
     * @param json Json字符串
     * @param classOfT 要解析的Bean类型
     * @return Object Bean实体，解析失败时为null
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        ensureGson();
        T result = null;
        try {
            // Any parse exception, including malformed JSON, is swallowed and the caller gets
            // null.
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            // don't care
        }
        return result;
    }

    /**
     * 获取Json解析后的实体,Bean示例:BeanA或Bean[]
     * 
     * @param json Json字符串
     * @param classOfT 要解析的Bean类型
     * @return Object Bean实体，解析失败时为null
     */
    public static <T> T fromJson(String json, Type classOfT) {
        ensureGson();
        T result = null;
        try {
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            // don't care
        }
        return result;
    }

    /**
     * list格式的Json解析，返回类型是ArrayList
     * 
     * @param json json字符串
     * @param typeOfT 列表类型
     * @return ArrayList<T>
     */
    public static <T> ArrayList<T> fromJsonList(String json, Type typeOfT) {
        ensureGson();
        ArrayList<T> list = new ArrayList<T>();
        try {
            // On a parse error the empty list from the line above is kept, but a null json string
            // makes Gson return null here.
            list = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
