/*
 * Fee-description screen that shows one of two panels, chosen by the int extra type. Type 0, also
 * used when the extra is missing, shows the notification panel with red-highlighted HTML text and
 * a per-message price read from the local AppInfoLitepal record. Any other value shows the
 * third-party panel with plain text and a different title. The confirm button only closes the
 * screen, and all the text is filled in initListener.
 */
package com.renrobex.station.ui.send.ui;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.AppInfoLitepal;

import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * Description:计费方式
 */

public class TariffDescriptionActivity extends BaseActivity {

    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_content2)
    public TextView tvContent2;
    @BindView(R.id.tv_content3)
    public TextView tvContent3;
    @BindView(R.id.tv_content4)
    public TextView tvContent4;
    @BindView(R.id.tv_content5)
    public TextView tvContent5;
    @BindView(R.id.ll_wx_first)
    public LinearLayout llWxFirst;
    @BindView(R.id.ll_third)
    public LinearLayout llThird;
    @BindView(R.id.tv_content6)
    public TextView tvContent6;
    @BindView(R.id.tv_content7)
    public TextView tvContent7;

    @BindView(R.id.include_header_ll_title)
    public TextView tvTitle;

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {

        // 0 when the extra is absent, which selects the notification panel.
        int type = getIntent().getIntExtra("type", 0);

        // The first stored app-info record supplies the price used below.
        AppInfoLitepal info = LitePal.findFirst(AppInfoLitepal.class);
        if (type == 0) {
            llThird.setVisibility(View.GONE);
            llWxFirst.setVisibility(View.VISIBLE);
            // The second line is set only when a price is stored; otherwise it keeps whatever the
            // layout defines.
            if (!StringUtils.isEmpty(info.getWx_first_money())) {
                // The stored value is multiplied by 100, and the cast below drops the fraction:
                // "0.02" gives 2, and "0.025" gives 2.5, shown as 2.
                float money = Float.valueOf(info.getWx_first_money()) * 100F;//换算成分
                // Html.fromHtml turns the font tag into red text inside the TextView.
                tvContent2.setText(Html.fromHtml("2.优先微信通知发送成功扣费:2.5分/条，目前有优惠折扣<font color=\"#ff0000\">" + (int) money + "分/条</font>。后续有活动，优惠折扣需要变动。"));
            }
            tvContent.setText(Html.fromHtml("1.优先微信通知是从钱包直接扣费，优先微信通知要确保<font color=\"#ff0000\">钱包余额充足</font>。"));
            tvContent3.setText(Html.fromHtml("3.<font color=\"#ff0000\">优先微信通知发送失败</font>、状态返回超时，会转发短信，这种情况下，只会扣除短信条数。"));
            tvContent4.setText(Html.fromHtml("1.短信+微信通知<font color=\"#ff0000\">只收取短信费用</font>，微信通知免费。"));
            tvContent5.setText(Html.fromHtml("4.在我的-资费说明内，查看微信通知费用。"));
            tvTitle.setText("资费说明");
        } else {
            llThird.setVisibility(View.VISIBLE);
            llWxFirst.setVisibility(View.GONE);
            tvContent6.setText("1.第三方发送时优先扣短信条数，短信条数不足扣包余额，请确保钱包余额充足。");
            tvContent7.setText("2.第三方发送扣5分/条，每条额外扣1分钱的技术服务费，充值有赠送，实际扣4.2-4.8分/条。");
            tvTitle.setText("第三方发送资费说明");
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

    @Override
    public void initView() {

    }

    /**
     * 确认
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // Closing is the confirm button's only action; no choice is saved.
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tariff_description;
    }
}
