/*
 * Plugs Gson into Retrofit, so request bodies are written as JSON and response bodies are inflated
 * and then parsed from JSON. Each converter gets the Gson TypeAdapter for the exact declared type
 * and shares the one Gson instance that the factory holds.
 */
package app.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        // A null Gson is rejected when the factory is created, so the converters are never built
        // with one.
        Objects.requireNonNull(gson, "gson == null");
        return new JsonConverterFactory(gson);
    }

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up here, when Retrofit asks for a converter, and is then reused by
        // that converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }
}
