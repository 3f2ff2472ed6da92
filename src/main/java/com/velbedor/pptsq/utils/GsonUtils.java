package com.velbedor.pptsq.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** JSON to bean and back; a null or blank text gives null. */
public class GsonUtils {
    private static final Gson GSON = buildGson();

    /**
     * Public so callers can get their own Gson with the same settings.
     */
    public static Gson buildGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
