/*
 * Renders a two-level question list. Each group row shows its name and hosts an inner RecyclerView
 * of numbered questions, and tapping a question's title expands or collapses its answer. The open
 * flag lives on each SubListsDTO, so it survives the inner adapter being rebuilt on every bind of
 * the outer row.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.QuestionBeanList;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class QuestionItemAdapter extends BaseQuickAdapter<QuestionBeanList.ListsDTO, BaseViewHolder> {
    /**
     * This context is used only to build the inner layout managers.
     */
    private Context context;

    public QuestionItemAdapter(Context context) {
        super(R.layout.item_questions_title, new ArrayList<>());
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionBeanList.ListsDTO item) {
        // An empty group name shows a fixed placeholder.
        if (StringUtils.isEmpty(item.getGroupName())) {
            helper.setText(R.id.tv_title, "无");
        } else {
            helper.setText(R.id.tv_title, item.getGroupName());
        }

        // A fresh layout manager and SubTitleAdapter are set on each bind, so a recycled group row
        // never shows the previous group's questions.
        RecyclerView recyclerView = helper.getView(R.id.rv_sub_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        SubTitleAdapter adapter = new SubTitleAdapter(item.getSubLists());
        recyclerView.setAdapter(adapter);
    }

    public static class SubTitleAdapter extends BaseQuickAdapter<QuestionBeanList.ListsDTO.SubListsDTO, BaseViewHolder> {
        public SubTitleAdapter(List<QuestionBeanList.ListsDTO.SubListsDTO> data) {
            super(R.layout.item_sub_title, data);
        }

        @Override
        public void convert(BaseViewHolder helper, QuestionBeanList.ListsDTO.SubListsDTO item) {
            // Numbering starts at 1 from the holder position, so the third question reads "3、"
            // followed by its title, or just "3、" when the title is empty.
            int position = helper.getAdapterPosition() + 1;
            if (StringUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_title, position+"、");
            } else {
                helper.setText(R.id.tv_title, position + "、" + item.getTitle());
            }
            RelativeLayout llTitle = helper.getView(R.id.ll_title);
            // The title's selected state follows the open flag, so its background can reflect
            // whether the question is expanded. The content view is shown only while the question
            // is open.
            llTitle.setSelected(item.isOpen());
            if (item.isOpen()) {
                helper.setGone(R.id.ll_content, true);
            } else {
                helper.setGone(R.id.ll_content, false);
            }
            if (StringUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.tv_content, "");
            } else {
                // On API levels above N the legacy-mode overload of Html.fromHtml is used, and at
                // N and below the one-argument form is used. The parsed text then passes through
                // StringUtils.trimTrailing.
                helper.setText(R.id.tv_content, StringUtils.trimTrailing(Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(item.getContent())));
            }

            // A tap flips the flag on the data item and rebinds only this row. The position is
            // read at tap time, so it stays correct if rows have moved since the bind.
            helper.getView(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setOpen(!item.isOpen());
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });
        }
    }
}
