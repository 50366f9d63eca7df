/*
 * Deprecated send-record screen with a status tab row, filter spinners, a refreshable list and a
 * bottom action bar, handing almost all behaviour to SendRecordPresenter. The bound view fields
 * and string arrays must be filled before initView, which builds the presenter, fills the spinners
 * and seeds them from the launching intent. A synthetic click on one status tab then sends the
 * starting tab to the presenter. The presenter reaches back into the screen through the
 * StageSpinnerView getters, which map small integer indexes to bound views. Scan results and
 * results for request code 17 return through onActivityResult.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;

import java.util.Arrays;
import java.util.List;

import send.presenter.SendRecordPresenter;
import app.send.view.StageSpinnerView;
import app.util.StringUtils;

@Deprecated
public class SendRecordActivity extends BaseActivity implements StageSpinnerView {

    public static final int DEFAULT_PAGE_SIZE = 19;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.et_search_key)
    public CompleteEditText etSearchKey;

    /**
     * Five tab containers in layout order; initView clicks the one at the intent's index, so that
     * index must lie between 0 and 4.
     */
    @BindViews({R.id.ll_allSends, R.id.ll_sends, R.id.ll_receives, R.id.ll_sendFails, R.id.ll_replays})
    public List<LinearLayout> llHeaderStates;

    /**
     * title
     */
    @BindView(R.id.rl_title)
    public RelativeLayout rl_header;
    /**
     * Also a bottom-bar click target: onBottomClick sends a tap on it to checkAll.
     */
    @BindView(R.id.tv_total)
    public TextView tvAllSelect;

    /**
     * Five entries. getTextView maps index 5, one past the end, to tvAllSelect.
     */
    @BindViews({R.id.tv_allSends, R.id.tv_sends, R.id.tv_receives, R.id.tv_sendFails, R.id.tv_replays})
    public List<TextView> tvNumbers;

    @BindView(R.id.rl_search)
    public RelativeLayout rl_search;
    @BindView(R.id.sv_search_mode)
    public NiceSpinner svSearchMode;
    @BindView(R.id.sv_searchDate)
    public NiceSpinner svSearchDate;
    @BindView(R.id.sv_sendMode)
    public NiceSpinner svSendMode;
    @BindView(R.id.sv_send_subAccount)
    public NiceSpinner svSendSubAccount;
    /**
     * These arrays come from resources at bind time; initView hands them to the spinners through
     * Arrays.asList.
     */
    @BindArray(R.array.search_header)
    public String[] searchModeList;
    @BindArray(R.array.search_date)
    public String[] searchDateList;
    @BindArray(R.array.send_mode)
    public String[] sendModes;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.sv_dataList)
    public RecyclerView svDataList;

    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;

    /**
     * Created in initView and null before then, which is why hideLoading checks it.
     */
    private SendRecordPresenter presenter;

    /**
     * Ending the loading state asks the presenter to refresh; a call before initView does nothing.
     */
    @Override
    public void hideLoading() {
        if (presenter != null)
            presenter.onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_record;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // The presenter is built first because every later step in this method calls into it.
        presenter = new SendRecordPresenter(this, this);
        // Items are set before setSelectIndex so the index refers to the loaded date list; day
        // defaults to 4 and an intent extra named day replaces it, so with no extra the fifth
        // entry is preselected.
        svSearchDate.setItems(Arrays.asList(searchDateList));
        int day = 4;
        if (getIntent() != null && getIntent().hasExtra("day")) {
            day = getIntent().getIntExtra("day", 4);
        }
        svSearchDate.setSelectIndex(day);
        // Search mode items must be in place before setSearchHint reads the selected index on the
        // next lines.
        svSearchMode.setItems(Arrays.asList(searchModeList));
        tv_title.setText("发送记录");
        presenter.initPage();
        presenter.setSearchHint(svSearchMode.getSelectIndex());
        svSendMode.setItems(Arrays.asList(sendModes));
        // A missing index extra gives 0, the first tab; performClick runs the bound listener into
        // onStateClick, so the presenter handles the starting tab exactly like a tap, and a value
        // outside 0 to 4 throws IndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index", 0);
        llHeaderStates.get(index).performClick();
    }

    /**
     * Any index below 0 or above 5 throws IndexOutOfBoundsException from the list.
     */
    @Override
    public TextView getTextView(int index) {
        if (index == tvNumbers.size())
            return tvAllSelect;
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
    public RelativeLayout getPanelLayout() {
        return rlBottom;
    }

    /**
     * Maps 0 to 3 onto the search-mode, date, send-mode and sub-account spinners; any other id,
     * for example 7 or -1, falls back to the search-mode spinner rather than returning null.
     */
    @Override
    public NiceSpinner getSpinner(int id) {
        switch (id) {
            case 0:
                return svSearchMode;
            case 1:
                return svSearchDate;
            case 2:
                return svSendMode;
            case 3:
                return svSendSubAccount;
            default:
                return svSearchMode;
        }
    }

    @OnClick({R.id.iv_scan, R.id.rl_show_search, R.id.ll_cancel, R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            // The scanner's result comes back through onActivityResult under request code 222.
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, ScanExpressNumberActivity.class);
                startActivityForResult(intent, 222);
                break;
            // Leaving search brings the title bar back, empties the field only when it has text,
            // and tells the presenter the search key is now empty for the current mode.
            case R.id.ll_cancel: {
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                presenter.setSearchField("", svSearchMode.getSelectIndex());
            }
            break;
            // Entering search swaps the bars, sets a numeric keyboard and asks the input method to
            // show it; requestFocus comes first because showSoftInput acts on the focused view.
            case R.id.rl_show_search: {
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                if (svSearchMode.getSelectIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                etSearchKey.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etSearchKey, 0);
            }
            break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * All five tab containers land here; the presenter receives the clicked view, which is what
     * identifies the tab.
     */
    @OnClick({R.id.ll_allSends, R.id.ll_sends, R.id.ll_receives, R.id.ll_sendFails, R.id.ll_replays})
    public void onStateClick(View view) {
        presenter.onStatusTabClick(view);
    }

    /**
     * tv_total is both the count label returned by getTextView(5) and the select-all button.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_repeatSend, R.id.tv_total})
    public void onBottomClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total:
                presenter.checkAll();
                break;
            case R.id.tv_cancel:
                presenter.uncheckAll();
                break;
            case R.id.tv_repeatSend:
                presenter.repeatSelected();
                break;
        }
    }


    @Override
    public CompleteEditText getInputView() {
        return etSearchKey;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            // For request 17 the list reloads from page 1 only when the result carries an index
            // extra equal to 1; any other index, or none, does nothing.
            if (requestCode == 17) {
                if (data != null && data.hasExtra("index")
                        && data.getIntExtra("index", 0) == 1) {
                    presenter.loadRecords(1, true);
                }

            } else if (requestCode == 222) {
                // For a scan, a non-empty smsNumber switches the search-mode spinner to entry 5,
                // puts the number in the field and moves the cursor to its end; an empty or absent
                // value is ignored.
                String sn = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(sn)) {
                    svSearchMode.selectItem(5);
                    etSearchKey.setText(sn);
                    etSearchKey.setSelection(sn.length());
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

}
