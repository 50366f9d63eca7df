/*
 * Binds couriers for online pickup into a row with a logo, a name and a status text. The status
 * wording and color come from three string flags checked in order: is_open, then is_push, then
 * is_examine. When an opened courier has a pickup label, it is shown under the name and the name
 * moves closer to the top.
 */
package com.renrobex.station.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCollectionListResult;

import java.util.ArrayList;

import app.util.DisplayMetricsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 在线揽件列表适配器
 */
public class CollectionListAdapter extends BaseQuickAdapter<HttpCollectionListResult.ListBean, BaseViewHolder> {
    public CollectionListAdapter() {
        super(R.layout.item_collection_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCollectionListResult.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_express_logo);
        Glide.with(mContext).load(item.getLogo()).apply(new RequestOptions()
                .placeholder(R.mipmap.icon_yz).error(R.mipmap.icon_yz).fitCenter()).into(imageView);
        helper.setText(R.id.tv_express_name, item.getEname());
        // The name's top margin is set back to 12dp and the label hidden on every bind, since a
        // reused row may keep the 2dp margin and visible label of an earlier item.
        TextView textView = helper.getView(R.id.tv_express_name);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lp.topMargin = DisplayMetricsUtil.dpToPx(12.0F);//dp转px
        textView.setLayoutParams(lp);
        helper.setVisible(R.id.tv_express_days, false);
        // An is_open of "0" overrides every other flag and shows a coming-soon text in light gray.
        // Otherwise an is_push of "0" shows a prompt to open the service.
        if (item.getIs_open().equals("0")) {
            helper.setText(R.id.tv_express_status, "敬请期待");
            helper.setTextColor(R.id.tv_express_status, this.mContext.getResources().getColor(R.color.light_gray));
        } else if (item.getIs_push().equals("0")) {
            helper.setText(R.id.tv_express_status, "去开通");
            helper.setTextColor(R.id.tv_express_status, this.mContext.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            // Only an opened courier with a non-empty label shrinks the margin to 2dp and shows
            // the label.
            if (!TextUtils.isEmpty(item.getColl_label())) {//揽件标签
                lp.topMargin = DisplayMetricsUtil.dpToPx(2.0F);//dp转px
                textView.setLayoutParams(lp);
                helper.setVisible(R.id.tv_express_days, true);
                helper.setText(R.id.tv_express_days, item.getColl_label());
            }
            // For is_examine, "0" shows not passed in red, "1" shows opened in green unless a
            // special result text replaces it in orange, and "2" shows under review in orange. No
            // other value changes the status text.
            if (item.getIs_examine().equals("0")) {
                helper.setText(R.id.tv_express_status, "未通过");
                helper.setTextColor(R.id.tv_express_status, this.mContext.getResources().getColor(R.color.red));
            } else if (item.getIs_examine().equals("1")) {
                String specialExamineResult = item.getSpecial_examine_result();
                if (TextUtils.isEmpty(specialExamineResult)) {
                    helper.setText(R.id.tv_express_status, "已开通");
                    helper.setTextColor(R.id.tv_express_status, this.mContext.getResources().getColor(R.color.theme_color_greenbg));
                } else {
                    helper.setText(R.id.tv_express_status, specialExamineResult);
                    helper.setTextColor(R.id.tv_express_status, this.mContext.getResources().getColor(R.color.bg_orange));
                }
            } else if (item.getIs_examine().equals("2")) {
                helper.setText(R.id.tv_express_status, "审核中");
                helper.setTextColor(R.id.tv_express_status, this.mContext.getResources().getColor(R.color.bg_orange));
            }
        }
    }
}
