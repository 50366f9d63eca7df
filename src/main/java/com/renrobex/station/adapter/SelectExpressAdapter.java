/*
 * Lists courier companies for selection. Each row shows the company name and an icon chosen by
 * matching that name against a fixed set of labels.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressBean;

import java.util.List;

public class SelectExpressAdapter extends BaseQuickAdapter<ExpressBean, BaseViewHolder> {
    public SelectExpressAdapter(@Nullable List<ExpressBean> data) {
        super(R.layout.dialog_select_express_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, ExpressBean item) {
        viewHolder.setText(R.id.tv_title, item.getEname());
        // The switch compares the exact name string with the eight labels. A name outside them
        // sets no background, so the icon view keeps whatever it already had.
        switch (item.getEname()) {
            case "申通快递":         //   申通
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_st);
                break;
            case "中通快递":         //     中通
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_zt);
                break;
            case "圆通快递":         //  圆通
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_yt);
                break;
            case "极兔快递":         //  极兔
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_jt);
                break;
            case "京东快递":         //  京东
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_jd);
                break;
            case "丰网速运":         //  丰网
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_fw );
                break;
            case "韵达快递":         //  韵达
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_yd);
                break;
            case "其他快递":        //  其他
                // "其他快递" is an explicit case with its own icon. It is not handled by the default
                // branch.
                viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_express_other);
                break;
            default:
                break;
        }
    }
}
