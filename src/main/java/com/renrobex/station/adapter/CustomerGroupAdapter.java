/*
 * Fills customer-group rows with the group title, a member-count line and an avatar. The first two
 * positions get fixed drawable icons. Every later row instead shows a colored circle holding the
 * first character of its title, so the avatar depends on adapter position, not on the group data.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.widget.CircleView;

import java.util.ArrayList;

import app.util.StringUtils;

public class CustomerGroupAdapter extends BaseQuickAdapter<HttpCusGroupResult.CusGroup, BaseViewHolder> {

    public CustomerGroupAdapter() {
        super(R.layout.item_customer_group, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCusGroupResult.CusGroup item) {
        //分组名
        if (StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_group_name, "");
        } else {
            helper.setText(R.id.tv_group_name, item.getTitle());
        }
        //客户数量
        if (StringUtils.isEmpty(item.getNumber()) || StringUtils.isEqual(item.getNumber(), "0")) {
            helper.setText(R.id.tv_group_size, "给分组里面添加个客户吧");
        } else {
            helper.setText(R.id.tv_group_size, "总共" + item.getNumber() + "客户");
        }
        //客户图片
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.iv_logo, true);
            helper.setGone(R.id.tv_name, false);
            helper.setImageResource(R.id.iv_logo, R.drawable.icon_customer_red);
        } else if (helper.getAdapterPosition() == 1) {
            helper.setGone(R.id.iv_logo, true);
            helper.setGone(R.id.tv_name, false);
            helper.setImageResource(R.id.iv_logo, R.drawable.icon_customer_black);
        } else {
            helper.setGone(R.id.iv_logo, false);
            helper.setGone(R.id.tv_name, true);
            // Takes the first character of the title, so "VIP" gives "V"; an empty title leaves
            // the circle blank.
            helper.setText(R.id.tv_name, StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle().substring(0, 1));
            ((CircleView) helper.getView(R.id.tv_name)).setCircleColor(mContext.getResources().getColor(R.color.rb_checked));
            // Clears the icon, so a recycled row that earlier held position 0 or 1 keeps no old
            // drawable.
            helper.setImageResource(R.id.iv_logo, R.color.transparent);
        }
    }

}
