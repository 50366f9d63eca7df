/*
 * Holds only the ResultCallback interface; the private constructor stops instances, so callers
 * implement the nested interface directly.
 */
package app.util;

import okhttp3.Call;

/**
 * Callback of the plain OkHttp requests in OkHttpGetConfigUtil. Both methods run on OkHttp's
 * thread, not the main thread.
 */
public class OkHttpUtil {

    private OkHttpUtil() {
    }

    public interface ResultCallback {

        /**
         * @param error the exception's message, or "" when it has none
         */
        void onFailure(Call call, String error);

        /**
         * @param data the whole response body, whatever the HTTP status
         */
        void onSuccess(Call call, String data);
    }
}
