/*
 * Static JSON helpers sharing one Gson instance, which each method creates on first use. They map
 * JSON to a class, to a Type or to a typed List, and turn a map or any object into JSON.
 */
package com.fentania.module.login.mjb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON解析
 */

public class MyGsonUtils {
    private static Gson gson;
    public static <T> T getBeanByJson(String json, Class<T> clazz){
        if (gson==null){
            gson=new Gson();
        }
        return gson.fromJson(json,clazz);
    }

    /**
     * T is inferred at the call site from the supplied Type, so the cast is unchecked.
     */
    public static <T> T getJsonData(String json,Type type){
        if (gson==null){
            gson=new Gson();
        }
        return gson.fromJson(json,type);
    }

    /**
     * Only this helper catches parse errors. It prints the stack trace and returns null, while the
     * other helpers pass Gson's exceptions on to the caller.
     */
    public static <T> List<T> getBeanListData(String jsonStr, TypeToken<List<T>> typeToken) {
        try {
            if (gson == null) {
                gson = new Gson();
            }
            List<T> list = gson.fromJson(jsonStr, typeToken.getType());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chosen over toJson(Object) whenever the argument's static type is Map<String, String>, and
     * it gives the same JSON.
     */
    public static String toJson(Map<String, String> map) {
        if (gson==null){
            gson=new Gson();
        }
        return gson.toJson(map);
    }

    public static String toJson(Object o) {
        if (gson==null){
            gson=new Gson();
        }
        return gson.toJson(o);
    }

}
