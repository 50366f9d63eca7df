/*
 * Binds TaskListBean.ListDTO tasks to item_new_task rows. Each row shows the title, description
 * and action text, and colours the action button by whether status is 0. It also picks a
 * background picture from the taskType key and hides the divider on the last row. Taps on the
 * whole item go through the base adapter's child-click listener.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.TaskListBean;

public class NewTaskAdapter extends BaseQuickAdapter<TaskListBean.ListDTO,BaseViewHolder> {


    /**
     * No list is passed here, so tasks are supplied later through the base adapter's data methods.
     */
    public NewTaskAdapter() {
        super(R.layout.item_new_task);
    }

    @Override
    public void convert(BaseViewHolder helper, TaskListBean.ListDTO item) {
        String taskType = item.getTaskType();
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_sub_title = helper.getView(R.id.tv_sub_title);
        TextView btn_go = helper.getView(R.id.btn_go);
        LinearLayout ll_item = helper.getView(R.id.ll_item);
        // The divider shows on every row but the last: with 4 items, position 3 hides it.
        helper.setVisible(R.id.tv_line,helper.getAdapterPosition()!=getData().size()-1);
        tv_title.setText(item.getTitle());
        tv_sub_title.setText(item.getDesc());
        btn_go.setText(item.getActionTitle());

        // Status 0 gets bg_unfinish and any other value gets bg_finish; a null status would throw
        // on intValue.
        int bg = item.getStatus().intValue() == 0 ? R.drawable.bg_unfinish : R.drawable.bg_finish;
        btn_go.setBackgroundResource(bg);
        // Each known taskType key maps to its own picture. Unknown keys fall back to new8, the
        // same picture as addKFWx.
        if ("rkTutorial".equals(taskType)) {//入库教程
            iv_bg.setBackgroundResource(R.drawable.new2);
        }else if ("dxfsTutorial".equals(taskType)){//短信发送
            iv_bg.setBackgroundResource(R.drawable.new3);
        }else if ("wxtzTutorial".equals(taskType)){//微信通知
            iv_bg.setBackgroundResource(R.drawable.new4);
        }else if ("dsglTutorial".equals(taskType)){//电商管理
            iv_bg.setBackgroundResource(R.drawable.new5);
        }else if ("dyjTutorial".equals(taskType)){//打印机教程
            iv_bg.setBackgroundResource(R.drawable.new6);
        }else if ("addKFWx".equals(taskType)){//添加客服微信
            iv_bg.setBackgroundResource(R.drawable.new8);
        }else if ("addSubAccount".equals(taskType)){//添加子账户
            iv_bg.setBackgroundResource(R.drawable.new7);
        }else {
            iv_bg.setBackgroundResource(R.drawable.new8);
        }
        helper.addOnClickListener(R.id.ll_item);
    }
}
