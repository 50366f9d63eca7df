/*
 * Shows a send list that switches between drafts and timed sends through two radio tabs, with a
 * toggleable search bar and an optional account filter. The activity hands its views to a
 * DraftBoxPresenter through the StageSearchView getters, and the presenter does the loading.
 * Checking a tab calls onRadioButtonChecked, which passes the draft type to the presenter. A
 * result for request code 17 either reloads the current tab or switches to another one.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.widget.CompleteEditText;

import send.presenter.DraftBoxPresenter;
import app.send.view.StageSearchView;
import app.util.StringUtils;

import org.litepal.LitePal;

public class DraftBoxActivity extends BaseActivity implements StageSearchView {
    /**
     * Values of the "type" intent extra, both on launch and in results: 0 selects drafts, 1
     * selects timed sends.
     */
    public static final int TYPE_DRAFT_BOX = 0;
    public static final int TYPE_TIMING = 1;
    public static final int REQUEST_CODE_TYPE = 17;

    public static final int STATUS_ALL = 0;
    /**
     * Draft type values handed to presenter.setDraftType, distinct from the 0/1 tab values above.
     */
    public static final int DRAFT_TYPE_DRAFTS = 1;
    public static final int DRAFT_TYPE_TIMING = 2;

    private DraftBoxPresenter presenter;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_showSearch)
    public LinearLayout rlShowSearch;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.include_search_header_et_key)
    public CompleteEditText includeSearchHeaderEtKey;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.rb_draft_box)
    public RadioButton rbDraftBox;
    @BindView(R.id.rb_timing)
    public RadioButton rbTiming;
    @BindView(R.id.rg_sendType)
    public RadioGroup rgSendType;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_choice_account)
    public TextView tvChoiceAccount;
    @BindView(R.id.rl_account)
    public RelativeLayout rlAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft_box;
    }

    @Override
    public void initView() {
        // The presenter has to exist before the tabs are checked below, because a tab change calls
        // presenter.setDraftType.
        presenter = new DraftBoxPresenter(this, this);
        presenter.initView();
        tvTitle.setText("草稿定时");

        // Ensures a settings row exists. If none is found, a new default one is saved; a found row
        // that is not marked saved is saved again. Either way, settings is non-null afterwards.
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }

            settings.save();
        }

        // An account type of 1 shows the account filter and loads its sub-list; any other value
        // hides it.
        if (settings.getAccountType() == 1) {
            rlAccount.setVisibility(View.VISIBLE);
            presenter.loadStageSubList();
        } else {
            rlAccount.setVisibility(View.GONE);
        }

        // 传入的type
        int type = getIntent().getIntExtra("type", TYPE_DRAFT_BOX);
        // 草稿定时
        if (type == TYPE_TIMING) {
            rbTiming.setChecked(true);
        } else { // 草稿箱
            rbDraftBox.setChecked(true);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public TextView getTitleView() {
        return tvChoiceAccount;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public CompleteEditText getEditInput() {
        return includeSearchHeaderEtKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 17. An OK result with no "type" extra closes this
        // screen.
        if (requestCode == REQUEST_CODE_TYPE) {
            // 0 草稿箱 1 定时箱
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("type")) {
                    int type = data.getIntExtra("type", TYPE_DRAFT_BOX);

                    // setChecked on a tab that is already checked fires no change, so the list is
                    // reloaded directly from page 1. For example, type 1 with timing already
                    // checked calls loadDrafts(1, true); type 1 with drafts checked checks timing,
                    // which sets the draft type through the listener. A type other than 0 or 1
                    // does nothing.
                    if (type == TYPE_DRAFT_BOX) {
                        if (rbDraftBox.isChecked()) {
                            presenter.loadDrafts(1, true);
                        } else {
                            rbDraftBox.setChecked(true);
                        }
                    } else if (type == TYPE_TIMING) {
                        if (rbTiming.isChecked()) {
                            presenter.loadDrafts(1, true);
                        } else {
                            rbTiming.setChecked(true);
                        }
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ll_back, R.id.rl_showSearch, R.id.ll_cancel, R.id.rl_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Swaps the title bar for the search row, focuses the input and asks the input method
            // to show the keyboard for it.
            case R.id.rl_showSearch:
                rlTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                includeSearchHeaderEtKey.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(includeSearchHeaderEtKey, 0);
                break;
            case R.id.ll_cancel:
                // Cancel empties any typed keyword before hiding the search row and bringing back
                // the title bar.
                if (!StringUtils.isEmpty(includeSearchHeaderEtKey.getText().toString())) {
                    includeSearchHeaderEtKey.setText("");
                }
                rlSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_account:
                presenter.showAccountFilter(view);
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
    }

    @OnCheckedChanged({R.id.rb_draft_box, R.id.rb_timing})
    public void onRadioButtonChecked(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also fires this handler; returning early means only the newly
        // checked button is acted on.
        if (!isChecked) {
            return;
        }

        switch (buttonView.getId()) {
            case R.id.rb_draft_box:
                tvTip.setVisibility(View.GONE);
                presenter.setDraftType(DRAFT_TYPE_DRAFTS);
                break;
            case R.id.rb_timing:
                // The tip is shown only on the timing tab and hidden on the drafts tab.
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setSelected(true);
                presenter.setDraftType(DRAFT_TYPE_TIMING);
                break;
        }
    }
}
