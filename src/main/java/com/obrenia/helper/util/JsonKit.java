/*
 * Thin wrappers over fastjson's JSON.parseObject and JSON.toJSONString for turning text into a
 * given class and back.
 */
package com.obrenia.helper.util;

import com.alibaba.fastjson.JSON;

/** JSON 转换（fastjson） */
public class JsonKit {
    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
