/*
 * Wraps one shared Gson instance, built once in the static initializer, to turn JSON text into
 * objects, lists and string-keyed maps, and to turn objects back into JSON text or a JsonArray
 * tree. The plain readers return null without parsing when the instance is absent. The OrThrow
 * variants and the writers call it directly and let Gson's parse exceptions reach the caller.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {

        if (gson != null) {
            return gson.fromJson(json, clazz);
        }

        return null;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {

        if (gson != null) {
            // The list type is built at runtime from clazz, so each element is read as that class
            // rather than as a generic map.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            return gson.fromJson(json, type);
        }

        return null;
    }

    public static <T> List<Map<String, T>> fromJsonListOfMaps(String json) {

        if (gson != null) {
            Type type = new TypeToken<List<Map<String, T>>>(){}.getType();
            return gson.fromJson(json, type);
        }

        return null;
    }

    public static <T> Map<String, T> fromJsonMap(String json) {

        if (gson != null) {
            Type type = new TypeToken<Map<String, T>>(){}.getType();
            return gson.fromJson(json, type);
        }

        return null;
    }

    public static <T> T fromJsonOrThrow(String json, Class<T> clazz) {

        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonListOrThrow(String json) {

        Type type = new TypeToken<List<T>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public static String toJson(Object obj) {

        return gson.toJson(obj);
    }

    public static <T> JsonArray toJsonArray(List<T> list) {

        Type type = new TypeToken<List<T>>(){}.getType();
        return gson.toJsonTree(list, type).getAsJsonArray();
    }
}
