/*
 * Popup that offers up to four status choices and reports the chosen one, together with the status
 * it was opened for, to a registered listener. showStatus opens the dialog, stores the current
 * status and hides one option. A click maps the tapped view to a new status code, notifies the
 * listener and closes. Views are bound in onCreate and released in onStop, so textViews is only
 * usable between those two.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import java.util.List;

public class PullStatusDialog extends Dialog {
    /**
     * Status passed to the last showStatus call; -1 until then, and sent back as originStatus.
     */
    private int currentStatus = -1;
    public Unbinder unbinder;
    @BindViews({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPull})
    public List<TextView> textViews;
    private OnStatusClickListener listener;

    public PullStatusDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // hideStatus is 1-based: the matching entry of textViews is hidden
    public void showStatus(int hideStatus, int status, int pull_type) {
        // show() must come first: on the first show it runs onCreate, which binds the textViews
        // used just below.
        show();
        currentStatus = status;
        for (int i = 0; i < textViews.size(); i++) {
            // Example: hideStatus 2 hides index 1, the take view; a value outside 1 to 4 hides
            // nothing and leaves all four visible.
            if (i + 1 == hideStatus) textViews.get(i).setVisibility(View.GONE);
            else textViews.get(i).setVisibility(View.VISIBLE);
        }
        // Only the first option can be relabelled; other pull types, or a hidden first option,
        // leave its text as it already is.
        if (textViews.get(0).getVisibility() == View.VISIBLE && (pull_type == 2 || pull_type == 3 || pull_type == 4)) {

            textViews.get(0).setText("重新入库");
        }

    }

    @OnClick({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPull})
    public void onClick(View view) {
        int status = -1;
        // Maps views to status codes: wait 4, take 2, exit 3, question 5; any other id leaves -1.
        switch (view.getId()) {
            case R.id.tv_waitPull:
                status = 4;
                break;
            case R.id.tv_takePull:
                status = 2;
                break;
            case R.id.tv_exitPull:
                status = 3;
                break;
            case R.id.tv_questionPull:
                status = 5;
                break;
        }
        // The status > 0 check keeps an unmapped id from reaching the listener; the dialog still
        // closes either way.
        if (listener != null && status > 0) {
            listener.onStatusClick(currentStatus, status);
        }
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pull_status);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onStop() {
        // The listener is cleared, so a caller must register again before the next use; unbinder
        // is nulled because a second unbind throws.
        listener = null;
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onStop();
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    public interface OnStatusClickListener {
        /**
         * originStatus is the status given to showStatus, newStatus the code mapped from the
         * tapped view.
         */
        void onStatusClick(int originStatus, int newStatus);
    }
}
