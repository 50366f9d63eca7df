/*
 * Binds each courier's pickup-reminder settings into a row: logo, name, and the day and minute
 * settings. is_push decides whether the settings and edit button are shown or a not-opened label
 * is. Taps on the edit button go to the child-click listener.
 */
package com.renrobex.station.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCollectionListResult;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 揽件提醒设置列表适配器
 */
public class CollectionEditTimeListAdapter extends BaseQuickAdapter<HttpCollectionListResult.ListBean, BaseViewHolder> {
    public CollectionEditTimeListAdapter() {
        super(R.layout.item_collection_edittime_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCollectionListResult.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_express_logo);
        // icon_yz is shown while the logo loads and also when loading fails, and the image is
        // scaled with fitCenter.
        Glide.with(mContext).load(item.getLogo()).apply(new RequestOptions()
                .placeholder(R.mipmap.icon_yz).error(R.mipmap.icon_yz).fitCenter()).into(imageView);
        helper.setText(R.id.tv_express_name, item.getEname());
        Button button = helper.getView(R.id.btn_editday);
        TextView textView = helper.getView(R.id.tv_unOpen);
        LinearLayout linearLayout = helper.getView(R.id.ll_day_setting);
        // An is_push of "0" means not opened, so the settings and button are hidden. The extra
        // tips line appears only for the six courier names listed.
        if (item.getIs_push().equals("0")) {
            linearLayout.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_express_tips, "圆通快递".equals(item.getEname()) || "申通快递".equals(item.getEname()) || "邮政快递".equals(item.getEname())
            || "中国邮政".equals(item.getEname()) || "EMS".equals(item.getEname()) || "京东快递".equals(item.getEname()));
        } else {
            button.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            helper.setGone(R.id.tv_express_tips, false);
        }

        // The day count gets a day suffix, e.g. "3" gives "3天". A null or empty value shows 0.
        if (!TextUtils.isEmpty(item.getColl_day())) {
            helper.setText(R.id.tv_express_days, String.format("%s天", item.getColl_day()));
        } else {
            helper.setText(R.id.tv_express_days, "0天");
        }

        // Minutes follow the same rule, e.g. "30" gives "30分".
        if (!TextUtils.isEmpty(item.getPush_minute())) {
            helper.setText(R.id.tv_express_time, String.format("%s分", item.getPush_minute()));
        } else {
            helper.setText(R.id.tv_express_time, "0分");
        }
        helper.addOnClickListener(R.id.btn_editday);
    }
}
