package app.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import u.c0;
import u.x;

import v.c;
import v.d;
import v.j_2;
import v.o_2;

public final class JsonRequestBodyConverter<T> implements Converter<T, c0> {
    private static final x MEDIA_TYPE = x.d("application/json; charset=UTF-8");
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    private c0 wrapBody(final c0 body){
        return new c0() {
            @Override
            public x contentType() {
                return body.contentType();
            }
            @Override
            public void writeTo(d sink) throws IOException {
                d gzipSink = o_2.c(new j_2(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
            @Override
            public long contentLength() {
                return -1;
            }
        };
    }

    @Override
    public c0 convert(T value) throws IOException {
        // The JSON is written to an in-memory buffer first, so the body has a fixed length and is
        // sent as UTF-8 JSON without compression.
        c buffer = new c();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.m0(), CHARSET);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter; without it buffered characters
        // would be missing from the body.
        jsonWriter.close();
        return c0.create(MEDIA_TYPE, buffer.c0());
    }
}
