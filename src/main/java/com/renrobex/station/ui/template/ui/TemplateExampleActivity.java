/*
 * Shows a fixed list of four sample notification texts and returns the one the user picks to the
 * caller. onCreate binds the views, fills the list and attaches an adapter whose child-click
 * handler puts the chosen text into the launching intent as the "example" extra, sets RESULT_OK
 * and closes the screen. The back row closes the screen without setting a result.
 */
package com.renrobex.station.ui.template.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.TemplateExampleAdapter;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class TemplateExampleActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_data_template)
    public RecyclerView rvDataTemplate;

    /**
     * Backing list for the adapter; it is filled only in onCreate.
     */
    private List<String> messages = new ArrayList<>();

    private void returnSelectedExample(TemplateExampleAdapter adapter, BaseQuickAdapter qadapter, View view, int position) {
        // Reuses the intent that started this activity as the result, so its existing extras
        // travel back alongside the chosen text.
        Intent intent = this.getIntent();
        intent.putExtra("example", adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_example);
        // Must run after setContentView so the annotated fields exist before tvTitle is used
        // below.
        ButterKnife.bind(this);
        tvTitle.setText("模板示例");
        messages.add("您的快递{运单号}，正在派送,取货码{货号}请准备收件,有问题请联系1380000****");
        messages.add("取货码{货号}您的快递已到，单号{运单号}，请到***地点自行取件，20:30之后关门，谢谢配合！");
        messages.add("取货码{货号}您的快递单号{运单号}，正在派送,请准备收件,有问题请联系1380000****");
        messages.add("取货码{货号}您好，请到幸福里小区10号楼2号车库取快递 ，营业时间9点至19点 联系电话1390000****");
        rvDataTemplate.setLayoutManager(new LinearLayoutManager(this));
        rvDataTemplate.addItemDecoration(new SpaceDecoration(10));
        TemplateExampleAdapter templateExampleAdapter = new TemplateExampleAdapter(messages);
        rvDataTemplate.setAdapter(templateExampleAdapter);
        // Fires for clicks on child views inside a row, not for whole-row clicks; position indexes
        // messages, so position 0 returns the first sample.
        templateExampleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            returnSelectedExample(templateExampleAdapter, adapter, view, position);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
