/*
 * Binds stock rows from InfoBean: the shelf number with a fallback, the ticket number optionally
 * prefixed by the courier name, and an image link that shows only when a URL exists.
 * getStatusColor maps status codes to color resources, falling back to black.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.InfoBean;

import java.util.List;

import app.util.StringUtils;

public class SpeedStockAdapter extends BaseQuickAdapter<InfoBean, BaseViewHolder> {

    public SpeedStockAdapter(List<InfoBean> data) {
        super(R.layout.item_speed_stock, data);
    }

    /**
     * Codes 1 to 4 map to four named colors; any other value, including 0 or a negative one, gives
     * black.
     */
    private int getStatusColor(Context context, int status){
        int color;
        switch (status) {
            case 1:
                color = context.getResources().getColor(R.color.daichuku);
                break;
            case 2:
                color = context.getResources().getColor(R.color.qujianchuku);
                break;
            case 3:
                color = context.getResources().getColor(R.color.tuijianchuku);
                break;
            case 4:
                color = context.getResources().getColor(R.color.wentijian);
                break;
            default:
                color = context.getResources().getColor(R.color.black);
                break;
        }
        return color;
    }



    @Override
    public void convert(BaseViewHolder helper, InfoBean item) {
        // 货架号
        if (StringUtils.isEmpty(item.getSend_no())) {
            // An empty shelf number shows a fixed placeholder.
            helper.setText(R.id.tv_sendNo, "无");
        } else {
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        }


        if (StringUtils.isEmpty(item.getEname())) {
            // Without a courier name only the ticket shows; otherwise name and ticket are joined
            // by one space, for example "SF" and "123" give "SF 123".
            helper.setText(R.id.ticketNo, item.getTicket_no());
        } else {
            helper.setText(R.id.ticketNo, item.getEname() + " " + item.getTicket_no());
        }

        // The link shows only when the URL is non-empty, and the host receives its clicks through
        // the child click id.
        helper.setGone(R.id.tv_showImg, !TextUtils.isEmpty(item.getUrl()));
        helper.addOnClickListener(R.id.tv_showImg);
    }
}
