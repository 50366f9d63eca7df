/*
 * Lets the user set how claimed parcels are stored and notified before the claim scan screen
 * starts, keeping the choice in one ClaimBean row stored through LitePal. initListener loads the
 * first row, creating a default row if none exists, and fills the radio buttons, numbering-rule
 * text, send method and notice template from it. Dialogs and the template manager screen update
 * the in-memory fields noType, sendMethodIndex and selectedTemplet, and the template returns
 * through onActivityResult as JSON. The start scan button runs saveSetting, which checks the
 * input, writes those fields back to the row and opens ClaimScanActivity.
 */
package com.renrobex.station.ui.claim;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.NoticeMethodDialog;
import com.renrobex.station.ui.dialog.RulesNumberDialog;
import com.renrobex.station.ui.scan.ui.ClaimScanActivity;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import app.dialog.ClaimDesDialog;
import app.util.PhoneUtils;
import app.util.AppSettings;
import app.util.StringUtils;

import org.litepal.LitePal;

public class ClaimSettingActivity extends BaseActivity {

    public @BindView(R.id.rb_default_storage) RadioButton rbDefaultStorage;
    public @BindView(R.id.rb_again_storage) RadioButton rbAgainStorage;
    public @BindView(R.id.iv_storage_des) ImageView ivStorageDes;
    public @BindView(R.id.rl_Collection) RelativeLayout rl_Collection;
    public @BindView(R.id.et_storage_no) EditText etStorageNo;
    public @BindView(R.id.et_starting_number) EditText etStartingNumber;
    public @BindView(R.id.tv_rules_num) TextView tvRulesNum;
    public @BindView(R.id.tv_send_method) TextView tvSendMethod;
    public @BindView(R.id.tv_send_name) TextView tvSendName;
    public @BindView(R.id.iv_method_right) ImageView ivMethodRight;
    public @BindView(R.id.iv_name_right) ImageView ivNameRight;
    public @BindView(R.id.tv_start_scan) TextView tvStartScan;
    /**
     * Indexed directly by sendMethodIndex, so a stored index outside this array throws when its
     * label is shown.
     */
    public @BindArray(R.array.send_method) String[] sendMethod;
    public @BindView(R.id.rl_send_method) RelativeLayout rlSendMethod;
    public @BindView(R.id.rl_send_name) RelativeLayout rlSendName;
    public @BindView(R.id.ll_settings) LinearLayout llSettings;
    /**
     * Labels for the numbering rules, indexed directly by noType.
     */
    public @BindArray(R.array.rules_num) String[] sendModes;
    public @BindView(R.id.tv_temp_name) TextView tvTempName;
    public @BindView(R.id.tv_temp_content) TextView tvTempContent;

    /**
     * Index into sendMethod. It starts at 0 and is replaced from the stored row or from the method
     * dialog.
     */
    private int sendMethodIndex = 0;
    private int noType = 0;//编号规则下标，0和1需要填写起始编号
    /**
     * Template chosen for notices. It stays null until it is parsed from the stored JSON or
     * returned by the template manager, and saveSetting refuses to save while it is null.
     */
    private HttpTemplateResult.Templet selectedTemplet;

