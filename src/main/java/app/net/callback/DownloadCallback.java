/*
 * A response callback that also takes transfer progress: each progress report from the listener
 * interface goes straight to notifyProgress, while cancel, parsing, failure and success handling
 * stay abstract for each concrete download to supply.
 */
package app.net.callback;

import android.content.Context;

import app.net.upload.ProgressListener;

import com.renrobex.station.bean.entity.HttpResult;

import java.io.File;

public abstract class DownloadCallback<T> extends ResultCallback2<T> implements ProgressListener {

    public DownloadCallback(Context context) {
        super(context);
    }

    /**
     * Passes every argument through unchanged, so subclasses get the listener's values as they
     * were given.
     */
    @Override
    public void onProgress(File file, long current, long total, float speed, int progressNumber, int totalNumber) {
        notifyProgress(file, current, total, speed, progressNumber, totalNumber);
    }

    @Override
    public abstract void onRequestCancelled();

    @Override
    public abstract T convertData(String json);

    @Override
    public abstract void onFailed(int code, String message);

    @Override
    public abstract void onSucceeded(HttpResult<T> result);

    public abstract void notifyProgress(File file, long current, long total, float speed, int progressNumber, int totalNumber);
}
