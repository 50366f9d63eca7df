/*
 * Binds message templates to swipeable rows showing title, review status, content, billing count
 * and pin state, in a mode fixed at construction. Snap mode shows the content as plain text and
 * hides the status, failure reason, pin, image and action controls; normal mode puts an icon
 * before the content and shows edit. Each tappable control is a child click target, so the host
 * tells the actions apart by view id.
 */
package com.renrobex.station.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.widget.LeftSlideView;

import java.util.ArrayList;

import app.util.DensityUtils;
import app.util.StringUtils;

public class TemplateItemAdapter extends BaseQuickAdapter<HttpTemplateResult.Templet, BaseViewHolder> {
    /**
     * Decides whether approved templates get the use label or the copy label; it is read only when
     * a row is bound.
     */
    private boolean useTemplate = false;
    private boolean snapMode = false; //快照模式

    public TemplateItemAdapter(boolean  snapMode) {
        super(R.layout.item_list_temp2, new ArrayList<>());
        this.snapMode = snapMode;
    }

    @Override
    public void convert(BaseViewHolder helper, HttpTemplateResult.Templet item) {
        ((LeftSlideView) helper.getView(R.id.ls_temp_item)).close();
        helper.setText(R.id.tv_temp_title, item.getTitle());

        int examine = item.getIs_examine();
        // Status 1 and 2 hide the failure reason row. Any other value shows it and labels the
        // action for resubmitting, while 1 picks the label from useTemplate.
        if (examine == 1) {
            helper.setGone(R.id.tv_fail_reason, false);
            helper.setText(R.id.tv_examine_status, "审核通过");
            helper.setTextColor(R.id.tv_examine_status, mContext.getResources().getColor(R.color.green_new2));
            if (useTemplate) {
                helper.setText(R.id.tv_submit, "使用");
            } else {
                helper.setText(R.id.tv_submit, "复制");
            }
        } else if (examine == 2) {
            helper.setGone(R.id.tv_fail_reason, false);
            helper.setText(R.id.tv_examine_status, "审核中");
            helper.setTextColor(R.id.tv_examine_status, mContext.getResources().getColor(R.color.blue_new));
            helper.setText(R.id.tv_submit, "复制");
        } else {
            helper.setGone(R.id.tv_fail_reason, true);
            helper.setText(R.id.tv_examine_status, "审核失败");
            helper.setTextColor(R.id.tv_examine_status, mContext.getResources().getColor(R.color.red_new3));
            helper.setText(R.id.tv_fail_reason, !StringUtils.isEmpty(item.getReason()) ? "失败原因:" + item.getReason() : "失败原因:");
            helper.setText(R.id.tv_submit, "重新提交");
        }

        // The content block is sized to getScreenWidth minus dp2px(28): for example, 1080 and 84
        // give 996.
        helper.getView(R.id.ll_content).getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 28.0F);


        // This block runs after the status block, so in snap mode it overrides the status and
        // failure reason visibility set above.
        if (snapMode) {
            helper.setGone(R.id.adapter_snap_item_ll_stick,false);
            helper.setGone(R.id.tv_examine_status,false);
            helper.setGone(R.id.tv_fail_reason,false);
            helper.setGone(R.id.ll_op_button,false);
            helper.setGone(R.id.ll_image, false);
            helper.setGone(R.id.view_snap_height,true);

            helper.setText(R.id.tv_temp_content,item.getContent());
        } else {
            helper.setGone(R.id.ll_op_button,false);
            helper.setGone(R.id.view_snap_height,true);

            helper.setGone(R.id.ll_edit,true);
            //内容处理
            if (!TextUtils.isEmpty(item.getContent())) {
                // Prepends a placeholder character that the span below replaces with the copy
                // icon, so "abc" becomes "*abc" and is drawn as the icon followed by abc.
                SpannableString spannableString = new SpannableString("*" + item.getContent());

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_send_record_copy);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);

                // The span covers only index 0, the placeholder, and leaves the template text
                // unstyled.
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_temp_content, spannableString);

            }
        }

        // A count above 1 gets one highlight color and 1 or less another; both are rendered
        // through Html.fromHtml.
        if (item.getNum() > 1) {
            helper.setText(R.id.tv_cost, Html.fromHtml("计费" + "<font color=\"#F52222\">" + item.getNum() + "</font>" + "条"));
        } else {
            helper.setText(R.id.tv_cost, Html.fromHtml("计费" + "<font color=\"#5C7DFF\">" + item.getNum() + "</font>" + "条"));
        }
        // A reorder of 0 shows the pin control and hides unpin; any other value swaps them.
        if (item.getReorder() == 0) {
            helper.setGone(R.id.ll_stick,true);
            helper.setGone(R.id.ll_cancel_stick,false);
        } else {
            helper.setGone(R.id.ll_stick,false);
            helper.setGone(R.id.ll_cancel_stick,true);
        }

        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.ll_stick);
        helper.addOnClickListener(R.id.ll_cancel_stick);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.tv_submit);

    }

    /**
     * This does not redraw, so it affects only rows bound afterwards; set it before data arrives
     * or refresh the list.
     */
    public void setUseTemplate(boolean useTemplate) {
        this.useTemplate = useTemplate;
    }
}
