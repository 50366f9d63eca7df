// Stand-in for the LitePal ORM (not served here): result of an "async" save. The save has
// already run when this is returned; the listener is called on the main looper.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private final boolean success;

    public SaveExecutor(boolean success) {
        this.success = success;
    }

    public void listen(final SaveCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(success));
        }
    }
}
