/*
 * Binds task cards whose look depends on the task type. Each known type sets a matching background
 * image, a button drawable and one text color shared by title and subtitle. Title, description and
 * button text come straight from the item, and taps on the card area go to the child-click
 * listener.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.TaskListBean;

public class CommonTaskAdapter extends BaseQuickAdapter<TaskListBean.ListDTO, BaseViewHolder> {
    public CommonTaskAdapter() {
        super(R.layout.item_common_task);
    }

    @Override
    public void convert(BaseViewHolder helper, TaskListBean.ListDTO item) {
        // Each comparison calls equals on the literal, so a null type reaches the default branch
        // without error.
        String style = item.getTaskType();
        ImageView ivBg = helper.getView(R.id.iv_bg);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSubTitle = helper.getView(R.id.tv_sub_title);
        TextView btnGo = helper.getView(R.id.btn_go);
        tvTitle.setText(item.getTitle());
        tvSubTitle.setText(item.getDesc());
        btnGo.setText(item.getActionTitle());
        if ("newUserTask".equals(style)) {//新人任务
            ivBg.setBackgroundResource(R.drawable.task1);
            btnGo.setBackgroundResource(R.drawable.btn_task1);
            tvTitle.setTextColor(Color.parseColor("#FF4F3B"));
            tvSubTitle.setTextColor(Color.parseColor("#FF4F3B"));
        } else if ("yzStore".equals(style)) {//驿站商城
            ivBg.setBackgroundResource(R.drawable.task2);
            btnGo.setBackgroundResource(R.drawable.btn_task2);
            tvTitle.setTextColor(Color.parseColor("#FFA03B"));
            tvSubTitle.setTextColor(Color.parseColor("#FFA03B"));
        } else if ("inviteFriend".equals(style)) {//邀请好友
            ivBg.setBackgroundResource(R.drawable.task3);
            btnGo.setBackgroundResource(R.drawable.btn_task3);
            tvTitle.setTextColor(Color.parseColor("#E7A901"));
            tvSubTitle.setTextColor(Color.parseColor("#E7A901"));
        } else if ("followAccount".equals(style)) {//关注账号
            ivBg.setBackgroundResource(R.drawable.task4);
            btnGo.setBackgroundResource(R.drawable.btn_task4);
            tvTitle.setTextColor(Color.parseColor("#6DA4EA"));
            tvSubTitle.setTextColor(Color.parseColor("#6DA4EA"));
        } else if ("openBdh".equals(style)) {
            ivBg.setBackgroundResource(R.drawable.task5);
            btnGo.setBackgroundResource(R.drawable.btn_task5);
            tvTitle.setTextColor(Color.parseColor("#78C028"));
            tvSubTitle.setTextColor(Color.parseColor("#78C028"));
        } else {
            ivBg.setBackgroundResource(R.drawable.task1);
            btnGo.setBackgroundResource(R.drawable.btn_task1);
        }

        // rl_item is reported as a child click, so the host handles it through its child-click
        // listener.
        helper.addOnClickListener(R.id.rl_item);
    }
}
