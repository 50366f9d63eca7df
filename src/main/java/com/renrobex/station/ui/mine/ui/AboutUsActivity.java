/*
 * Shows the installed version name under the title and sends both agreement links to one helper.
 * The helper starts AboutAgreementActivity, with the chosen document passed as an int extra named
 * "type".
 */
package com.renrobex.station.ui.mine.ui;

import android.content.Intent;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.AboutAgreementActivity;

import app.util.PermissionChecker;

/**
 * 关于我们: the app version and the links to the privacy policy (type 1) and the user agreement
 * (type 2) shown by AboutAgreementActivity.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        // Each row gets its own lambda; the two agreement rows differ only in the number they pass
        // to openAgreement.
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_privacy).setOnClickListener(v -> openAgreement(1));
        findViewById(R.id.tv_agreement).setOnClickListener(v -> openAgreement(2));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + PermissionChecker.getVersionName(this));
    }

    /**
     * Both links share this method; only the int stored under "type" tells the receiving screen
     * which document to show.
     */
    private void openAgreement(int type) {
        Intent intent = new Intent(this, AboutAgreementActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
