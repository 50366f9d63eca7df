/*
 * Shows a title and an image taken from the launching intent's "title" and "url" extras. A back
 * control closes the screen, and a jump control opens a web page or WeChatActivity depending on
 * the "type" extra. Views are filled in by the generated binding, and this screen does its setup
 * in initListener; initView and initData are empty.
 */
package com.renrobex.station.ui.wechat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;

import app.util.StringUtils;
import com.bumptech.glide.Glide;

public class WeChatShowActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.tv_jump)
    public TextView tvJump;


    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Both extras are optional. A missing or empty title leaves the layout's text unchanged,
        // and a missing or empty url leaves the image unloaded.
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            if (!StringUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
        if (getIntent().hasExtra("url")) {
            String path = getIntent().getStringExtra("url");
            if (!StringUtils.isEmpty(path)) {
                // Glide is given the application context, so the load follows the application's
                // lifecycle rather than this activity's.
                Glide.with(getApplicationContext())
                        .load(path)
                        .into(ivImage);
            }
        }

    }

    @Override
    public void initData() {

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
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat_show;
    }

    @OnClick({R.id.ll_back, R.id.tv_jump})
    public void onViewClicked(View view) {
        // intent is assigned only in the tv_jump branch; the back branch finishes without starting
        // anything.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_jump:
                // type defaults to 1 when absent, so an intent with no type opens WebUrlActivity.
                // Any other value, for example 2, opens WeChatActivity with a bundled asset image
                // and passes that same type on.
                if (getIntent().getIntExtra("type", 1) == 1) {
                    intent = new Intent(this, WebUrlActivity.class);
                    intent.putExtra("title", "微信通知");
                    intent.putExtra("url", "https://portal.example/Public/vues/wxtzjc/");
                } else {
                    intent = new Intent(this, WeChatActivity.class);
                    intent.putExtra("url", "file:///android_asset/wechat/weixin_activity1.png");
                    intent.putExtra("title", "活动介绍");
                    intent.putExtra("type", getIntent().getIntExtra("type", 1));
                }
                startActivity(intent);
                break;
        }
    }
}
