/*
 * Shows the phone-number details of one send record, named by the "id" intent extra, and lets
 * SendRecordPresenter3 drive the list, counts and selection through the StageDetailView getters.
 * initView reads the id, builds the presenter, and clicks the first status tab so the first load
 * runs through the normal tab path. The title bar and the search bar take turns being visible. The
 * scan button starts PreviewSMSActivity for a result, and a number it returns is placed in the
 * search box. Selection, filtering and repeat-send actions are delegated to the presenter.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.scan.PreviewSMSActivity;
import com.renrobex.station.widget.CompleteEditText;

import java.util.List;

import send.presenter.SendRecordPresenter3;
import app.send.view.StageDetailView;
import app.util.StringUtils;

public class BatchMobileActivity extends BaseActivity implements StageDetailView {

    @BindView(R.id.iv_check)
    public ImageView ivCheck;

    @BindView(R.id.tv_total)
    public TextView tvTotal;

    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;

    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;

    @BindView(R.id.iv_scan)
    public ImageView ivScan;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    /**
     * The five status tabs, in the same order as tvNumbers, so tab i and its count label share
     * index i.
     */
    @BindViews({R.id.ll_allSends, R.id.ll_sends, R.id.ll_receives, R.id.ll_sendFails, R.id.ll_replays})
    public List<LinearLayout> llHeaderStates;

    @BindViews({R.id.tv_allSends, R.id.tv_sends, R.id.tv_receives, R.id.tv_sendFails, R.id.tv_replays})
    public List<TextView> tvNumbers;

    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;

    /**
     * Search-mode labels from the get_phone array; the presenter receives them through getTitles.
     */
    @BindArray(R.array.get_phone)
    public String[] searchModeList;

    @BindView(R.id.et_search_key)
    public CompleteEditText etKey;

    @BindView(R.id.sv_dataList)
    public RecyclerView svDataList;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    @BindView(R.id.tv_repeatSend)
    public Button tvRepeatSend;

    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;

    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;

    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.rl_show_search)
    public LinearLayout rlShowSearch;

    /**
     * Taken from the "id" extra in initView; it is null when the launching intent carries no such
     * extra.
     */
    private String recordId;
    private SendRecordPresenter3 presenter;

    @Override
    public String[] getTitles() {
        return searchModeList;
    }

    @Override
    public TextView getTitleView() {
        return tvTotal;
    }

    @Override
    public RelativeLayout getPanelLayout() {
        return rlBottom;
    }

    @Override
    public TextView getTextView(int index) {
        // Valid indexes are 0 to 4, matching the five count labels; any other index throws
        // IndexOutOfBoundsException.
        return tvNumbers.get(index);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initListener() {
        
    }

    @Override
    public ImageView getIconView() {
        return ivCheck;
    }

    @Override
    public String getId() {
        return recordId;
    }

    @Override
    public TextView getSubtitleView() {
        return tvCancel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_mobile;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ImageView getArrowView() {
        return ivDownArrow;
    }

    @Override
    public TextView getCountView() {
        return tvSearchMode;
    }

    @Override
    public void initView() {
        // The id is read first so getId already returns it once the presenter is built.
        recordId = getIntent().getStringExtra("id");
        tvTitle.setText("号码详情");
        rlTitle.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        presenter = new SendRecordPresenter3(this, this);
        presenter.initData();
        // Simulates a tap on the first tab, ll_allSends, so onStateClick passes it to the
        // presenter as if the user had chosen it.
        llHeaderStates.get(0).performClick();
    }

    @Override
    public CompleteEditText getInputView() {
        return etKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 222 is the request code used by the scan button; for a non-empty number the
                // presenter switches to grid item 1 and search hint 1, and the cursor moves to the
                // end (position 11 for an 11-digit number).
                case 222:
                    String smsNumber = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(smsNumber)) {
                        presenter.checkGridItem(1);
                        presenter.updateSearchHint(1);
                        etKey.setText(smsNumber);
                        etKey.setSelection(smsNumber.length());
                    }
                    break;
                // A result for request 17 closes this screen as well.
                case 17:
                    finish();
                    break;
            }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click handlers; they stay null until this call returns.
        ButterKnife.bind(this);
    }

    @Override
    public void hideLoading() {
    }

    @OnClick({R.id.iv_check, R.id.tv_total, R.id.iv_scan, R.id.ll_search_mode, R.id.ll_back, R.id.tv_cancel, R.id.tv_repeatSend, R.id.rl_show_search, R.id.ll_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                // Clears the search text only when there is some, then brings the title bar back
                // in place of the search bar.
                if (!StringUtils.isEmpty(etKey.getText().toString())) etKey.setText("");
                rlTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_check:
            // The check icon and the total label both select all entries.
            case R.id.tv_total:
                presenter.checkAll();
                break;
            case R.id.tv_cancel:
                presenter.uncheckAll();
                break;
            case R.id.ll_search_mode:
                presenter.showFilterPopup(rlSearch);
                break;
            case R.id.tv_repeatSend:
                presenter.openRepeatSend();
                break;
            case R.id.rl_show_search:
                rlTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                if (presenter.getCheckedGridIndex() == 0) {
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // The field needs focus before showSoftInput can attach the keyboard to it.
                etKey.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(etKey, 0);
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // The result returns through onActivityResult with request code 222.
                startActivityForResult(intent, 222);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_allSends, R.id.ll_sends, R.id.ll_receives, R.id.ll_sendFails, R.id.ll_replays})
    public void onStateClick(View view) {
        // All five tabs share this handler and pass the clicked view so the presenter can tell
        // which tab was chosen.
        presenter.onStatusTabClick(view);
    }
}