    public @BindView(R.id.tv_title) TextView tvTitle;
    public @BindView(R.id.iv_video) ImageView ivVideo;
    public @BindView(R.id.ll_item) LinearLayout llItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_claim_setting;
    }

    /**
     * Left empty; the screen is filled and the settings row is prepared in initListener.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Callback for the send method dialog. which must be a valid index into sendMethod.
     */
    private void updateSendMethod(int which) {
        sendMethodIndex = which;
        tvSendMethod.setText(sendMethod[which]);
    }

    private void saveSetting() {
        // Assumes a row exists, which initListener ensures by saving a default row when none is
        // found.
        ClaimBean claimBean = LitePal.findFirst(ClaimBean.class);
        // Default storage writes type 1 and clears the rule and both text values. Re-storage
        // writes type 2 and keeps the chosen rule and the typed values.
        if (rbDefaultStorage.isChecked()) {
            claimBean.setType(1);
            claimBean.setNo_type(0);
            claimBean.setStrano("");
            claimBean.setStrack("");
        } else if (rbAgainStorage.isChecked()) {
            claimBean.setType(2);
            claimBean.setNo_type(noType);
            String scanNo = etStorageNo.getText().toString().trim();
            String strano = etStartingNumber.getText().toString().trim();
            // Rules 0 and 1 need a starting number. For other rules the starting number is not
            // written, so the bean keeps its earlier value. An empty starting number returns
            // before saveOrUpdate, leaving the stored row unchanged.
            if (noType == 0 || noType == 1) {
                if (StringUtils.isEmpty(strano)) {
                    showError("请填写起始编号！");
                    return;
                }
                claimBean.setStrano(strano);
            }
            claimBean.setStrack(scanNo);
        }
        claimBean.setSend_method(sendMethodIndex);
        // This check runs after the fields are set on the bean. It still returns before
        // saveOrUpdate, so none of those values are stored without a template.
        if (selectedTemplet==null){
            showError("请选择通知模板！");
            return;
        }
        // Stored as a JSON string and parsed back in initListener with the same lenient Gson
        // settings.
        String templateStr=new GsonBuilder().setLenient().create().toJson(selectedTemplet);
        claimBean.setSmsTemplate(templateStr);
        claimBean.saveOrUpdate();
        // The scan screen opens only after a successful save. This screen then finishes, so Back
        // does not return to it.
        startActivity(new Intent(this, ClaimScanActivity.class));
        finish();
    }

    @Override
    public void initListener() {
        tvTitle.setText("认领设置");
        ClaimBean claimBean = LitePal.findFirst(ClaimBean.class);
        // On first use a default row is saved with type 1, empty strings and an empty template.
        // The local noType takes sendMethodIndex, which is 0 here, so rule 0 is stored. The
        // display below reads the field this.noType, also 0, so the starting number row is shown
        // with the first rule label.
        if (claimBean == null) {
            ClaimBean firstSave = new ClaimBean();
            int type = 1;
            int noType = sendMethodIndex;
            firstSave.setType(type);
            firstSave.setNo_type(noType);
            firstSave.setStrack("");
            firstSave.setStrano("");
            firstSave.setSmsTemplate("");
            firstSave.saveOrUpdate();
            if (this.noType == 0 || this.noType == 1) {
                llItem.setVisibility(View.VISIBLE);
                tvRulesNum.setText(sendModes[this.noType]);
            } else {
                llItem.setVisibility(View.GONE);
                tvRulesNum.setText(sendModes[this.noType]);
            }
            tvSendMethod.setText(sendMethod[sendMethodIndex]);
            tvTempName.setText("选择发送模板");
            tvTempContent.setText("请选择发送模板");
        } else {
            // Any stored type other than 1 is shown as re-storage, and only then are the stored
            // text values put back. setChecked fires onFocusChange before noType is read from the
            // row, so the rule display is set again just below.
            if (claimBean.getType() == 1) {
                rbDefaultStorage.setChecked(true);
            } else {
                rbAgainStorage.setChecked(true);
                etStorageNo.setText(claimBean.getStrack());
                etStartingNumber.setText(claimBean.getStrano());
            }
            noType = claimBean.getNo_type();
            if (noType == 0 || noType == 1) {
                llItem.setVisibility(View.VISIBLE);
                tvRulesNum.setText(sendModes[this.noType]);
            } else {
                llItem.setVisibility(View.GONE);
                tvRulesNum.setText(sendModes[this.noType]);
            }
            sendMethodIndex = claimBean.getSend_method();
            tvSendMethod.setText(sendMethod[sendMethodIndex]);
            String smsTemplate = claimBean.getSmsTemplate();
            Gson gson = new GsonBuilder().setLenient().create();
            selectedTemplet = gson.fromJson(smsTemplate, HttpTemplateResult.Templet.class);
            // A null parse result, meaning no usable template is stored, shows the placeholder
            // texts instead of a title and content.
            if (selectedTemplet==null){
                tvTempName.setText("选择发送模板");
                tvTempContent.setText("请选择发送模板");
            }else {
                tvTempName.setText(selectedTemplet.getTitle());
                tvTempContent.setText(selectedTemplet.getContent());
            }
        }

        // Until the claim description flag is set, the description dialog opens automatically
        // through a simulated click on rl_Collection. The dialog's dismiss listener sets that
        // flag.
        if (!AppSettings.isClaimDes()) {
            rl_Collection.performClick();
        }
    }

    /**
     * Shows the re-storage settings panel only while re-storage is checked. Events with isChecked
     * false are ignored, because the other button's checked event sets the layout. Inside the
     * panel, the starting number row shows only for rules 0 and 1.
     */
    @OnCheckedChanged({R.id.rb_default_storage, R.id.rb_again_storage})
    public void onFocusChange(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.rb_again_storage:
                if (isChecked) {
                    llSettings.setVisibility(View.VISIBLE);
                    if (noType == 0 || noType == 1) {
                        llItem.setVisibility(View.VISIBLE);
                        tvRulesNum.setText(sendModes[this.noType]);
                    } else {
                        llItem.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rb_default_storage:
                if (isChecked) {
                    llSettings.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.iv_back, R.id.iv_storage_des, R.id.rl_send_method,
            R.id.rl_Collection, R.id.rl_send_name, R.id.iv_video, R.id.tv_rules_num,
            R.id.tv_start_scan, R.id.tv_temp_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_storage_des:
            case R.id.tv_rules_num:
                //选择编号规则
                RulesNumberDialog dialog = new RulesNumberDialog(this);
                // The picker opens at the current noType. A choice updates noType and the row
                // visibility, but nothing is stored until saveSetting.
                dialog.showWithSelection(noType,false);
                dialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int index) {
                        noType = index;
                        if (index == 0 || index == 1) {
                            llItem.setVisibility(View.VISIBLE);
                        } else {
                            llItem.setVisibility(View.GONE);
                        }
                        tvRulesNum.setText(sendModes[index]);
                    }
                });
                break;
            case R.id.rl_send_method:
                //发送方式
                showSendMethodDialog();
                break;
            case R.id.rl_Collection:
                ClaimDesDialog collectionDialog = new ClaimDesDialog(this);
                collectionDialog.show();
                // The flag is set when the dialog is dismissed, which stops initListener from
                // opening it again automatically.
                collectionDialog.setOnDismissListener(dialogInterface -> {
                    AppSettings.setClaimDesEnabled(true);
                });
                break;
            case R.id.iv_video:
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "快递认领操作说明");
                intent.putExtra("url", String.format("https://help.example/Public/vues/video/detial.html?id=14", 3));
                startActivity(intent);
                break;
            case R.id.rl_send_name:
            case R.id.tv_temp_content:
                //跳转模板管理
                openTemplateManage("1");
                break;
            case R.id.tv_start_scan:
                saveSetting();
                break;
        }

    }

    public void showSendMethodDialog() {
        // The dialog starts at the current index and reports a new choice through
        // updateSendMethod.
        NoticeMethodDialog dialog = new NoticeMethodDialog(this, sendMethodIndex);
        dialog.selectMode(sendMethodIndex);
        dialog.setOnMethodClickListener(this::updateSendMethod);
    }

    public void openTemplateManage(String type) {
        Intent intent = new Intent(this, TemplateManage2Activity.class);
        intent.putExtra("type", type);
        // 0x11 is the request code that onActivityResult checks before reading the template JSON.
        startActivityForResult(intent, 0x11);
        //底部弹出
        overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    /**
     * A null argument resets both template labels to the placeholder text, so callers can clear
     * the choice here.
     */
    public void setSelectedTemplet(HttpTemplateResult.Templet selectedTemplet) {
        this.selectedTemplet = selectedTemplet;
        if (selectedTemplet != null) {
            tvTempName.setText(selectedTemplet.getTitle());
            tvTempContent.setText(selectedTemplet.getContent());
        } else {
            tvTempName.setText("选择发送模板");
            tvTempContent.setText("请选择发送模板");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a json extra is handled. A cancelled or empty return keeps
        // the previous template.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            Gson gson = new GsonBuilder().setLenient().create();
            if (requestCode == 0x11) {
                HttpTemplateResult.Templet selected = gson.fromJson(json, HttpTemplateResult.Templet.class);
                // tag is fixed at "1", so the numeric check passes and type is 1. The parsed
                // template becomes the selection, and its type is then set to 1 on that same
                // object, which saveSetting later serializes.
                String tag = "1";
                if (!StringUtils.isEmpty(tag) && PhoneUtils.isNumeric(tag)) {
                    //在这里处理通知模板
                    if (selected != null) {
                        int type = Integer.valueOf(tag);
                        if (type == 1) {
                            setSelectedTemplet(selected);
                        }
                        selected.setType(Integer.valueOf(tag));
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
