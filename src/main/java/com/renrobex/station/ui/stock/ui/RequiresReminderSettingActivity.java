/*
 * Screen for editing the reminder rule: start and end storage times, send method and message
 * template, followed by saving. Clicks on each row are dispatched by view ID to a
 * SendSettingPresenter. The presenter is handed this activity as its TextListView, so it can read
 * the send-method labels through getItems and the five display TextViews through getTextView.
 * Picking a template opens another activity with request code 17; its JSON result is parsed in
 * onActivityResult and handed to the presenter.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import java.util.Arrays;
import java.util.List;

import app.claim.reminder.presenter.SendSettingPresenter;
import app.ui.sign.view.TextListView;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class RequiresReminderSettingActivity extends BaseActivity implements TextListView {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_storage_time_start)
    public TextView tvStorageTimeStart;
    @BindView(R.id.rl_start_time)
    public RelativeLayout rlStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_storage_time_end)
    public TextView tvStorageTimeEnd;
    @BindView(R.id.rl_end_time)
    public RelativeLayout rlEndTime;
    @BindView(R.id.tv_send_method)
    public TextView tvSendMethod;
    @BindView(R.id.iv_method_right)
    public ImageView ivMethodRight;
    @BindView(R.id.rl_send_method)
    public RelativeLayout rlSendMethod;
    @BindView(R.id.tv_send_name)
    public TextView tvSendName;
    @BindView(R.id.iv_name_right)
    public ImageView ivNameRight;
    @BindView(R.id.tv_temp_name)
    public TextView tvTempName;
    @BindView(R.id.rl_send_name)
    public RelativeLayout rlSendName;
    @BindView(R.id.tv_temp_content)
    public TextView tvTempContent;
    @BindView(R.id.tv_rule_save)
    public TextView tvRuleSave;

    @BindArray(R.array.send_method)
    public String[] sendMethod;
    /**
     * This order fixes getTextView's indexes: 0 start time, 1 end time, 2 send method, 3 template
     * name, 4 template content.
     */
    @BindViews({R.id.tv_storage_time_start, R.id.tv_storage_time_end, R.id.tv_send_method, R.id.tv_temp_name, R.id.tv_temp_content})
    public List<TextView> textViews;

    private SendSettingPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_requires_reminder_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("设置催件规则");
        // The presenter is created after the views are bound and is given this activity as both
        // context and view, so the fields it can reach are already set.
        presenter = new SendSettingPresenter(this, this);
        presenter.initialize();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.rl_start_time, R.id.rl_end_time, R.id.rl_send_method, R.id.rl_send_name, R.id.tv_temp_content, R.id.tv_rule_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://点击返回按钮
                finish();
                break;
            case R.id.rl_start_time://入柜开始时间
                presenter.pickRequiresStart();
                break;
            case R.id.rl_end_time://入柜结束时间
                presenter.pickRequiresEnd();
                break;
            case R.id.rl_send_method://选择发送类型
                presenter.pickSendMethod();
                break;
            case R.id.rl_send_name://选择模版
            case R.id.tv_temp_content://显示模版具体的模版内容
                // Both the template row and the content text open the same picker; the type extra
                // is the string "1", and request code 17 must match the check in onActivityResult.
                Intent intent = new Intent(this, TemplateManage2Activity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 17);
                // The new screen slides up from the bottom while this one stays still.
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case R.id.tv_rule_save://保存设置
                presenter.saveSettings();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public List<String> getItems() {
        // Wraps the array without copying, so the list is fixed-size and reflects sendMethod.
        return Arrays.asList(sendMethod);
    }

    @Override
    public TextView getTextView(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to 4.
        return textViews.get(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with no Intent are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            // Lenient parsing accepts slightly malformed JSON; a null string parses to null and
            // skips the update below.
            Gson gson = new GsonBuilder().setLenient().create();
            if (requestCode == 17) {
                HttpTemplateResult.Templet templet = gson.fromJson(json, HttpTemplateResult.Templet.class);
                if (StringUtils.isEmpty("1") || !PhoneUtils.isNumeric("1")) {
                    return;
                }
                // Only a non-null template reaches the presenter; setType runs after it has been
                // handed over.
                if (templet != null) {
                    int type = Integer.valueOf("1");
                    if (type == 1) {
                        presenter.setTemplet(templet);
                    }
                    templet.setType(Integer.valueOf("1"));
                }
            }
        }
    }
}
