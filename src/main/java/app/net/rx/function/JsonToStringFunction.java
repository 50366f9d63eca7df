/*
 * Logs each JSON response and passes it on as the compact JSON string made by a new Gson for each
 * element.
 */
package app.net.rx.function;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.annotations.NonNull;

import app.log.Logger;

import io.reactivex.functions.Function;

public class JsonToStringFunction implements Function<JsonElement, Object> {


    @Override
    public Object apply(@NonNull JsonElement jsonElement) throws Exception {
        Logger.log("HttpResponse:" + jsonElement.toString());
        return new Gson().toJson(jsonElement);
    }
}
