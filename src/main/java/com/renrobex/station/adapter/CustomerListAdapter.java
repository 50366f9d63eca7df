/*
 * Binds customers into rows whose layout depends on a mode fixed at construction. Mode 1 shows a
 * group-name header, hides the image block and sets the content area to full screen width. Any
 * other mode hides the header, shows the image block and makes the content 10 pixels narrower.
 * Both modes then fill in mobile, nickname and remark, using prompts for missing values, and route
 * taps on the image block and content area to the item-child click listener.
 */
package com.renrobex.station.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.Customer;

import java.util.ArrayList;

import app.util.DensityUtils;
import app.util.StringUtils;

public class CustomerListAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {
    /**
     * 1 selects the grouped layout; any other value selects the image layout.
     */
    private int mode;

    public CustomerListAdapter(int mode) {
        super(R.layout.item_customer_list, new ArrayList<>());
        this.mode = mode;
    }

    @Override
    public void convert(BaseViewHolder helper, Customer item) {
        if (mode == 1) {
            helper.setGone(R.id.ll_groupName, true);
            helper.setGone(R.id.ll_image, false);
            if (StringUtils.isEmpty(item.getGroup_name())) {
                // A customer with no group name is labeled as ungrouped.
                helper.setText(R.id.tv_groupName, "未分组客户");
            } else {
                helper.setText(R.id.tv_groupName, item.getGroup_name());
            }
            int w = DensityUtils.getScreenWidth(mContext);
            RelativeLayout rl = helper.getView(R.id.rl_content);
            rl.getLayoutParams().width = w;
        } else {
            helper.setGone(R.id.ll_groupName, false);
            helper.setGone(R.id.ll_image, true);
            int w = DensityUtils.getScreenWidth(mContext);
            RelativeLayout rl = helper.getView(R.id.rl_content);
            // Content width is set on every bind; for example, a 1080-pixel screen gives 1070 here
            // and 1080 in mode 1.
            rl.getLayoutParams().width = w - 10;
        }
        if (StringUtils.isEmpty(item.getMobile())) {
            helper.setText(R.id.tv_mobile, "");
        } else {
            helper.setText(R.id.tv_mobile, item.getMobile());
        }
        if (StringUtils.isEmpty(item.getNick_name())) {
            helper.setText(R.id.tv_nickname, "给客户添加个用户名吧");
        } else {
            helper.setText(R.id.tv_nickname, item.getNick_name());
        }
        if (StringUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.tv_remark, "给客户添加个备注吧");
        } else {
            helper.setText(R.id.tv_remark, item.getRemark());
        }
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.rl_content);
    }
}
