/*
 * Fragment that looks up parcels to take out of stock by typed text, in one of three modes read
 * from the "select_mode" argument: waybill number (1), last four phone digits (2) or full goods
 * number (3). initListeners loads the first SettingLitepal row, builds a PullStagePresenter3
 * around this fragment and applies the mode, and the BaseSettingView getters expose the setting,
 * page number, list and printer helper. A search click hands the text to presenter.loadPull in a
 * slot chosen by the mode. Hiding the fragment refreshes the presenter, and showing it re-reads
 * the mode.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.widget.CompleteEditText;

import app.stage.pull.PullStagePresenter3;
import app.ui.view.contract.BaseSettingView;
import app.util.BluetoothPrinterHelper;
import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * 包裹出库
 */
public class OutStockInputFragment extends BaseFragment implements BaseSettingView {

    public static final int FRAGMENT_TYPE = 180;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_searchText)
    public CompleteEditText etSearchText;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;

    /**
     * Starts at 0, which matches no argument value, so the first applyMode call that finds
     * arguments always sets the title, hint and length cap.
     */
    private int selectMode;
    public int pageNo = 1;

    private SettingLitepal setting;
    public PullStagePresenter3 presenter;
    /**
     * Created in initListeners, released and nulled in onDestroyView, and rebuilt on demand by
     * getCallback.
     */
    private BluetoothPrinterHelper.DialogHolder scanHelper;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public static OutStockInputFragment newInstance() {
        return new OutStockInputFragment();
    }

    @Override
    public int getPageCount() {
        // Modes 1, 2 and 3 give 0, 1 and 2; before any mode is applied selectMode is 0, giving -1.
        return selectMode - 1;
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_out_stock_input, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The setting is read before the presenter is built and prepared, so getSetting already
        // returns it during those calls; applyMode comes last because it touches the bound views.
        setting = LitePal.findFirst(SettingLitepal.class);
        presenter = new PullStagePresenter3(this, this);
        presenter.initView(1);
        presenter.onPrepare();
        scanHelper = BluetoothPrinterHelper.create(context);
        applyMode();
    }

    @Override
    public SettingLitepal getSetting() {
        return setting;
    }

    /**
     * Only a changed mode touches the UI: the field is emptied and gets that mode's title, hint
     * and a length cap of 25, 4 or 11 for modes 1, 2 and 3. Example: going from 1 to 3 clears the
     * typed text and caps input at 11, while applying 3 again keeps the text. An unknown mode is
     * stored but leaves the UI as it was, and null arguments change nothing.
     */
    public void applyMode() {
        Bundle args = getArguments();
        if (args != null) {
            int mode = args.getInt("select_mode", 1);
            if (selectMode != mode) {
                selectMode = mode;
                etSearchText.getText().clear();
                if (mode == 2) {
                    tvTitle.setText("手机后四位");
                    etSearchText.setHint("请输入手机号后四位");
                    // setFilters replaces the whole filter array, so only the current mode's cap
                    // applies.
                    etSearchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                } else if (mode == 1) {
                    tvTitle.setText("运单号出库");
                    etSearchText.setHint("请输入运单号");
                    etSearchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                } else if (mode == 3) {
                    tvTitle.setText("货号出库");
                    etSearchText.setHint("请输入完整货号");
                    etSearchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                }
            }
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getHostActivity();
    }

    @Override
    public int getCurrentIndex() {
        return pageNo;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        if (scanHelper == null) {
            scanHelper = BluetoothPrinterHelper.create(getHostActivity());
        }
        return scanHelper;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public int getSelectedIndex() {
        return FRAGMENT_TYPE;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scanHelper != null) {
            scanHelper.release();
            scanHelper = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding refreshes the presenter; showing re-applies the mode, so arguments changed while
        // hidden take effect.
        if (hidden) {
            if (presenter != null) {
                presenter.onRefresh();
            }
        } else {
            applyMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setting = LitePal.findFirst(SettingLitepal.class);
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked(View view) {
        // Nothing happens for empty text or before the presenter exists. Mode 1 passes the text as
        // loadPull's third argument, mode 2 as its fourth and mode 3 as its fifth. Mode 2 also
        // needs at least four characters, which with its cap of 4 means exactly four: "123" sends
        // nothing.
        if (view.getId() == R.id.tv_search && !StringUtils.isEmpty(etSearchText.getText().toString()) && presenter != null) {
            String text = etSearchText.getText().toString();
            switch (selectMode) {
                case 3:
                    presenter.loadPull(false, false, null, null, text, null, 1, "获取中...", "");
                    break;
                case 2:
                    if (text.length() >= 4) {
                        presenter.loadPull(false, false, null, text, null, null, 1, "获取中...", "");
                    }
                    break;
                case 1:
                    presenter.loadPull(false, false, text, null, null, null, 1, "获取中...", "");
                    break;
                default:
                    break;
            }
        }
    }
}
