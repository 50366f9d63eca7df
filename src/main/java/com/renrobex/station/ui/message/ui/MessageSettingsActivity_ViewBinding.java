/*
 * Binds MessageSettingsActivity's fields to views found under a source view, then undoes it in
 * unbind. All binding happens in the constructor. unbind may run once; it nulls every target field
 * and removes the five click listeners. The clickable views are kept in view_ fields so their
 * listeners can be detached after the target's fields are cleared. The four SwitchButton fields
 * get no listener from this class.
 */
package com.renrobex.station.ui.message.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.SwitchButton;

/**
 * Binds the twelve views of the notification settings and routes clicks on back and the four rows
 * to onViewClicked.
 */
public class MessageSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as cleared, and a
     * second unbind throws.
     */
    private MessageSettingsActivity target;
    /**
     * These five fields hold the clickable views so unbind can remove their listeners. Each one is
     * set in the constructor and nulled in unbind.
     */
    private View view_ll_back;
    private View view_rl_system_message;
    private View view_rl_Activity_message;
    private View view_rl_Template_review;
    private View view_rl_Customer_response;

    @UiThread
    public MessageSettingsActivity_ViewBinding(MessageSettingsActivity target) {
        // The one-argument form searches the activity's decor view, so the activity's content must
        // already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageSettingsActivity_ViewBinding(final MessageSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if ll_back is absent under source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view_ll_back = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap on back calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Looked up and cast in one step; it has no click handling, so no view reference is kept
        // for it.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Each of the four rows is bound the same way: look up, cast to RelativeLayout, remember
        // for unbind, then attach a forwarder. All rows call the same onViewClicked with the
        // clicked view, so its id is what tells them apart.
        view = Utils.findRequiredView(source, R.id.rl_system_message, "field 'rlSystemMessage' and method 'onViewClicked'");
        target.rlSystemMessage = Utils.castView(view, R.id.rl_system_message, "field 'rlSystemMessage'", RelativeLayout.class);
        view_rl_system_message = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // castView fails with an error naming the field if the view found under this id is not a
        // RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_Activity_message, "field 'rlActivityMessage' and method 'onViewClicked'");
        target.rlActivityMessage = Utils.castView(view, R.id.rl_Activity_message, "field 'rlActivityMessage'", RelativeLayout.class);
        view_rl_Activity_message = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The row ids here keep their mixed case, so they must match the layout's ids exactly for
        // findRequiredView to succeed.
        view = Utils.findRequiredView(source, R.id.rl_Template_review, "field 'rlTemplateReview' and method 'onViewClicked'");
        target.rlTemplateReview = Utils.castView(view, R.id.rl_Template_review, "field 'rlTemplateReview'", RelativeLayout.class);
        view_rl_Template_review = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last of the four rows, bound with the same look-up, cast, remember and forward
        // sequence.
        view = Utils.findRequiredView(source, R.id.rl_Customer_response, "field 'rlCustomerResponse' and method 'onViewClicked'");
        target.rlCustomerResponse = Utils.castView(view, R.id.rl_Customer_response, "field 'rlCustomerResponse'", RelativeLayout.class);
        view_rl_Customer_response = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switches are bound as fields only. Any reaction to toggling them must come from code
        // that reads these fields or attaches its own listener.
        target.sbSystemMessage = Utils.findRequiredViewAsType(source, R.id.sb_system_message, "field 'sbSystemMessage'", SwitchButton.class);
        target.sbActivityMessage = Utils.findRequiredViewAsType(source, R.id.sb_Activity_message, "field 'sbActivityMessage'", SwitchButton.class);
        target.sbTemplateReview = Utils.findRequiredViewAsType(source, R.id.sb_Template_review, "field 'sbTemplateReview'", SwitchButton.class);
        target.sbCustomerResponse = Utils.findRequiredViewAsType(source, R.id.sb_Customer_response, "field 'sbCustomerResponse'", SwitchButton.class);
        target.tvSettingDescription = Utils.findRequiredViewAsType(source, R.id.tv_setting_description, "field 'tvSettingDescription'", TextView.class);
        // The snake-case field name on the target is used as it stands; the description string
        // must match it for error messages.
        target.tv_isNotice = Utils.findRequiredViewAsType(source, R.id.tv_isNotice, "field 'tv_isNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageSettingsActivity target = this.target;
        // The check stops a second unbind from running once the target reference has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the activity holds no views from this
        // binding after unbind.
        target.llBack = null;
        target.tvTitle = null;
        target.rlSystemMessage = null;
        target.rlActivityMessage = null;
        target.rlTemplateReview = null;
        target.rlCustomerResponse = null;
        target.sbSystemMessage = null;
        target.sbActivityMessage = null;
        target.sbTemplateReview = null;
        target.sbCustomerResponse = null;
        target.tvSettingDescription = null;
        target.tv_isNotice = null;

        // Listeners are removed through the saved view references, because the matching target
        // fields were nulled just above.
        view_ll_back.setOnClickListener(null);
        view_ll_back = null;
        view_rl_system_message.setOnClickListener(null);
        view_rl_system_message = null;
        view_rl_Activity_message.setOnClickListener(null);
        view_rl_Activity_message = null;
        view_rl_Template_review.setOnClickListener(null);
        view_rl_Template_review = null;
        view_rl_Customer_response.setOnClickListener(null);
        view_rl_Customer_response = null;
    }
}
