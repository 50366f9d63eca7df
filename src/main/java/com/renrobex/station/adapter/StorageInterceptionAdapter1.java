/*
 * Binds one interception rule to a row. The heading and content depend on the rule type, and the
 * row shows the creation time, a check icon that appears only in show mode, and delete, check and
 * view-note clicks. Types 1 to 3 each have their own heading. Any other value gets a general
 * heading whose content joins the ticket number and the express name.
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

public class StorageInterceptionAdapter1 extends BaseQuickAdapter<HttpStorageInterceptionResult.ListBean, BaseViewHolder> {

    public StorageInterceptionAdapter1() {
        super(R.layout.item_storage_interception_layout1, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpStorageInterceptionResult.ListBean item) {
        // 1快递公司 2运单号 3自定义运单号
        if (item.getType() == 1) {
            // An empty express name becomes an empty string rather than the none label used for
            // ticket numbers.
            helper.setText(R.id.tv_intercept, "快递公司拦截: ");
            helper.setText(R.id.tv_intercept_content, StringUtils.isEmpty(item.getExpress()) ? "" : item.getExpress());
        } else if (item.getType() == 2) {
            helper.setText(R.id.tv_intercept, "运单号拦截: ");
            helper.setText(R.id.tv_intercept_content, StringUtils.isEmpty(item.getTicket_no()) ? "无" : item.getTicket_no());
        } else if (item.getType() == 3) {
            helper.setText(R.id.tv_intercept, "自定义运单号拦截: ");
            helper.setText(R.id.tv_intercept_content, StringUtils.isEmpty(item.getTicket_no()) ? "无" : item.getTicket_no());

        } else {
            // Any type other than 1 to 3 lands here. An empty ticket still leaves the two spaces
            // before the express name.
            helper.setText(R.id.tv_intercept, "快递拦截: ");
            helper.setText(R.id.tv_intercept_content, (StringUtils.isEmpty(item.getTicket_no()) ? "" : item.getTicket_no()) + "  " + item.getExpress());

        }

        helper.setText(R.id.tv_time, DateUtils.formatDateTimeOrOriginal(item.getCreate_time()));

        helper.addOnClickListener(R.id.iv_delete);
        // Show mode decides whether the check icon is visible at all. isCheck then sets its
        // selected state, even while the icon is gone.
        if (item.isShow()) {
            helper.setGone(R.id.iv_check, true);
        } else {
            helper.setGone(R.id.iv_check, false);
        }

        ImageView cb = helper.getView(R.id.iv_check);
        cb.setSelected(item.isCheck());

        helper.addOnClickListener(R.id.iv_check);
        helper.addOnClickListener(R.id.tv_look_note);
    }
}
