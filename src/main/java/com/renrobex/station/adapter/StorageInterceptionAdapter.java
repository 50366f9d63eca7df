/*
 * Binds one storage-interception record to a row. The row shows the ticket line with the express
 * name, a formatted creation time and an optional label. A check icon appears only while the
 * item's show flag is set, and its selected state comes from the check flag. Delete and check taps
 * go to the adapter's owner.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpStorageInterceptionResult;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.StringUtils;

@Deprecated
public class StorageInterceptionAdapter extends BaseQuickAdapter<HttpStorageInterceptionResult.ListBean, BaseViewHolder> {

    /**
     * The adapter starts with an empty mutable list, so the owner must supply data later.
     */
    public StorageInterceptionAdapter() {
        super(R.layout.item_storage_interception_layout, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpStorageInterceptionResult.ListBean item) {
        // An empty ticket number shows the none label, so the line reads "快递单号:无" followed by two
        // spaces and the express name.
        helper.setText(R.id.tv_ticket_no, "快递单号:" + (StringUtils.isEmpty(item.getTicket_no()) ? "无" : item.getTicket_no()) + "  " + item.getExpress());
        helper.setText(R.id.tv_time, DateUtils.formatDateTimeOrOriginal(item.getCreate_time()));

        // With no label, setVisible(false) makes the label view INVISIBLE, and it keeps its space.
        if (!StringUtils.isEmpty(item.getLabel())) {
            helper.setVisible(R.id.tv_label_text, true);
            helper.setText(R.id.tv_label_text, item.getLabel());
        } else {
            helper.setVisible(R.id.tv_label_text, false);
        }
        helper.addOnClickListener(R.id.tv_delete_ticket);
        // With true, setGone shows the check icon; with false, it sets the icon GONE.
        if (item.isShow()) {
            helper.setGone(R.id.iv_check, true);
        } else {
            helper.setGone(R.id.iv_check, false);
        }

        ImageView cb = helper.getView(R.id.iv_check);
        cb.setSelected(item.isCheck());

        helper.addOnClickListener(R.id.iv_check);
    }


}
