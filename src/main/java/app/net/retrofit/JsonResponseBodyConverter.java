/*
 * Reads a response whose body is zlib-compressed JSON. It inflates the bytes with ZlibUtil, makes
 * a String from them and parses that with the Gson adapter for the target type.
 */
package app.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // bytes() reads the whole body into memory before it is inflated.
        byte[] bytes = ZlibUtil.decompress(value.bytes());

        String response = new String(bytes);
        return adapter.fromJson(response);
    }

}
