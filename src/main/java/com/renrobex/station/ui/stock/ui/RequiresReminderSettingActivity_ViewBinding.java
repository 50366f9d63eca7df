/*
 * Attaches RequiresReminderSettingActivity's fields to the views of its layout and sends clicks on
 * seven of them to its single onViewClicked. Each view is found by ID under a root view and cast
 * to the field's type, and a missing or mistyped view fails at once. Clickable views are also
 * stored here so their listeners can be removed. The five-element textViews list and the
 * sendMethod array are filled last. unbind clears the activity's view fields and listeners and can
 * be called only once.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class RequiresReminderSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; that state is what lets unbind reject a second
     * call.
     */
    private RequiresReminderSettingActivity target;

    /**
     * One field per view that gets a click listener; these outlive the activity's own references
     * during unbind, so each listener can still be removed.
     */
    private View backView;
    private View startTimeView;
    private View endTimeView;
    private View sendMethodView;
    private View sendNameView;
    private View ruleSaveView;
    private View tempContentView;

    @UiThread
    public RequiresReminderSettingActivity_ViewBinding(RequiresReminderSettingActivity target) {
        // Searching from the decor view covers the whole window, so the content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RequiresReminderSettingActivity_ViewBinding(final RequiresReminderSettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error thrown when the view is missing or of
        // the wrong class, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // Debounced so a rapid second tap is dropped before the activity's handler runs twice, for
        // example starting the template picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound with no listener only fill fields; clicks on them do nothing through this
        // binding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvStorageTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_storage_time_start, "field 'tvStorageTimeStart'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
        target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvStorageTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_storage_time_end, "field 'tvStorageTimeEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
        target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSendMethod = Utils.findRequiredViewAsType(source, R.id.tv_send_method, "field 'tvSendMethod'", TextView.class);
        target.ivMethodRight = Utils.findRequiredViewAsType(source, R.id.iv_method_right, "field 'ivMethodRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_send_method, "field 'rlSendMethod' and method 'onViewClicked'");
        target.rlSendMethod = Utils.castView(view, R.id.rl_send_method, "field 'rlSendMethod'", RelativeLayout.class);
        sendMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", TextView.class);
        target.ivNameRight = Utils.findRequiredViewAsType(source, R.id.iv_name_right, "field 'ivNameRight'", ImageView.class);
        target.tvTempName = Utils.findRequiredViewAsType(source, R.id.tv_temp_name, "field 'tvTempName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_send_name, "field 'rlSendName' and method 'onViewClicked'");
        target.rlSendName = Utils.castView(view, R.id.rl_send_name, "field 'rlSendName'", RelativeLayout.class);
        sendNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Unlike the other texts, the template content text is itself clickable, and it leads to
        // the same handler as the template-name row.
        view = Utils.findRequiredView(source, R.id.tv_temp_content, "field 'tvTempContent' and method 'onViewClicked'");
        target.tvTempContent = Utils.castView(view, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
        tempContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rule_save, "field 'tvRuleSave' and method 'onViewClicked'");
        target.tvRuleSave = Utils.castView(view, R.id.tv_rule_save, "field 'tvRuleSave'", TextView.class);
        ruleSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The required lookups never return null, so the filtered list keeps all five entries in
        // this order; the activity's getTextView relies on it, with getTextView(3) giving
        // tv_temp_name.
        target.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_storage_time_start, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_storage_time_end, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send_method, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_temp_name, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'textViews'", TextView.class));
        Context context = source.getContext();
        // Resolved through the root view's context; unbind does not clear this array.
        target.sendMethod = context.getResources().getStringArray(R.array.send_method);
    }

    @Override
    @CallSuper
    public void unbind() {
        RequiresReminderSettingActivity target = this.target;
        // Calling unbind again throws here rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields leaves this binding unusable even if a later step
        // fails.
        this.target = null;

        // Nulling these lets the views be collected even while the activity object is still
        // referenced.
        target.llBack = null;
        target.tvTitle = null;
        target.tvStorageTimeStart = null;
        target.rlStartTime = null;
        target.tvEndTime = null;
        target.tvStorageTimeEnd = null;
        target.rlEndTime = null;
        target.tvSendMethod = null;
        target.ivMethodRight = null;
        target.rlSendMethod = null;
        target.tvSendName = null;
        target.ivNameRight = null;
        target.tvTempName = null;
        target.rlSendName = null;
        target.tvTempContent = null;
        target.tvRuleSave = null;
        target.textViews = null;

        // Each kept view drops its listener, so the anonymous class that captures the activity is
        // released.
        backView.setOnClickListener(null);
        backView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        sendMethodView.setOnClickListener(null);
        sendMethodView = null;
        sendNameView.setOnClickListener(null);
        sendNameView = null;
        tempContentView.setOnClickListener(null);
        tempContentView = null;
        ruleSaveView.setOnClickListener(null);
        ruleSaveView = null;
    }
}
