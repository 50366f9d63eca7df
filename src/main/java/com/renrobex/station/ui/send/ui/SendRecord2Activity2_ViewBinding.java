/*
 * Connects SendRecord2Activity2's annotated fields, string array and handlers to a view tree. The
 * constructor looks up each view by id, stores it in the activity's field, and attaches listeners
 * that call onViewClicked or onFocusChange. Views that get a listener are also kept in private
 * fields so unbind can detach those listeners later. unbind may run only once: it nulls the
 * activity's view fields and the kept views, and a second call throws. The one-argument
 * constructor searches the window's decor view, so the content view must already be set.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;

public class SendRecord2Activity2_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which also marks the bindings as cleared.
     */
    private SendRecord2Activity2 target;

    @UiThread
    public SendRecord2Activity2_ViewBinding(SendRecord2Activity2 target) {
        // Uses the whole window as the search root, so every id below must be in the layout
        // already set on the activity or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendRecord2Activity2_ViewBinding(SendRecord2Activity2 target, View source) {
        this.target = target;

        // Throws IllegalStateException when the id is missing or the view has another type; the
        // quoted text only names the field in that message.
        target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", CCardView.class);
        target.maskViewHead = Utils.findRequiredView(source, R.id.maskView_head, "field 'maskViewHead'");
        // Reused for each view that also needs a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        // Kept so unbind can remove the listener from this exact view.
        llBackView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The radio buttons get a checked-change listener instead of a click listener, and it
        // fires for both checking and unchecking, passing the new state on.
        view = Utils.findRequiredView(source, R.id.rb_details, "field 'rbDetails' and method 'onFocusChange'");
        target.rbDetails = Utils.castView(view, R.id.rb_details, "field 'rbDetails'", RadioButton.class);
        rbDetailsView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_batch, "field 'rbBatch' and method 'onFocusChange'");
        target.rbBatch = Utils.castView(view, R.id.rb_batch, "field 'rbBatch'", RadioButton.class);
        rbBatchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_showSearch, "field 'rlShowSearch' and method 'onViewClicked'");
        target.rlShowSearch = Utils.castView(view, R.id.rl_showSearch, "field 'rlShowSearch'", LinearLayout.class);
        rlShowSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        llCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record_detail, "field 'tv_record_detail' and method 'onViewClicked'");
        target.tv_record_detail = Utils.castView(view, R.id.tv_record_detail, "field 'tv_record_detail'", TextView.class);
        tvRecordDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record_batch, "field 'tv_record_batch' and method 'onViewClicked'");
        target.tv_record_batch = Utils.castView(view, R.id.tv_record_batch, "field 'tv_record_batch'", TextView.class);
        tvRecordBatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound to a field only; no listener is attached.
        target.pil_switch_record = Utils.findRequiredViewAsType(source, R.id.pil_switch_record, "field 'pil_switch_record'", PositonIndicatorLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", CompleteEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'll_search_mode' and method 'onViewClicked'");
        target.ll_search_mode = Utils.castView(view, R.id.ll_search_mode, "field 'll_search_mode'", LinearLayout.class);
        llSearchModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        // iv_video and tv_title have no field in the activity, so only their listener is attached
        // and the view is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'onViewClicked'");
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Read from the source view's resources, so the activity's getTitles returns this array.
        target.searchModeList = source.getContext().getResources().getStringArray(R.array.search_header_2);
    }

    /**
     * Clears the activity's fields first, then detaches every listener this binding attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        SendRecord2Activity2 target = this.target;
        // A second call finds target already null and throws instead of unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later call sees the bindings as gone.
        this.target = null;

        target.includeHead = null;
        target.maskViewHead = null;
        target.llBack = null;
        target.rbDetails = null;
        target.rbBatch = null;
        target.rlShowSearch = null;
        target.rlTitle = null;
        target.llCancel = null;
        target.tv_record_detail = null;
        target.tv_record_batch = null;
        target.pil_switch_record = null;
        target.ivScan = null;
        target.etSearchKey = null;
        target.ivDelete = null;
        target.rlSearch = null;
        target.flFragment = null;
        target.ll_search_mode = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;

        // Each listener holds a reference to the activity, so detaching them keeps the views from
        // reaching it after unbind.
        llBackView.setOnClickListener(null);
        llBackView = null;
        ((CompoundButton) rbDetailsView).setOnCheckedChangeListener(null);
        rbDetailsView = null;
        ((CompoundButton) rbBatchView).setOnCheckedChangeListener(null);
        rbBatchView = null;
        rlShowSearchView.setOnClickListener(null);
        rlShowSearchView = null;
        llCancelView.setOnClickListener(null);
        llCancelView = null;
        tvRecordDetailView.setOnClickListener(null);
        tvRecordDetailView = null;
        tvRecordBatchView.setOnClickListener(null);
        tvRecordBatchView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        llSearchModeView.setOnClickListener(null);
        llSearchModeView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
    }

    /**
     * Views carrying listeners, stored separately because two of them have no field in the
     * activity.
     */
    private View llBackView;
    private View rbDetailsView;
    private View rbBatchView;
    private View rlShowSearchView;
    private View llCancelView;
    private View tvRecordDetailView;
    private View tvRecordBatchView;
    private View ivScanView;
    private View ivDeleteView;
    private View llSearchModeView;
    private View ivVideoView;
    private View tvTitleView;
}
