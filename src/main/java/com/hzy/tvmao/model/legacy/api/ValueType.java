/*
 * Names the target of a JSON parse by a Class or a TypeReference; get passes the string to the
 * SDK's JSON proxy, and a TypeReference takes precedence.
 */
package com.hzy.tvmao.model.legacy.api;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.utils.json.TypeReference;

import org.json.JSONObject;

public class ValueType<T> {

    private TypeReference<T> tpref;
    private Class<T> clazz;

    public ValueType(Class<T> clazz) {
        this.clazz = clazz;
    }

    public ValueType(TypeReference<T> tpref) {
        this.tpref = tpref;
    }

    public static <T> ValueType<T> from(Class<T> clz) {
        return new ValueType<T>(clz);
    }

    public static <T> ValueType<T> from(TypeReference<T> tpref) {
        return new ValueType<T>(tpref);
    }

    @SuppressWarnings("unchecked")
    public T get(String json) throws Exception {
        if (tpref != null) {
            return KookongSDK.getJsonProxy().fromJsonByType(json, tpref);
        }
        if (clazz == null || clazz == JSONObject.class) {
            // With no class, or with JSONObject, a non-empty string becomes a JSONObject and an
            // empty string is returned unparsed, cast to T.
            return (T) ((json.length() > 0) ? new JSONObject(json) : "");
        }
        return KookongSDK.getJsonProxy().fromJsonByClass(json, clazz);
    }
}
