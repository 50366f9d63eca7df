/*
 * Screen that reads a serialized list extra from its launching Intent and hands list display and
 * loading to CollectionEditTimePresenter. Through CustomerGroupListView it exposes its
 * RecyclerView and itself as the host activity. It returns null for the refresh layout, total
 * label and empty icon. Every onResume makes the presenter rebuild its views and reload the list.
 * The only click it handles is the back button.
 */
package com.renrobex.station.ui.collection.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCollectionListResult;

import java.util.List;

import app.collection.presenter.CollectionEditTimePresenter;
import app.customer.view.CustomerGroupListView;

public class CollectionEditTimeActivity extends BaseActivity implements CustomerGroupListView {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    private List<HttpCollectionListResult.ListBean> dataList = null;
    private CollectionEditTimePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_edittime;
    }

    @Override
    public void initData() {
        // Unchecked cast of the "list" extra. It gives null when the extra is absent and throws
        // ClassCastException if the stored value is not a List.
        dataList = (List<HttpCollectionListResult.ListBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void initView() {
        // onResume calls methods on this presenter without a null check, so it must exist before
        // the first resume.
        presenter = new CollectionEditTimePresenter(this, this);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public TextView getTotalLabel() {
        // Null means this screen has no total label. Anything using the view interface has to cope
        // with a null here, and likewise for the empty icon and refresh layout.
        return null;
    }

    @Override
    public ImageView getEmptyIcon() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the list is rebuilt and
        // reloaded each time.
        presenter.initViews();
        presenter.loadCollectionList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The id check keeps the handler limited to iv_back, even if further views are routed
        // here.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initListener() {

    }
}
