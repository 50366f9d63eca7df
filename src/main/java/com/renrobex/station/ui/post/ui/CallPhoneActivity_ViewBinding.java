/*
 * Binds the dial-pad screen of CallPhoneActivity, the Java type that onClick and onLongClick are
 * called on. etPhone is the only view stored on the activity. Seventeen more views are wired as
 * click sources: the back control, the digit keys one to nine and zero, a segment key, delete,
 * voice, contacts, call and scan. They all forward to the activity's single onClick, which must
 * tell them apart by view id. The delete key also forwards long presses to onLongClick. unbind
 * undoes all of this once, so that the views no longer reference the activity.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CallPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind; a null value means the bindings were
     * already cleared.
     */
    private CallPhoneActivity target;

    /**
     * Each of these fields keeps a clickable view only so unbind can detach its listeners; none of
     * these views is stored on the activity.
     */
    private View llBackView;

    private View tvOneView;

    private View tvTwoView;

    private View tvThreeView;

    private View tvFourView;

    private View tvFiveView;

    private View tvSixView;

    private View tvSevenView;

    private View tvEightView;

    private View tvNineView;

    private View tvSegmentView;

    private View tvZeroView;

    private View tvDeleteView;

    private View ivVoiceView;

    private View tvContactsView;

    private View llCallView;

    private View ivScanView;

    /**
     * Searches from the window's decor view, so setContentView must already have run; otherwise
     * the first required lookup throws IllegalStateException.
     */
    @UiThread
    public CallPhoneActivity_ViewBinding(CallPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binding runs top to bottom and stops at the first missing id, which throws with the quoted
     * description; views after that point get no listener.
     */
    @UiThread
    public CallPhoneActivity_ViewBinding(final CallPhoneActivity target, View source) {
        this.target = target;

        View view;
        // Looked up and cast to EditText in one step; a view of another type under this id throws
        // rather than being assigned.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.activity_call_phone_et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBackView = view;
        // Debounced: a second tap that lands before ButterKnife re-enables clicks on the main
        // thread is dropped. This also holds across different keys, because the gate is shared by
        // the debounced listeners, so two digits tapped in the same frame register as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The digit keys follow one pattern: look the view up, keep it for unbind, forward the
        // tap. The digit a key stands for can only come from its id inside onClick.
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_one, "method 'onClick'");
        tvOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_two, "method 'onClick'");
        tvTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_three, "method 'onClick'");
        tvThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_four, "method 'onClick'");
        tvFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_five, "method 'onClick'");
        tvFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_six, "method 'onClick'");
        tvSixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_seven, "method 'onClick'");
        tvSevenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_eight, "method 'onClick'");
        tvEightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_nine, "method 'onClick'");
        tvNineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_segment, "method 'onClick'");
        tvSegmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_zero, "method 'onClick'");
        tvZeroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The description lists both methods, so a missing view reports that the click and
        // long-press bindings both failed.
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_delete, "method 'onClick' and method 'onLongClick'");
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The long-press listener is plain, not debounced, so a long press always reaches the
        // activity.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                // The activity's boolean is passed straight back to Android: true consumes the
                // press, and the normal click is then not performed on release, so the delete key
                // does not also run onClick after a handled long press.
                return target.onLongClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_iv_voice, "method 'onClick'");
        ivVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_contacts, "method 'onClick'");
        tvContactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_ll_call, "method 'onClick'");
        llCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_call_phone_iv_scan, "method 'onClick'");
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Must be called exactly once; it nulls etPhone on the activity and removes every listener
     * that captures target.
     */
    @Override
    @CallSuper
    public void unbind() {
        CallPhoneActivity target = this.target;
        // A repeated unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
        tvOneView.setOnClickListener(null);
        tvOneView = null;
        tvTwoView.setOnClickListener(null);
        tvTwoView = null;
        tvThreeView.setOnClickListener(null);
        tvThreeView = null;
        tvFourView.setOnClickListener(null);
        tvFourView = null;
        tvFiveView.setOnClickListener(null);
        tvFiveView = null;
        tvSixView.setOnClickListener(null);
        tvSixView = null;
        tvSevenView.setOnClickListener(null);
        tvSevenView = null;
        tvEightView.setOnClickListener(null);
        tvEightView = null;
        tvNineView.setOnClickListener(null);
        tvNineView = null;
        tvSegmentView.setOnClickListener(null);
        tvSegmentView = null;
        tvZeroView.setOnClickListener(null);
        tvZeroView = null;
        // The delete key is the one view with two listeners, so both are cleared before its
        // reference is dropped.
        tvDeleteView.setOnClickListener(null);
        tvDeleteView.setOnLongClickListener(null);
        tvDeleteView = null;
        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;
        tvContactsView.setOnClickListener(null);
        tvContactsView = null;
        llCallView.setOnClickListener(null);
        llCallView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
    }
}
