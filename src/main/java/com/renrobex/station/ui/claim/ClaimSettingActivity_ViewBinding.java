/*
 * Binds the claim-settings screen's views into fields of ClaimSettingActivity, hooks listeners to
 * them and loads two string arrays from resources. The constructor looks up each required view by
 * id, casts it and stores it on the activity. Two radio buttons forward check changes to
 * onFocusChange, and every clickable view forwards to onViewClicked. Views that carry a listener
 * are also kept here, so unbind can detach those listeners after it nulls the activity's view
 * fields. Construct once after the layout is set and call unbind at most once, since a second call
 * throws.
 */
package com.renrobex.station.ui.claim;

import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import com.renrobex.station.R;

/**
 * 认领管理设置
 */
public class ClaimSettingActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind runs; unbind's guard reads a null here as "already
     * cleared".
     */
    private ClaimSettingActivity activity;

    /**
     * Only views that get a listener are kept in these fields, because unbind must reach them
     * again to remove the listener; views stored solely on the activity need no copy here.
     */
    private View rbDefaultStorageView;
    private View rbAgainStorageView;
    private View tvRulesNumView;
    private View ivStorageDesView;
    private View rlSendMethodView;
    private View rlSendNameView;
    private View tvTempContentView;
    private View tvStartScanView;
    private View rlCollectionView;
    private View ivVideoView;
    private View ivBackView;

    @UiThread
    public ClaimSettingActivity_ViewBinding(ClaimSettingActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set, or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClaimSettingActivity_ViewBinding(final ClaimSettingActivity target, View source) {
        activity = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing from the layout, so a layout change that drops any of these ids fails here at
        // bind time rather than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // Both radio buttons share one onFocusChange handler, which receives the button itself and
        // its new state, so the activity must tell the buttons apart by buttonView. The callback
        // fires on unchecking as well as on checking, so one switch between the two can produce
        // two calls.
        view = Utils.findRequiredView(source, R.id.rb_default_storage, "field 'rbDefaultStorage' and method 'onFocusChange'");
        target.rbDefaultStorage = Utils.castView(view, R.id.rb_default_storage, "field 'rbDefaultStorage'", RadioButton.class);
        rbDefaultStorageView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView,isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_again_storage, "field 'rbAgainStorage' and method 'onFocusChange'");
        target.rbAgainStorage = Utils.castView(view, R.id.rb_again_storage, "field 'rbAgainStorage'", RadioButton.class);
        rbAgainStorageView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView,isChecked);
            }
        });
        target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_rules_num, "field 'tvRulesNum' and method 'onViewClicked'");
        target.tvRulesNum = Utils.castView(view, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
        tvRulesNumView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every clickable view funnels into the same onViewClicked, and the activity
                // branches on the clicked view's id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_storage_des, "field 'ivStorageDes' and method 'onViewClicked'");
        target.ivStorageDes = Utils.castView(view, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
        ivStorageDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.llSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
        target.ivMethodRight = Utils.findRequiredViewAsType(source, R.id.iv_method_right, "field 'ivMethodRight'", ImageView.class);
        target.tvSendMethod = Utils.findRequiredViewAsType(source, R.id.tv_send_method, "field 'tvSendMethod'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_send_method, "field 'rlSendMethod' and method 'onViewClicked'");
        target.rlSendMethod = Utils.castView(view, R.id.rl_send_method, "field 'rlSendMethod'", RelativeLayout.class);
        rlSendMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", TextView.class);
        target.ivNameRight = Utils.findRequiredViewAsType(source, R.id.iv_name_right, "field 'ivNameRight'", ImageView.class);
        target.tvTempName = Utils.findRequiredViewAsType(source, R.id.tv_temp_name, "field 'tvTempName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_send_name, "field 'rlSendName' and method 'onViewClicked'");
        target.rlSendName = Utils.castView(view, R.id.rl_send_name, "field 'rlSendName'", RelativeLayout.class);
        rlSendNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_temp_content, "field 'tvTempContent' and method 'onViewClicked'");
        target.tvTempContent = Utils.castView(view, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
        tvTempContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'tvStartScan' and method 'onViewClicked'");
        target.tvStartScan = Utils.castView(view, R.id.tv_start_scan, "field 'tvStartScan'", TextView.class);
        tvStartScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The id and the activity field keep the mixed-case spelling rl_Collection; the layout id
        // and the field name must match it exactly.
        view = Utils.findRequiredView(source, R.id.rl_Collection, "field 'rl_Collection' and method 'onViewClicked'");
        target.rl_Collection = Utils.castView(view, R.id.rl_Collection, "field 'rl_Collection'", RelativeLayout.class);
        rlCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back button is bound only for its click, with no activity field, so unbind only
        // clears its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Both arrays come from the resources of the source view's context. They are read once
        // here, and unbind leaves them on the activity.
        Resources resources = source.getContext().getResources();
        target.sendModes = resources.getStringArray(R.array.rules_num);
        target.sendMethod = resources.getStringArray(R.array.send_method);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field to a local and nulls it before clearing anything, so a repeated unbind
        // hits the exception instead of clearing twice.
        ClaimSettingActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Nulling the activity's view fields drops its references to the inflated view tree, so
        // code running after teardown sees null instead of detached views.
        target.tvTitle = null;
        target.rbDefaultStorage = null;
        target.rbAgainStorage = null;
        target.etStorageNo = null;
        target.tvRulesNum = null;
        target.ivStorageDes = null;
        target.etStartingNumber = null;
        target.llItem = null;
        target.llSettings = null;
        target.ivMethodRight = null;
        target.tvSendMethod = null;
        target.rlSendMethod = null;
        target.tvSendName = null;
        target.ivNameRight = null;
        target.tvTempName = null;
        target.rlSendName = null;
        target.tvTempContent = null;
        target.tvStartScan = null;
        target.rl_Collection = null;
        target.ivVideo = null;

        ((CompoundButton) rbDefaultStorageView).setOnCheckedChangeListener(null);
        rbDefaultStorageView = null;
        ((CompoundButton) rbAgainStorageView).setOnCheckedChangeListener(null);
        rbAgainStorageView = null;
        tvRulesNumView.setOnClickListener(null);
        tvRulesNumView = null;
        ivStorageDesView.setOnClickListener(null);
        ivStorageDesView = null;
        rlSendMethodView.setOnClickListener(null);
        rlSendMethodView = null;
        rlSendNameView.setOnClickListener(null);
        rlSendNameView = null;
        tvTempContentView.setOnClickListener(null);
        tvTempContentView = null;
        tvStartScanView.setOnClickListener(null);
        tvStartScanView = null;
        rlCollectionView.setOnClickListener(null);
        rlCollectionView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
