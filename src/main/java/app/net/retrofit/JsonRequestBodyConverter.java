/*
 * Turns a value into a UTF-8 JSON request body by streaming it through a Gson JsonWriter into an
 * in-memory okio Buffer. The wrapBody helper builds a body that gzips another body's bytes as they
 * are written.
 */
package app.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    private RequestBody wrapBody(final RequestBody body){
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer. Without the close, the receiver
                // would get a gzip stream with no end.
                gzipSink.close();
            }
            @Override
            public long contentLength() {
                // The value -1 tells OkHttp that the length is unknown, because the compressed
                // size is known only after writing. OkHttp then sends the body chunked.
                return -1;
            }
        };
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), CHARSET);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes it through the OutputStreamWriter into the buffer.
        // Reading the buffer before this could give partial JSON.
        jsonWriter.close();
        // The whole JSON text is held in memory and copied out as a ByteString, so the body has a
        // known length.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
