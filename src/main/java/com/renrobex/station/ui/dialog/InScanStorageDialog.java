/*
 * Edits numbering settings in a bottom sheet: a rule mode picked from the rules_num labels, a
 * storage number and, for the first two modes, a starting number. onCreate binds the views, widens
 * the window and runs loadSettings, which reads the first SettingLitepal record into the fields;
 * the setting control writes them back and closes. The other controls open RulesNumberDialog to
 * change the mode, launch a scanner for the storage number, or show an explanation. storageMode is
 * zero-based, while the stored stranoMode is one-based.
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

import androidx.annotation.NonNull;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;

import app.util.StringUtils;
import app.countdown.toast.ToastUtils;

import org.litepal.LitePal;

public class InScanStorageDialog extends Dialog {
    @BindView(R.id.tv_closed)
    public TextView tvClosed;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;
    @BindView(R.id.iv_storage_scan)
    public ImageView ivStorageScan;
    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;
    @BindView(R.id.ll_item)
    public LinearLayout llItem;
    @BindView(R.id.iv_storage_des)
    public ImageView ivStorageDes;

    @BindArray(R.array.rules_num)
    public String[] sendModes;
    /**
     * This is the zero-based rule index. Modes 0 and 1 use a starting number and show llItem;
     * other modes hide it.
     */
    private int storageMode;
    private Activity activity;
    /**
     * Loaded in onCreate and written by the setting control, so it is null until the dialog has
     * been created.
     */
    private SettingLitepal setting;
    private Unbinder unbinder;

    public InScanStorageDialog(@NonNull Activity context) {
        super(context, R.style.dialog_bottom);
        this.activity = context;
    }

    /**
     * 设置编号规则模式
     */
    public static int setRulesMode(InScanStorageDialog inScanStorageDialog, int mode) {
        // The mode is stored without a range check and returned unchanged.
        inScanStorageDialog.storageMode = mode;
        return mode;
    }

    @OnClick({R.id.tv_closed, R.id.tv_setting, R.id.tv_rules_num, R.id.iv_storage_scan, R.id.iv_storage_des})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_closed: // 关闭
                dismiss();
                break;
            case R.id.tv_setting: // 设置
                // In modes 0 and 1, an empty starting number shows a toast and returns, saving
                // nothing and leaving the dialog open. Other modes keep the stored starting number
                // as it was.
                if (storageMode == 0 || storageMode == 1) {
                    String stranoStr = etStartingNumber.getText().toString();
                    if (StringUtils.isEmpty(stranoStr)) {
                        ToastUtils.makeText(activity, "请填写起始编号", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        setting.setStrano(stranoStr);
                    }
                }
                String storageNoStr = etStorageNo.getText().toString().trim();
                setting.setStrack(storageNoStr);
                // Converts back to the one-based stored form: mode 2 is saved as 3.
                setting.setStranoMode(storageMode + 1);
                setting.saveOrUpdate();
                dismiss();
                break;
            case R.id.iv_storage_scan: // 扫描
                Intent intent = new Intent(activity, ScanExpressNumberActivity.class);
                intent.putExtra("scan_type", 1);
                // The scan result comes back to the activity's onActivityResult with request code
                // 222, and setStorageNo can put it into this dialog.
                activity.startActivityForResult(intent, 222);
                break;
            case R.id.tv_rules_num:
                RulesNumberDialog rulesNumberDialog = new RulesNumberDialog(activity);
                // The picker opens on the current mode. A choice updates the mode, the label and
                // llItem, but it is saved only when the setting control is tapped.
                rulesNumberDialog.showWithSelection(storageMode, false);
                rulesNumberDialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int position) {
                        setRulesMode(InScanStorageDialog.this, position);

                        if (position == 0 || position == 1) {
                            llItem.setVisibility(View.VISIBLE);
                        } else {
                            llItem.setVisibility(View.GONE);
                        }
                        tvRulesNum.setText(sendModes[position]);
                    }
                });
                break;
            case R.id.iv_storage_des: // 说明
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.showMessage("", "<span><strong>货号</strong></span><br/>由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027</span><br/><br/><span><strong>货架号</strong></span><br/><span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>等。例如A8(货架)，15-(日期)，zt(中通简称)</span><br/><br/><span><strong>编号</strong></span><br/><span>每件快递自行编号，例如1027</span>", null, "知道了", null, null, null);
                messageDialog.setMessageGravity(Gravity.LEFT);
                break;
        }
    }

    /**
     * Valid only while the views are bound, after onCreate and before dismiss; etStorageNo is null
     * otherwise.
     */
    public void setStorageNo(String storageNo) {
        etStorageNo.setText(storageNo);
    }

    /**
     * 设置窗口
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(attributes);
    }

    /**
     * 初始化配置数据
     */
    private void loadSettings() {
        setting = LitePal.findFirst(SettingLitepal.class);
        // With no record yet, a default record is saved asynchronously and used at once.
        if (setting == null) {
            setting = new SettingLitepal();
            setting.saveAsync();
        }
        // A stored mode outside 1 to 4 is reset to 1, so storageMode below falls in 0 to 3.
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 4) {
            setting.setStranoMode(1);
            setting.saveOrUpdate();
        }
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 4) {
            setting.setStranoMode(1);
            setting.saveOrUpdate("stranoMode=?", setting.getStranoMode() + "");
        }
        storageMode = setting.getStranoMode() - 1;
        if (storageMode == 0 || storageMode == 1) {
            llItem.setVisibility(View.VISIBLE);
            etStartingNumber.setText(setting.getStrano());
        } else {
            llItem.setVisibility(View.GONE);
        }
        tvRulesNum.setText(sendModes[storageMode]);
        etStorageNo.setText(setting.getStrack());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check keeps a repeated dismiss from unbinding twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inscan_storage_bottom);
        unbinder = ButterKnife.bind(this);
        // Both steps need the views bound first, because loadSettings writes straight into them.
        setupWindow();
        loadSettings();
    }
}
