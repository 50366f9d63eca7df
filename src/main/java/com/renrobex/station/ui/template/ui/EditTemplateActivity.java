/*
 * Screen for composing an SMS template: name, content, inserted tags, signature and a long-SMS
 * switch. Nearly all behaviour lives in TemplateEditPresenter, which is created in initListener
 * and reads the views back through the InputFormHost getters. The activity itself only forwards
 * clicks and activity results to the presenter. Two child screens return data here: the template
 * example screen, whose text goes into the editor, and a request with code 17, whose "json" extra
 * is loaded as the signature. Destroying the activity releases the presenter's audio helper and
 * drops the presenter.
 */
package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.RelevantLitepal;
import com.renrobex.station.ui.web.WebUrlActivity;
import com.renrobex.station.view.SwitchButton;

import java.util.List;

import app.verify.host.InputFormHost;
import app.sign.presenter.TemplateEditPresenter;
import app.util.StringUtils;

import org.litepal.LitePal;

public class EditTemplateActivity extends BaseActivity implements InputFormHost {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.et_temp_name)
    public EditText etTempName;
    @BindView(R.id.et_temp_content)
    public EditText etTempContent;
    @BindView(R.id.tv_show_num)
    public TextView tvShowNum;
    @BindView(R.id.tv_cost)
    public TextView tvCost;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.tv_send_no)
    public TextView tvSendNo;
    @BindView(R.id.tv_ticket_no)
    public TextView tvTicketNo;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_noticing)
    public TextView tvNoticing;
    @BindView(R.id.tv_sign_name)
    public TextView tvSignName;
    @BindView(R.id.tv_courier_company)
    public TextView tvCourierCompany;
    @BindView(R.id.rl_signature)
    public RelativeLayout rlSignature;
    @BindView(R.id.sb_long_sms)
    public SwitchButton sbLongSms;
    @BindView(R.id.iv_into)
    public ImageView ivInto;
    @BindView(R.id.rl_long_sms)
    public RelativeLayout rlLongSms;
    @BindView(R.id.tv_template_tip)
    public TextView tvTemplateTip;

    /**
     * Order matters because getTextView(index) indexes this list: 0 is tv_title, 1 is
     * tv_sign_name, and so on up to 8 for tv_courier_company. Several of these views are also
     * bound to their own fields above.
     */
    @BindViews({R.id.tv_title, R.id.tv_sign_name, R.id.tv_show_num, R.id.tv_cost,
            R.id.tv_send_no, R.id.tv_ticket_no, R.id.tv_reason, R.id.tv_noticing, R.id.tv_courier_company})
    public List<TextView> textViews;

    private TemplateEditPresenter presenter;
    /**
     * Request code for the example screen, matched again in onActivityResult.
     */
    public static final int REQUEST_EXAMPLE = 234;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_template;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        presenter = new TemplateEditPresenter(this, this);
        // This must run before any click or result reaches the presenter, because those handlers
        // call it without a null check.
        presenter.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public EditText getFirstEditText() {
        return etTempName;
    }

    @Override
    public EditText getSecondEditText() {
        return etTempContent;
    }

    @Override
    public TextView getTextView(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..8.
        return textViews.get(index);
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbLongSms;
    }

    @Override
    public String formatText(String key) {
        // Returns an empty string instead of null when the launching intent lacks the extra.
        String s = getIntent().getStringExtra(key);
        return s == null ? "" : s;
    }

    @OnClick({R.id.ll_back, R.id.tv_courier_company, R.id.tv_send_no, R.id.tv_ticket_no, R.id.tv_submit,
            R.id.rl_signature, R.id.tv_template_example, R.id.rl_long_sms, R.id.tv_template_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_courier_company:
                // Each tag view passes its current selected state and a fixed index (courier
                // company 2, send number 0, ticket number 1); the presenter decides whether to
                // insert or remove the tag.
                presenter.insertOrRemoveTag(view.isSelected(), 2);
                break;
            case R.id.tv_send_no:
                presenter.insertOrRemoveTag(view.isSelected(), 0);
                break;
            case R.id.tv_ticket_no:
                presenter.insertOrRemoveTag(view.isSelected(), 1);
                break;
            case R.id.tv_submit:
                presenter.saveTemplate(false);
                break;
            case R.id.rl_signature:
                presenter.openSignature();
                break;
            case R.id.tv_template_example:
                startActivityForResult(new Intent(this, TemplateExampleActivity.class), REQUEST_EXAMPLE);
                break;
            case R.id.rl_long_sms:
                // The whole row acts as the toggle. The current state is read and its opposite is
                // handed to the presenter, so tapping while checked sends false.
                boolean isChecked = sbLongSms.isChecked();
                presenter.onLongSmsToggled(!isChecked);
                break;
            case R.id.tv_template_tip:// 查看违背原因
                // Takes the first stored row from the local LitePal database. When there is no row
                // or its illegality id is empty, a fixed default id is sent to the web page
                // instead.
                RelevantLitepal relevantLitepal = LitePal.findFirst(RelevantLitepal.class);
                Intent intentTip = new Intent(this, WebUrlActivity.class);
                intentTip.putExtra("url", "relevant/illegalityInfo");
                if (relevantLitepal == null || StringUtils.isEmpty(relevantLitepal.getIllegality())) {
                    intentTip.putExtra("id", "MDAwMDAwMDAwMLOHc54");
                } else {
                    intentTip.putExtra("id", relevantLitepal.getIllegality());
                }
                startActivity(intentTip);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled codes need the returned intent, so cancelled results and null data stop
        // here.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 17:
                String json = data.getStringExtra("json");
                presenter.loadSignFromJson(json);
                break;
            case REQUEST_EXAMPLE:
                String example = data.getStringExtra("example");
                presenter.setEditText(example);
                break;
        }
    }

    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called without a null check, so this relies on initListener having created the
        // presenter.
        presenter.releaseAudioHelper();
        presenter = null;
    }
}
