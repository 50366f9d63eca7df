/*
 * Looks up each view of EditTemplateActivity inside a source view, stores it in the activity's
 * fields, and sends clicks on nine of them to the activity's single onViewClicked method, which
 * has to tell them apart by view id. The clickable views are also kept in this object's own
 * fields, so unbind() can detach their listeners after the activity's references are cleared.
 * Every lookup is required and throws when an id is missing, so the layout must already be in
 * place when the constructor runs. unbind() may run only once.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.EditText;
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
import com.renrobex.station.view.SwitchButton;

/**
 * Binds EditTemplateActivity's views and clicks. unbind() undoes every assignment made in the
 * constructor.
 */
public class EditTemplateActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is set to null by unbind(), and that null is how a second unbind()
     * call is detected.
     */
    private EditTemplateActivity target;

    /**
     * These are the views that carry click listeners. They are kept here so unbind() can remove
     * the listeners, including on tv_template_example, which has no field on the activity.
     */
    private View llBackView;
    private View tvSubmitView;
    private View tvSendNoView;
    private View tvTicketNoView;
    private View tvCourierCompanyView;
    private View rlSignatureView;
    private View rlLongSmsView;
    private View tvTemplateTipView;
    private View tvTemplateExampleView;

    @UiThread
    public EditTemplateActivity_ViewBinding(EditTemplateActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditTemplateActivity_ViewBinding(final EditTemplateActivity target, View source) {
        this.target = target;

        // Reused for each clickable view across its lookup, its cast into the activity field and
        // the attaching of its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks the found view against the declared type, so a layout with a different
        // class under ll_back fails here rather than later.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's reset
        // has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in a single call.
        target.etTempName = Utils.findRequiredViewAsType(source, R.id.et_temp_name, "field 'etTempName'", EditText.class);
        target.etTempContent = Utils.findRequiredViewAsType(source, R.id.et_temp_content, "field 'etTempContent'", EditText.class);
        target.tvShowNum = Utils.findRequiredViewAsType(source, R.id.tv_show_num, "field 'tvShowNum'", TextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_no, "field 'tvSendNo' and method 'onViewClicked'");
        target.tvSendNo = Utils.castView(view, R.id.tv_send_no, "field 'tvSendNo'", TextView.class);
        tvSendNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ticket_no, "field 'tvTicketNo' and method 'onViewClicked'");
        target.tvTicketNo = Utils.castView(view, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
        tvTicketNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvNoticing = Utils.findRequiredViewAsType(source, R.id.tv_noticing, "field 'tvNoticing'", TextView.class);
        // tv_sign_name is bound to tvSignName here and also put into textViews below; both hold
        // the same view object.
        target.tvSignName = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'tvSignName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_courier_company, "field 'tvCourierCompany' and method 'onViewClicked'");
        target.tvCourierCompany = Utils.castView(view, R.id.tv_courier_company, "field 'tvCourierCompany'", TextView.class);
        tvCourierCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_signature, "field 'rlSignature' and method 'onViewClicked'");
        target.rlSignature = Utils.castView(view, R.id.rl_signature, "field 'rlSignature'", RelativeLayout.class);
        rlSignatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The switch inside the long-SMS row is bound on its own; taps on the row reach
        // onViewClicked through rlLongSms.
        target.sbLongSms = Utils.findRequiredViewAsType(source, R.id.sb_long_sms, "field 'sbLongSms'", SwitchButton.class);
        target.ivInto = Utils.findRequiredViewAsType(source, R.id.iv_into, "field 'ivInto'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_long_sms, "field 'rlLongSms' and method 'onViewClicked'");
        target.rlLongSms = Utils.castView(view, R.id.rl_long_sms, "field 'rlLongSms'", RelativeLayout.class);
        rlLongSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_template_tip, "field 'tvTemplateTip' and method 'onViewClicked'");
        target.tvTemplateTip = Utils.castView(view, R.id.tv_template_tip, "field 'tvTemplateTip'", TextView.class);
        tvTemplateTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_template_example has only a click handler and no activity field, so unbind() has no
        // activity field to null for it.
        view = Utils.findRequiredView(source, R.id.tv_template_example, "method 'onViewClicked'");
        tvTemplateExampleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Collects nine text views into one list in this order, starting with the title.
        // listFilteringNull leaves out nulls, but every lookup here is required, so all nine are
        // always present. Views such as tv_show_num end up both in their own field and in this
        // list.
        target.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_show_num, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_noticing, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_courier_company, "field 'textViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        EditTemplateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field set in the constructor is nulled, so the activity no longer holds
        // its views.
        target.llBack = null;
        target.etTempName = null;
        target.etTempContent = null;
        target.tvShowNum = null;
        target.tvCost = null;
        target.tvSubmit = null;
        target.tvSendNo = null;
        target.tvTicketNo = null;
        target.tvReason = null;
        target.tvNoticing = null;
        target.tvSignName = null;
        target.tvCourierCompany = null;
        target.rlSignature = null;
        target.sbLongSms = null;
        target.ivInto = null;
        target.rlLongSms = null;
        target.tvTemplateTip = null;
        target.textViews = null;

        // The listeners are removed from the stored views because each anonymous listener captures
        // target and would keep it reachable through the view.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        tvSendNoView.setOnClickListener(null);
        tvSendNoView = null;
        tvTicketNoView.setOnClickListener(null);
        tvTicketNoView = null;
        tvCourierCompanyView.setOnClickListener(null);
        tvCourierCompanyView = null;
        rlSignatureView.setOnClickListener(null);
        rlSignatureView = null;
        rlLongSmsView.setOnClickListener(null);
        rlLongSmsView = null;
        tvTemplateTipView.setOnClickListener(null);
        tvTemplateTipView = null;
        tvTemplateExampleView.setOnClickListener(null);
        tvTemplateExampleView = null;
    }
}
