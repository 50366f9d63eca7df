/*
 * Presents up to five status options and reports a choice as a pair of codes: the status the
 * caller passed in and the code mapped from the tapped view. The show methods call show first,
 * because the first show runs onCreate, which inflates the layout and binds textViews. Each show
 * method hides at most one option chosen by isHide, and any tap cancels the dialog. onStop drops
 * both the listener and the bindings, so the listener must be set again before the dialog is
 * reused.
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

public class PullStatus2Dialog extends Dialog {

	@BindViews({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPull, R.id.tv_scan_pull})
	public List<TextView> textViews;

	private StatusClickListener statusListener;
	private int currentStatus = -1;

	public Unbinder unbinder;

	public PullStatus2Dialog(@NonNull Context context) {
		super(context, R.style.Loading_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}


	/**
	 * isHide 0 shows every option, while 1 to 5 hides the option at index isHide-1; for example,
	 * isHide 3 hides tv_exitPull. When the first option stays visible and isHide is 2, 3 or 4, its
	 * label is replaced with a fixed text.
	 */
	public void showWithStatus(final int status, int currentStatus, int isHide) {
		show();
		this.currentStatus = currentStatus;
		for (int i = 0; i < textViews.size(); i++) {
			if (isHide == 0) {
				textViews.get(i).setVisibility(View.VISIBLE);
			} else if (i + 1 == isHide) {
				textViews.get(i).setVisibility(View.GONE);
			} else {
				textViews.get(i).setVisibility(View.VISIBLE);
			}
		}
		if (textViews.get(0).getVisibility() == View.VISIBLE && (isHide == 2 || isHide == 3 || isHide == 4)) {
			textViews.get(0).setText("重新入库");
		}
	}

	/**
	 * Same as showWithStatus, but the fifth option, tv_scan_pull, is hidden afterwards whatever
	 * isHide is.
	 */
	public void showWithStatusHideLast(final int status, int currentStatus, int isHide) {
		show();
		this.currentStatus = currentStatus;
		for (int i = 0; i < textViews.size(); i++) {
			if (isHide == 0) {
				textViews.get(i).setVisibility(View.VISIBLE);
			} else if (i + 1 == isHide) {
				textViews.get(i).setVisibility(View.GONE);
			} else {
				textViews.get(i).setVisibility(View.VISIBLE);
			}
		}
		if (textViews.get(0).getVisibility() == View.VISIBLE && (isHide == 2 || isHide == 3 || isHide == 4)) {
			textViews.get(0).setText("重新入库");
		}
		textViews.get(4).setVisibility(View.GONE);
	}

	@OnClick({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPull, R.id.tv_scan_pull})
	public void onClick(View v) {
		// An unmatched id leaves status at -1, so the listener is skipped. For example, tapping
		// tv_takePull with currentStatus 4 reports (4, 2). The dialog is cancelled in every case.
		int status = -1;
		int i = v.getId();
		if (i == R.id.tv_waitPull) {
			status = 4;
		} else if (i == R.id.tv_takePull) {
			status = 2;
		} else if (i == R.id.tv_exitPull) {
			status = 3;
		} else if (i == R.id.tv_questionPull) {
			status = 5;
		} else if (i == R.id.tv_scan_pull) {
			status = 6;
		}

		if (statusListener != null && status > 0) {
			statusListener.onStatusClick(currentStatus, status);
		}
		cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pull_status2);
		unbinder = ButterKnife.bind(this);
	}

	@Override
	public void onStop() {
		// Clearing the listener here means any tap after the next show is dropped unless
		// setOnStatusClickListener is called again.
		statusListener = null;
		if (unbinder != null) {
			unbinder.unbind();
		}
		unbinder = null;
		super.onStop();
	}

	public interface StatusClickListener {
		void onStatusClick(int status, int newStatus);
	}

	public void setOnStatusClickListener(StatusClickListener listener) {
		statusListener = listener;
	}

}
