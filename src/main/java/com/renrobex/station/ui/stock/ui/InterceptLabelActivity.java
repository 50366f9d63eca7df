/*
 * Screen for managing interception labels, with the list work handed to LabelManagePresenter.
 * Through the EditListView methods the activity gives the presenter its search field, count text
 * view and RecyclerView. initView sets the title, creates the presenter and calls setupLabelList.
 * The add button validates the name before calling addLabel. Both the back button and the hardware
 * back key go through finishWithResult, so the presenter decides how the screen closes.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.claim.reminder.presenter.LabelManagePresenter;
import app.ui.sign.view.EditListView;
import app.util.StringUtils;

public class InterceptLabelActivity extends BaseActivity implements EditListView {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_add)
    public TextView tvAdd;
    @BindView(R.id.et_label_key)
    public EditText etLabelKey;
    @BindView(R.id.tv_label_num)
    public TextView tvLabelNum;
    @BindView(R.id.rl_data_list)
    public RecyclerView rlDataList;

    private LabelManagePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intercept_label;
    }

    @Override
    public void initView() {
        tvTitle.setText("拦截标签管理");
        // The presenter exists only from here on. hideLoading checks for null, but the click and
        // key handlers do not, so they rely on initView having run first.
        presenter = new LabelManagePresenter(this, this);
        presenter.setupLabelList();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {
        if (presenter != null) {
            // Each time loading is hidden, the presenter refreshes the label list.
            presenter.onRefresh();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public EditText getSearchEdit() {
        return etLabelKey;
    }

    @Override
    public TextView getHeaderView() {
        return tvLabelNum;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rlDataList;
    }

    @OnClick({R.id.ll_back, R.id.tv_add})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                presenter.finishWithResult();
                break;
            case R.id.tv_add:
                String labelKey = etLabelKey.getText().toString();
                // The name is not trimmed, so spaces count towards its length.
                if (StringUtils.isEmpty(labelKey)) {
                    showToast("请输入标签名称");
                } else if (labelKey.length() > 6) {
                    showToast("标签名称不能大于6个字");
                } else {
                    presenter.addLabel(labelKey);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish is skipped and
        // finishWithResult runs instead.
        if(KeyEvent.KEYCODE_BACK ==keyCode){
            presenter.finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
