/*
 * Binds third-party info entries to swipeable rows with title, address, phone, review status, and
 * a start and end time split from one string. The status code chooses the label, its color, and
 * whether the row offers edit or resubmit. Taps on delete, edit, resubmit and image reach the
 * adapter's child click listener.
 */
package com.renrobex.station.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.widget.LeftSlideView;

import java.util.ArrayList;

import app.util.DensityUtils;

public class ThirdInfoItemAdapter extends BaseQuickAdapter<HttpTemplateThirdInfoResult.ThirdInfo, BaseViewHolder> {
    public ThirdInfoItemAdapter() {
        super(R.layout.item_list_third_info, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpTemplateThirdInfoResult.ThirdInfo item) {
        ((LeftSlideView) helper.getView(R.id.ls_temp_item)).close();
        // The width is getScreenWidth minus dp2px(32), set again on every bind.
        helper.getView(R.id.cc_content).getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32.0F);
        helper.setText(R.id.tv_info_title, item.getTitle());
        helper.setText(R.id.tv_info_address, item.getThird_address());
        helper.setText(R.id.tv_info_tell,item.getThird_tell());
        int examine = item.getIs_examine();
        // Codes 1 and 2 keep edit and hide resubmit; any other code hides edit and shows resubmit,
        // so exactly one of the two is visible.
        if (examine == 1) {
            helper.setText(R.id.tv_info_status,"审核通过");
            helper.setTextColor(R.id.tv_info_status,mContext.getResources().getColor(R.color.green_new4));
            helper.setGone(R.id.ll_edit,true);
            helper.setGone(R.id.tv_info_resubmit,false);
        } else if (examine == 2) {
            helper.setText(R.id.tv_info_status,"审核中");
            helper.setTextColor(R.id.tv_info_status,mContext.getResources().getColor(R.color.orange_new));
            helper.setGone(R.id.ll_edit,true);
            helper.setGone(R.id.tv_info_resubmit,false);
        } else {
            helper.setText(R.id.tv_info_status,"审核未通过");
            helper.setTextColor(R.id.tv_info_status,mContext.getResources().getColor(R.color.red_B60505));
            helper.setGone(R.id.ll_edit,false);
            helper.setGone(R.id.tv_info_resubmit,true);
        }
        // The time is split on "-": "08:00-18:00" gives "08:00" and "18:00", a value with no "-"
        // becomes the start with a blank end, and "a-b-c" shows a and b. A null or empty time sets
        // neither field.
        String time = item.getThird_time();
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split("-");
            helper.setText(R.id.tv_info_startTime, times[0]);
            helper.setText(R.id.tv_info_endTime, times.length > 1 ? times[1] : "");
        }
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.tv_info_resubmit);
        helper.addOnClickListener(R.id.ll_image);
    }
}
