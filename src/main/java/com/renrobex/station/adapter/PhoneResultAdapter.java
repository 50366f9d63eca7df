/*
 * Shows phone lookup results built from maps with "htmlPhone", "isDelete" and "isAlreadAdd" string
 * entries. Those flags set each row's text color, line view and background, and a choice button is
 * exposed through the child-click callback.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;
import java.util.Map;

public class PhoneResultAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public PhoneResultAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.item_list_phone_result, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Map<String, String> item) {
        helper.setText(R.id.tv_phone, Html.fromHtml(item.get("htmlPhone")));
        // Every key must be present, since equals is called on the looked-up values. A value of
        // "1" marks a deleted number, drawn in the default text color with the tv_line view shown.
        if (item.get("isDelete").equals("1")) {
            helper.setTextColor(R.id.tv_phone, mContext.getResources().getColor(R.color.text_default));
            helper.setGone(R.id.tv_line, true);
        } else {
            helper.setTextColor(R.id.tv_phone, mContext.getResources().getColor(R.color.colorPrimaryDark));
            helper.setGone(R.id.tv_line, false);
        }

        // A value of "-1" gives a white background, and any other value gives a transparent one
        // (color 0).
        if (!item.get("isAlreadAdd").equals("-1")) {
            helper.itemView.setBackgroundColor(0);
        } else {
            helper.itemView.setBackgroundColor(Color.WHITE);
        }
        helper.addOnClickListener(R.id.tv_choice);
    }
}
