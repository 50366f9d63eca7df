/*
 * A progress dialog that shows a ProgressBar and a bold percent label. Setters called before
 * onCreate cannot reach the bar yet, so they store their values in fields, and onCreate replays
 * them once the layout is inflated. After that, setters act on the bar directly and post message 0
 * to a handler. The handler reads the bar's current progress and max and rewrites the label. A
 * message is posted only when none is already queued, so a burst of updates collapses into one
 * label refresh.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrobex.station.R;

import java.text.NumberFormat;

public class DownloadProgressDialog extends Dialog {
    private Handler handler;
    private ProgressBar progressBar;
    private TextView percentView;
    private NumberFormat percentFormat;
    /**
     * Buffered values for max, progress and increments. They are used only until onCreate has
     * found the ProgressBar.
     */
    private int max;
    private int progress;
    /**
     * Sum of increments requested before the bar exists. For example, +3 then +4 leaves 7, which
     * is applied once in onCreate.
     */
    private int pendingIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private boolean indeterminate;
    /**
     * True between onStart and onStop. setProgress uses this flag, not the presence of the bar, to
     * decide whether to write to the bar.
     */
    private boolean started;

    /**
     * Create a Dialog window that uses the default dialog theme.
     *
     * @param context the context in which the dialog should run
     */
    public DownloadProgressDialog(Context context) {
        super(context);
        initPercentFormat();
    }

    /**
     * 初始化百分比显示的进度格式
     */
    private void initPercentFormat() {
        // Whole-percent formatting with no fraction digits, so a ratio of 0.456 is shown as "46%".
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * 发送更新进度条的消息
     */
    private void sendProgressUpdate() {
        //如果消息队列中没有消息
        if (handler != null && !handler.hasMessages(0)) {
            //发送空白消息
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Reports the bar's own max once it exists, and the buffered value before that.
     */
    public int getMax() {
        if (progressBar != null) {
            return progressBar.getMax();
        }

        return max;
    }

    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }

        return progress;
    }

    /**
     * The bar's incrementProgressBy does the arithmetic once created; before that, diffs
     * accumulate in pendingIncrement.
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            sendProgressUpdate();
        } else {
            pendingIncrement += diff;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendProgressUpdate();
        } else {
            this.max = max;
        }
    }

    /**
     * Before onStart, the value is kept in progress for onCreate to replay. Outside onStart/onStop
     * it is kept only in that field.
     */
    public void setProgress(int value) {
        if (started) {
            progressBar.setProgress(value);
            sendProgressUpdate();
        } else {
            progress = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must contain the views with ids progress and progress_percent, which are
        // looked up below.
        setContentView(R.layout.dialog_download_progress);
        // Created on the thread running onCreate. Each message recomputes the label from the bar.
        // For example, progress 30 and max 120 give 0.25, shown as "25%" with bold applied over
        // the whole string.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int progress = progressBar.getProgress();
                int max = progressBar.getMax();

                if (percentFormat != null) {
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(percentFormat.format(percent));
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0,
                            tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    percentView.setText(tmp);
                } else {
                    percentView.setText("");
                }
            }
        };
        progressBar = findViewById(R.id.progress);
        percentView = findViewById(R.id.progress_percent);

        // Only positive buffered values are replayed. setMax now takes the bar branch because
        // progressBar has just been assigned.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            // Calls the bar directly, because setProgress would only re-buffer: started stays
            // false until onStart.
            progressBar.setProgress(progress);
        }
        if (pendingIncrement > 0) {
            incrementProgressBy(pendingIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }

        // Applied unconditionally, so the buffered flag (false by default) always reaches the bar.
        setIndeterminate(indeterminate);

        // Posts one update so the label shows the replayed values before any later change.
        sendProgressUpdate();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
