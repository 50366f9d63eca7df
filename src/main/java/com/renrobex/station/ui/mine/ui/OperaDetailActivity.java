/*
 * Shows a list passed in the "details" extra in a vertical RecyclerView through
 * ListOperaDetailAdapter, with the "title" extra as the heading. All setup happens in
 * initListener; initData and initView do nothing. If the list extra is missing, the screen closes
 * without showing anything, and the back row also closes it.
 */
package com.renrobex.station.ui.mine.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.adapter.ListOperaDetailAdapter;
import com.renrobex.station.base.BaseActivity;

import java.util.ArrayList;

public class OperaDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_details)
    public RecyclerView rvDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opera_list;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        // The list is read as a raw ArrayList, so its element type is not checked here. The
        // adapter receives whatever parcelables the sender put in.
        ArrayList arrayList = getIntent().getParcelableArrayListExtra("details");
        String title = getIntent().getStringExtra("title");
        // Only a missing extra ends the screen. An empty list still gets a layout manager and
        // adapter, and shows no rows.
        if (arrayList == null) {
            finish();
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDetails.setLayoutManager(layoutManager);
        ListOperaDetailAdapter adapter = new ListOperaDetailAdapter(arrayList);
        rvDetails.setAdapter(adapter);
        // A missing "title" extra passes null, which TextView shows as empty text.
        tvTitle.setText(title);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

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
