/*
 * Printer menu screen. initView wires the back row and the title, and onClick routes the two menu
 * rows. Scan-time printing opens pickup-code settings only after an identity check on the stored
 * user record and account type. Batch printing opens with no check.
 */
package com.renrobex.station.ui.post.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.printer.BatchPrintActivity;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;

import app.util.CommonHelper;

import org.litepal.LitePal;

public class PrintActivity extends BaseActivity {

    @Override
    public void initListener() {

    }

    /**
     * Bound in initView through a method reference rather than through the binder, so it closes
     * the screen without a debounce.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this::onBackClick);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("打印机");
    }

    /**
     * The rows reach this method through PrintActivity_ViewBinding; a view with any other id
     * leaves intent null, so nothing starts.
     */
    @OnClick({R.id.rl_print_when_scan, R.id.rl_print_batch})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_print_when_scan:
                //扫码后打印机
                //判断身份
                UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                // With no stored user row, both values stay null and go to the identity check
                // unchanged.
                String idNum = null;
                String idName = null;
                if (userInfoLitepal != null) {
                    idNum = userInfoLitepal.getIdNum();
                    idName = userInfoLitepal.getIdName();
                }
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                // When no settings row exists, the account type defaults to 1.
                int accountType = 1;
                if (settingLitepal != null) {
                    accountType = settingLitepal.getAccountType();
                }
                // If the check fails, intent stays null, so the screen remains open and nothing is
                // launched.
                if (CommonHelper.checkIdentityInfo(true, idNum, idName, accountType)) {
                    intent = new Intent(this, PickupCodeSettingsActivity1.class);
                    // The type extra of 1 tells PickupCodeSettingsActivity1 which mode to open in.
                    intent.putExtra("type", 1);
                }
                break;
            case R.id.rl_print_batch:
                //批量打印机
                intent = new Intent(this, BatchPrintActivity.class);
                break;
        }
        // The guard covers both the failed identity check and an unmatched id.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void hideLoading() {

    }
}
