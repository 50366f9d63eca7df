/*
 * Bottom sheet where the user sets how storage numbers are built: a numbering rule, an optional
 * starting number, two shelf parts and an auto-photo switch, all kept in the first stored
 * SettingLitepal row. onCreate sets the layout, binds the views, sizes the window and then fills
 * the views from that row, repairing out-of-range values first. Choices made in sub-dialogs or on
 * the switch only change this dialog's views and the selectedRule field. Nothing reaches the
 * database until the setting button is tapped, which writes every value at once and closes.
 * Closing also unbinds the views, so they are null after dismiss.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.view.SwitchButton;

import app.dialog.ShelfNoDialog;
import app.dialog.StorageNoDialog;
import app.util.StringUtils;
import app.countdown.toast.ToastUtils;

import org.litepal.LitePal;

@Deprecated
public class FastStorageDialog extends Dialog {

    /**
     * The four rule labels; the entry at selectedRule is what tvRulesNum shows.
     */
    private String[] rulesNumbers;
    /**
     * Zero-based rule index, equal to the stored stranoMode minus one, so it is 0 to 3 once
     * initData has run. Rules 0 and 1 need a starting number.
     */
    private int selectedRule = -1;
    private Activity ownerActivity;

    @BindView(R.id.tv_closed)
    public TextView tvClosed;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.tv_storage_no1)
    public TextView tvStorageNo1;
    @BindView(R.id.tv_storage_no2)
    public TextView tvStorageNo2;
    @BindView(R.id.iv_storage_scan)
    public ImageView ivStorageScan;
    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.iv_storage_des)
    public ImageView ivStorageDes;
    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;
    @BindView(R.id.ll_item)
    public LinearLayout llItem;
    @BindView(R.id.sb_auto_photo)
    public SwitchButton sbAutoPhoto;
    private Unbinder unbinder;
    /**
     * Loaded in initData and written in the setting branch; this one object is used for the
     * dialog's whole life.
     */
    private SettingLitepal settingLitepal;

    public FastStorageDialog(Activity context) {
        super(context, R.style.dialog_bottom);
        this.ownerActivity = context;
    }

    private void initWindow() {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full display width, so with bottom gravity the sheet spans the screen from edge to edge.
        lp.width = ownerActivity.getWindowManager().getDefaultDisplay().getWidth();
        win.setAttributes(lp);
    }

    private void initData() {
        rulesNumbers = new String[]{"编号递增", "编号递减", "手机后四位", "单号后四位"};
        // Only the first settings row is read. A missing row is replaced by a fresh object, which
        // is saved in the background with its default values.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
            //默认值
            settingLitepal.saveAsync();
        }

        // Keeps stranoMode within the four rules; for example, a stored 0 or 5 becomes 1, which
        // later maps to index 0.
        if (settingLitepal.getStranoMode() < 1 || settingLitepal.getStranoMode() > 4) {
            settingLitepal.setStranoMode(1);
            settingLitepal.saveOrUpdate();
        }

        // -1 is treated as unset and becomes 0, which the switch below shows as on.
        if (settingLitepal.getAuto_photo() == -1) {
            //自动拍照
            settingLitepal.setAuto_photo(0);
            settingLitepal.saveOrUpdate();
        }

        //上次存储设置的编号规则
        if (settingLitepal.getStranoMode() < 1 || settingLitepal.getStranoMode() > 4) {
            settingLitepal.setStranoMode(1);
            settingLitepal.saveOrUpdate("stranoMode=?", settingLitepal.getStranoMode() + "");
        }
        // Example: stranoMode 2 gives index 1, so the starting-number row is shown and filled from
        // the stored strano. For 3 or 4 the row is hidden.
        selectedRule = settingLitepal.getStranoMode() - 1;
        if (selectedRule == 0 || selectedRule == 1) {
            llItem.setVisibility(View.VISIBLE);
            etStartingNumber.setText(settingLitepal.getStrano());
        } else {
            llItem.setVisibility(View.GONE);
        }

        // The index stays within the four labels because stranoMode was held to 1..4 above.
        tvRulesNum.setText(rulesNumbers[selectedRule]);

        //上次存储设置的货柜号-1
        String strack1 = settingLitepal.getStrack1();
        // An empty stored part is shown as the placeholder 无, which the save branch maps back to
        // an empty string.
        if (StringUtils.isEmpty(strack1)) {
            tvStorageNo1.setText("无");
        } else {
            tvStorageNo1.setText(strack1);
        }

        //上次存储设置的货柜号-2
        String strack2 = settingLitepal.getStrack2();
        if (!StringUtils.isEmpty(strack2)) {
            tvStorageNo2.setText(strack2);
        } else {
            tvStorageNo2.setText("无");
        }

        // A stored 0 means on and any other value means off; the save branch writes the same
        // mapping back.
        if (settingLitepal.getAuto_photo() == 0) {
            //自动拍照
            sbAutoPhoto.setChecked(true);
        } else {
            sbAutoPhoto.setChecked(false);
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed before unbinding. unbinder is then nulled so that a later
        // dismiss call does not unbind twice, which would throw.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fast_storage_bottom);
        unbinder = ButterKnife.bind(this);
        initWindow();
        initData();
    }

    @OnClick({R.id.tv_closed, R.id.tv_setting, R.id.tv_storage_no1, R.id.tv_storage_no2, R.id.iv_storage_scan, R.id.tv_rules_num, R.id.iv_storage_des, R.id.rl_take_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_closed:
                dismiss();
                break;
            case R.id.tv_setting:
                // A starting number is required only for rules 0 and 1. If it is empty, a toast is
                // shown and the method returns, so nothing is saved and the dialog stays open.
                if ((selectedRule == 0 || selectedRule == 1)) {
                    //保存起始编号
                    String strano = etStartingNumber.getText().toString();
                    if (StringUtils.isEmpty(strano)) {
                        ToastUtils.makeText(ownerActivity, "请填写起始编号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    settingLitepal.setStrano(strano);
                }
                //保存货柜号
                String strack1 = tvStorageNo1.getText().toString();
                String strack2 = tvStorageNo2.getText().toString();
                // The combined value joins the two parts with the placeholder removed. For
                // example, A8- and 无 give strack A8-, strack1 A8- and an empty strack2.
                settingLitepal.setStrack(
                        (strack1.equals("无") ? "" : strack1) + (strack2.equals("无") ? "" : strack2)
                );
                settingLitepal.setStrack1(strack1.equals("无") ? "" : strack1);
                settingLitepal.setStrack2(strack2.equals("无") ? "" : strack2);

                settingLitepal.setAuto_photo(sbAutoPhoto.isChecked() ? 0 : 1);//自动拍照

                //保存类型下标
                settingLitepal.setStranoMode(selectedRule + 1);

                settingLitepal.saveOrUpdate();

                dismiss();
                break;
            case R.id.tv_storage_no1:
                //选择货柜编号
                String storageNo = tvStorageNo1.getText().toString();
                // The picker is given the current text, which may be the placeholder. Its choice
                // only updates the text view; the setting branch saves it later.
                StorageNoDialog dialog = new StorageNoDialog(ownerActivity);
                dialog.selectStorageNo(storageNo);
                dialog.setConfirmListener(new StorageNoDialog.StorageNoListener() {
                    @Override
                    public void onSelected(String storageNo) {
                        tvStorageNo1.setText(storageNo);
                    }
                });
                break;
            case R.id.tv_storage_no2:
                //选择货架号
                String storageNo2 = tvStorageNo2.getText().toString();
                ShelfNoDialog shelfNoDialog = new ShelfNoDialog(ownerActivity);
                shelfNoDialog.selectStorageNo(storageNo2);
                shelfNoDialog.setOnConfirmListener(new ShelfNoDialog.ShelfNoListener() {
                    @Override
                    public void onSelected(String storageNo) {
                        tvStorageNo2.setText(storageNo);
                    }
                });
                break;
            case R.id.iv_storage_scan:
                //启动扫描存件
                Intent intent = new Intent(ownerActivity, ScanExpressNumberActivity.class);
                intent.putExtra("scan_type", 1);
                ownerActivity.startActivityForResult(intent, 222);
                break;
            case R.id.tv_rules_num:
                // A pick updates the index, the starting-number row and the label together, but
                // nothing is stored until the setting button is tapped. The returned position is
                // used directly as an index into the four labels.
                RulesNumberDialog rulesNumberDialog = new RulesNumberDialog(ownerActivity);
                rulesNumberDialog.showWithSelection(selectedRule, false);
                rulesNumberDialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int position) {
                        selectedRule = position;
                        if (position == 0 || position == 1) {
                            llItem.setVisibility(View.VISIBLE);
                        } else {
                            llItem.setVisibility(View.GONE);
                        }

                        tvRulesNum.setText(rulesNumbers[position]);
                    }
                });
                break;
            case R.id.iv_storage_des:
                MessageDialog messageDialog = new MessageDialog(ownerActivity);
                // Help text is built as HTML markup with bold headings and colored terms, then
                // shown left-aligned in a message dialog.
                StringBuilder builder = new StringBuilder();
                builder.append("<span><strong>货号</strong></span>")
                        .append("<br/>")
                        .append("由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027")
                        .append("</span>")
                        .append("<br/>")
                        .append("<br/>")
                        .append("<span><strong>货架号</strong></span>")
                        .append("<br/>")
                        .append("<span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>等。例如A8(货架)，15-(日期)，zt(中通简称)")
                        .append("</span>")
                        .append("<br/>")
                        .append("<br/>")
                        .append("<span><strong>编号</strong></span>")
                        .append("<br/>")
                        .append("<span>每件快递自行编号，例如1027")
                        .append("</span>");
                messageDialog.showMessage("", builder.toString(), null, "知道了", null, null, null);
                messageDialog.setMessageGravity(Gravity.LEFT);
                break;
            case R.id.rl_take_photo:
                //自动拍照
                sbAutoPhoto.setChecked(!sbAutoPhoto.isChecked());
                break;
        }
    }

    //按“-”拆分并显示两段货柜号
    public void setStorageNumbers(String storageNumbers) {
        // Splits on hyphens, then gives each shown part its hyphen back. For example, A8-15 gives
        // A8- and 15-, while A8 or A8- gives A8- and the placeholder, because split drops trailing
        // empty parts. Parts after the second are ignored. It needs a non-null string and bound
        // views, so call it only between onCreate and dismiss.
        String[] ss = storageNumbers.split("-");
        if (ss.length == 1) {
            tvStorageNo1.setText(ss[0] + "-");
            tvStorageNo2.setText("无");
        } else {
            tvStorageNo1.setText(ss[0] + "-");
            tvStorageNo2.setText(ss[1] + "-");
        }
    }
}
