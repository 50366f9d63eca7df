/*
 * Lists candidate phone numbers as rows. Each row is a map holding an HTML-formatted "htmlPhone"
 * for display and a raw "phone" that is handed back on selection. The first row gets a new badge
 * in the theme color, and every later row gets an old badge in red. Tapping a row's check view
 * passes its raw number to the OnItemChosenListener set on the adapter.
 */
package com.renrobex.station.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.ArrayList;
import java.util.Map;

import app.dialog.PhoneChoiceDialog;

public class PhoneChoiceAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    /**
     * This may stay null, in which case taps are ignored.
     */
    private PhoneChoiceDialog.OnItemChosenListener listener;

    public PhoneChoiceAdapter() {
        super(R.layout.item_list_phone_choice, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, final Map<String, String> item) {
        helper.setText(R.id.tv_phone, Html.fromHtml(item.get("htmlPhone")));
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView cbCheck = helper.getView(R.id.cb_check);
        // The holder's position is read at bind time, so only the row bound at position 0 gets the
        // new badge.
        if (helper.getAdapterPosition() == 0) {
            tvStatus.setText("新");
            tvStatus.setBackgroundResource(R.drawable.shape_round_new);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.theme_color_default));
        } else {
            tvStatus.setText("老");
            tvStatus.setBackgroundResource(R.drawable.shape_repeat);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // The listener is looked up when the tap happens, so setListener may be called after rows
        // are bound.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PhoneChoiceAdapter.this)!=null){
                    getListener(PhoneChoiceAdapter.this).onItemChosen(item.get("phone"));
                }
            }
        });
    }

    public void setListener(PhoneChoiceDialog.OnItemChosenListener listener){
        this.listener = listener;
    }

    /**
     * This static accessor takes the adapter explicitly and returns whatever setListener last
     * stored, possibly null.
     */
    public static PhoneChoiceDialog.OnItemChosenListener getListener(PhoneChoiceAdapter phoneChoiceAdapter) {
        return phoneChoiceAdapter.listener;
    }
}
