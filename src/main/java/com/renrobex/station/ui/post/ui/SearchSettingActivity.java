/*
 * Shows one checkbox whose checked state is the inverse of the stored kKeyNotInquireUseVoiceTips
 * flag. Each toggle writes the inverse back and marks the result OK, so the caller knows to
 * reload.
 */
package com.renrobex.station.ui.post.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.core.AppConstants;

/**
 * 查件设置: switches the voice tips of the search screen. The preference stores "voice tips off",
 * the same key LongSearch2Activity reloads when this screen returns (request code 144).
 */
public class SearchSettingActivity extends BaseActivity {

    private CheckBox cbVoiceTips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_setting;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("查件设置");
        // The default false means a fresh install shows the box checked. cbVoiceTips is assigned
        // in initListener, so that method must have run before this line.
        cbVoiceTips.setChecked(!getSharedPreferences(AppConstants.appPrefix, MODE_PRIVATE).getBoolean("kKeyNotInquireUseVoiceTips", false));
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        cbVoiceTips = findViewById(R.id.cb_voice_tips);
        cbVoiceTips.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // commit writes synchronously, so the caller reloading this key on return already sees
            // the new value.
            getSharedPreferences(AppConstants.appPrefix, MODE_PRIVATE).edit().putBoolean("kKeyNotInquireUseVoiceTips", !isChecked).commit();
            setResult(RESULT_OK);
        });
    }

    @Override
    public void initData() {

    }
}
