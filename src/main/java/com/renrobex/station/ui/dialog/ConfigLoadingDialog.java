/*
 * Shows an untitled modal dialog with a simulated sync progress bar, a failure state with a retry
 * button, and a reference count that closes it. Callers pair acquire and release around their
 * work, and release dismisses once the count reaches zero. On retry, a Timer ticks every 100 ms on
 * a background thread. Each tick, advanceProgress raises the shared progress value, and
 * refreshProgressView posts the bar width and percent text to the UI thread. showSyncFailed stops
 * the ticker and swaps the bar for the retry button, while dismiss unbinds the views and stops the
 * ticker.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import java.util.Timer;
import java.util.TimerTask;

import app.util.DensityUtils;

public class ConfigLoadingDialog extends Dialog {

    /**
     * Notified only after a retry tap has already reset the dialog to its syncing state, so the
     * listener just restarts the work.
     */
    public interface RetryListener {
        void onRetry();
    }

    @BindView(R.id.ll_progress)
    public LinearLayout llProgress;
    @BindView(R.id.view_progress)
    public View viewProgress;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.button_retry)
    public Button buttonRetry;

    private Unbinder unbinder;
    private Activity activity;

    /**
     * Number of outstanding acquire calls; release never lets it go below zero.
     */
    private int loadingCount = 0;
    /**
     * Percent shown by the bar: written on the timer thread, read inside the UI-thread runnable.
     */
    private double progress;
    /**
     * Pixel width of a full bar, set in adjustLayout; progress maps onto it linearly.
     */
    private double trackWidth;
    private Timer timer;
    private TimerTask timerTask;
    private RetryListener listener;

    public ConfigLoadingDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // activity supplies the display width and the UI thread.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void stopTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any earlier timer and task before creating new ones, so repeated retries never leave
     * two tickers running; with delay 0 the first tick runs at once.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                advanceProgress();
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    private void adjustLayout() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Four fifths of the display width using integer division, e.g. 1080 px gives 1080 / 5 * 4
        // = 864.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        lp.width = width;

        dialogWindow.setAttributes(lp);

        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) llProgress.getLayoutParams();
        // Margins scale with the dialog width: for 864 px, scaledWidth is 881, which gives a
        // bottom margin of 77, a top margin of 36 and a percent-text bottom margin of 20.
        int scaledWidth = (int) (width * 1.02);
        progressParams.bottomMargin = (int) (scaledWidth * 0.0882);
        progressParams.topMargin = (int) (scaledWidth * 0.0411);
        llProgress.setLayoutParams(progressParams);

        RelativeLayout.LayoutParams txtProgressParams = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();
        txtProgressParams.bottomMargin = (int) (scaledWidth * 0.0235);
        tvProgress.setLayoutParams(txtProgressParams);

        // The bar track is the dialog width minus 21 dp on each side, converted to pixels.
        int horizontalGap = DensityUtils.dpToPx(getContext(),21 * 2);
        trackWidth = width - horizontalGap;
    }

    // Simulated progress: steps get smaller as the value grows and stop just below 100
    private void advanceProgress() {
        // Each tick adds (increment + 0 to 20) * 2.5 / 100: below 50 that is 2.0 to 2.5 points,
        // between 90 and 98 only 0.025 to 0.525, and from 98 up to 100 nothing, so the bar stalls
        // there until a retry resets it.
        int increment = 0;
        if (progress < 50) {
            increment = 80;
        } else if (progress < 60) {
            increment = 60;
        } else if (progress < 80) {
            increment = 50;
        } else if (progress < 90) {
            increment = 30;
        } else if (progress < 98) {
            increment = 1;
        } else if (progress >= 100) {
            progress = 0;
        }

        if (increment > 0) {
            progress += (increment + Math.random() * 20) * 2.5 / 100d;
            refreshProgressView();
        }
    }

    private void refreshProgressView() {
        if (activity != null) {
            // The Timer thread must not touch views, so the update is posted to the UI thread; the
            // null checks cover ticks that arrive after unbind has cleared the fields.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewProgress != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewProgress.getLayoutParams();
                        // E.g. trackWidth 738 and progress 50.4 give a bar width of 371 px and the
                        // text 50%.
                        lp.width = (int) (trackWidth * progress / 100);
                        viewProgress.setLayoutParams(lp);
                    }
                    if (tvProgress != null) {
                        tvProgress.setText(String.format("%s%%", (int) progress));
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Nulling unbinder after the first unbind makes a repeat dismiss skip unbind, which would
        // throw on a cleared binding; stopping the timers ends further UI posts.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        stopTimers();
        super.dismiss();
    }

    /**
     * Touches views directly, so it must run on the UI thread while the views are still bound.
     */
    public synchronized void showSyncFailed() {
        stopTimers();
        llProgress.setVisibility(View.INVISIBLE);
        tvProgress.setVisibility(View.GONE);
        tvDesc.setText("同步失败，请确保网路环境正常，建议您使用Wi-Fi环境再次获取！");
        buttonRetry.setVisibility(View.VISIBLE);
    }

    public synchronized void acquire() {
        loadingCount++;
    }

    /**
     * Extra releases are clamped at zero, and every release that leaves the count at zero
     * dismisses; e.g. acquire, acquire, release keeps the dialog open, and a second release closes
     * it.
     */
    public synchronized void release() {
        loadingCount--;
        if (loadingCount < 0) {
            loadingCount = 0;
        }

        if (loadingCount == 0) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_config_loading);
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView because views are looked up in the window's decor
        // view; adjustLayout then relies on the bound views.
        unbinder = ButterKnife.bind(this);
        adjustLayout();
    }

    @OnClick({R.id.button_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_retry:
                // The ticker starts only here; count and progress are reset and the bar is redrawn
                // at 0% before the syncing views reappear and the listener runs.
                startTimer();

                loadingCount = 0;
                progress = 0;
                refreshProgressView();

                llProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                tvDesc.setText("数据正在同步中，请稍后…");
                buttonRetry.setVisibility(View.GONE);

                if (listener != null) {
                    listener.onRetry();
                }
                break;
            default:
                break;
        }
    }

    public void showDialog(RetryListener listener) {
        // The listener is replaced even when the dialog is already showing, in which case show is
        // skipped.
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }
}
