/*
 * Wraps a RequestBody so that progress on one chunk of a file is reported while the body is
 * written. writeTo sends the body's bytes through a CountingSink, which adds up the bytes written.
 * When a listener is present, the sink posts a ProgressNotifier to the HttpRequest.Config handler
 * on every write. The notifier computes the fraction written and calls the listener with the file
 * and the chunk's position. Content type and length come straight from the wrapped body.
 */
package app.net.upload;

import java.io.File;
import java.io.IOException;

import app.http.HttpRequest;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    private RequestBody body;
    //进度回调接口
    private final ProgressListener listener;

    private File file;

    private int chunkIndex;

    private int chunktTotal;

    //包装完成的BufferedSink
    private BufferedSink sink;

    /**
     * chunkIndex and chunktTotal are passed on to the listener unchanged; nothing here checks
     * them.
     */
    public ProgressRequestBody(RequestBody body, File file, int chunkIndex, int chunktTotal, ProgressListener progressListener) {
        this.file = file;
        this.chunkIndex = chunkIndex;
        this.chunktTotal = chunktTotal;
        this.body = body;
        this.listener = progressListener;
    }

    /**
     * 重写调用实际的请求体的contentType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a second write (a retry or a logging
        // interceptor) reaches its own sink and is counted on its own.
        this.sink = Okio.buffer(wrapSink(sink));//包装完成的BufferedSink
        //写入
        body.writeTo(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    /**
     * 包装sink
     */
    private Sink wrapSink(Sink sink) {
        return new CountingSink(this, sink);
    }

    public class CountingSink extends ForwardingSink {

        /**
         * The counters start at zero for each new sink, so every writeTo reports from 0.
         */
        public long bytesWritten = 0;//当前写入字节数
        public long totalBytes = 0;//总字节长度，避免多次调用contentLength()方法
        public final ProgressRequestBody requestBody;

        public CountingSink(ProgressRequestBody requestBody, Sink delegate) {
            super(delegate);
            this.requestBody = requestBody;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are passed on before they are counted, so a write that throws is not counted.
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The length is fetched on the first write. A body that reports 0 is asked again on
            // every write.
            if (totalBytes == 0) {
                totalBytes = requestBody.contentLength();
            }
            //回调进度接口
            if (getListener(requestBody) != null) {
                // onProgress runs on the HttpRequest.Config handler's thread, not the writing thread, so
                // by the time it runs bytesWritten may already include later writes.
                HttpRequest.Config.getInstance().getHandler().post(new ProgressNotifier(this));
            }
        }

        public class ProgressNotifier implements Runnable {

            public final CountingSink countingSink;

            public ProgressNotifier(CountingSink countingSink) {
                this.countingSink = countingSink;
            }

            @Override
            public void run() {
                // Example: 2048 of 8192 bytes gives 0.25, a fraction between 0 and 1, not a
                // percentage. A length of 0 gives NaN or Infinity.
                final float percent = (float) countingSink.bytesWritten / (float) countingSink.totalBytes;
                getListener(countingSink.requestBody).onProgress(getFile(countingSink.requestBody), countingSink.bytesWritten, countingSink.totalBytes,
                        percent,
                        getChunkIndex(countingSink.requestBody), getChunktTotal(countingSink.requestBody));
            }
        }
    }

    /**
     * These static accessors let the nested sink and notifier read the enclosing body's private
     * fields through the reference they hold.
     */
    public static ProgressListener getListener(ProgressRequestBody progressRequestBody) {
        return progressRequestBody.listener;
    }

    public static File getFile(ProgressRequestBody progressRequestBody) {
        return progressRequestBody.file;
    }

    public static int getChunkIndex(ProgressRequestBody progressRequestBody) {
        return progressRequestBody.chunkIndex;
    }

    public static int getChunktTotal(ProgressRequestBody progressRequestBody) {
        return progressRequestBody.chunktTotal;
    }

}
