/*
 * Search screen fragment: the user picks a send-date range, a search mode and an account from
 * three NiceSpinner views, types or scans a key, and results load into a pull-to-refresh list. It
 * implements NiceSpinnerPageView by handing its bound views to StockPullPresenter2, which is
 * created in initListeners. The fragment then turns clicks, activity results and events into
 * presenter calls such as setSearchKeyword, loadStageList, uploadImage, sendReminder and
 * setAllPitchOn. The camera output Uri lives in the static CameraUtils2.photoUri, which is saved
 * and restored with instance state so a returning photo result can still find its file. EventBus
 * registration is switched on and off both by resume/pause and by hidden-state changes.
 */
package com.renrobex.station.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.view.NiceSpinner;

import java.io.File;
import java.util.Arrays;

import app.question.presenter.StockPullPresenter2;
import app.view.contract.NiceSpinnerPageView;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.StringUtils;
import app.util.AppSettings;
import app.event.ExpressCounter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated

public class MonthSearchFragment extends BaseFragment implements NiceSpinnerPageView {
    /**
     * View fields are filled by MonthSearchFragment_ViewBinding and set back to null by its
     * unbind, so they and the accessors below hold usable views only between binding and
     * unbinding.
     */
    @BindView(R.id.sv_sendDate)
    public NiceSpinner nsSendDate;
    @BindView(R.id.sv_searchMode)
    public NiceSpinner nsSearchMode;
    @BindView(R.id.et_key)
    public EditText etSearchKey;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.sv_search_account)
    public NiceSpinner svSearchAccount;

    /**
     * Filled from string-array resources by the binding constructor, read by initListeners to fill
     * the spinners, and dropped in onDestroy.
     */
    @BindArray(R.array.search_date)
    public String[] sendDates;
    @BindArray(R.array.search_header)
    public String[] searchModes;

    private StockPullPresenter2 presenter;
    /**
     * Bundle key used by onSaveInstanceState to store CameraUtils2.photoUri and by
     * onActivityCreated to read it back; it is public, static and non-final, so both sides depend
     * on it keeping one value.
     */
    public static String RESTORE_PHOTO_KEY = "EXTRA_RESTORE_PHOTO";

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments from it.
     */
    public static MonthSearchFragment newInstance() {
        Bundle args = new Bundle();
        MonthSearchFragment fragment = new MonthSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resetState() {
        rlTakeBottom.setVisibility(View.GONE);
    }

    @Override
    public NiceSpinner getSpinner(int view) {
        NiceSpinner spinner = null;
        switch (view) {
            case 0:
                spinner = nsSendDate;
                break;
            case 1:
                spinner = nsSearchMode;
                break;
            case 2:
                spinner = svSearchAccount;
                break;
            default:
                spinner = nsSendDate;
                break;
        }
        return spinner;
    }

    @Override
    public View createView() {
        return View.inflate(getContext(), R.layout.fragment_month_search, null);
    }

    /**
     * Once the user has closed the tips bar (iv_take_closed stores that in AppSettings), it stays
     * hidden. Otherwise it is shown again and tv_tips is marked selected.
     */
    @Override
    public void clearFilter() {
        if (AppSettings.isMonthSearch()) {
            rlTakeBottom.setVisibility(View.GONE);
        } else {
            rlTakeBottom.setVisibility(View.VISIBLE);
            tv_tips.setSelected(true);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nsSearchMode.setItems(Arrays.asList(searchModes));
        nsSendDate.setItems(Arrays.asList(sendDates));
        nsSendDate.setSelectIndex(4);
        presenter = new StockPullPresenter2(this, this);
        presenter.init();
        // setRawInputType shows the numeric keyboard but does not add a digits-only key listener,
        // so other characters can still reach the field.
        etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Html.fromHtml renders the escaped notice as a black first font segment, a line break,
        // then the rest in the default colour.
        tvEmpty.setText(Html.fromHtml("<font color=\"#000000\">\u6ce8\u610f:</font><br/><font>\u8f93\u5165\u6570\u5b57\u6216\u8005\u5b57\u6bcd\u8fdb\u884c\u67e5\u8be2\u65f6\uff0c\u8bf7\u6838\u5bf9\u597d\u4e0a\u65b9\u67e5\u8be2\u65f6\u95f4\u4ee5\u53ca\u67e5\u8be2\u65b9\u5f0f\uff0c\u907f\u514d\u67e5\u8be2\u5931\u8d25\u3002</font>"));
    }

    /**
     * Accessors pair interface roles with views as follows: icon is iv_delete, logo is iv_check,
     * title is tv_cancel, subtitle is tv_empty, price is tv_total; check these pairings before
     * changing either the layout ids or the interface.
     */
    @Override
    public ImageView getIconView() {
        return ivDelete;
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
    public ImageView getLogoView() {
        return ivCheck;
    }

    @Override
    public TextView getTitleView() {
        return tvCancel;
    }

    @Override
    public TextView getSubtitleView() {
        return tvEmpty;
    }

    @Override
    public EditText getInputEdit() {
        return etSearchKey;
    }

    @Override
    public TextView getPriceView() {
        return tvTotal;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            CameraUtils2.photoUri = savedInstanceState.getParcelable(RESTORE_PHOTO_KEY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 17:
                    if (data != null) {
                        // For request 17, an isChange extra of true reloads from page 1; otherwise
                        // an index extra equal to 1 finishes the host activity; when both are
                        // present, isChange wins.
                        if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                            presenter.loadStageList(1, true);
                        } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                            getHostActivity().finish();
                        }
                    }
                    break;
                case 164: {
                    if (CameraUtils2.photoUri != null) {
                        // Rebuilds the file location from only the last segment of the Uri path,
                        // placed in the app's external Pictures directory; for example, a Uri path
                        // /images/IMG_1.jpg maps to <external files>/Pictures/IMG_1.jpg.
                        File newFile = new File(getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), CameraUtils2.photoUri.getPath().substring(
                                CameraUtils2.photoUri.getPath().lastIndexOf("/") + 1, CameraUtils2.photoUri.getPath().length()));
                        if (newFile.exists()) {
                            // The compressed copy is uploaded only when compressImageFile returns
                            // a non-blank path that exists on disk.
                            String path = ImageUtil.compressImageFile(newFile.getAbsolutePath(), true, null);
                            if (path != null && !path.trim().isEmpty()) {
                                File compressFile = new File(path);
                                if (compressFile.exists()) {
                                    if (compressFile.exists()) {
                                        presenter.uploadImage(compressFile);
                                    }
                                }
                            }
                        }
                        CameraUtils2.photoUri = null;
                    }
                    // Cleared after every OK result for this request, whether or not an upload
                    // happened, so a later result cannot reuse the same file.
                    CameraUtils2.photoUri = null;
                    break;
                }
                case 222:
                    // Request 222 comes from the scan screen started by iv_scan below; a non-empty
                    // smsNumber switches the search mode to index 5, fills the key and places the
                    // cursor at its end.
                    String numberStr = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(numberStr)) {
                        nsSearchMode.selectItem(5);
                        etSearchKey.setText(numberStr);
                        etSearchKey.setSelection(numberStr.length());
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.tv_search, R.id.iv_delete, R.id.iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The text is cleared only when it has non-whitespace content.
                if (!StringUtils.isEmpty(etSearchKey.getText().toString().trim())) {
                    etSearchKey.setText("");
                }
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), ScanExpressNumberActivity.class);
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_search:
                // An empty field shows an error and loads nothing; otherwise the keyword and the
                // current search-mode index are set on the presenter before the page-1 reload, so
                // that load uses the new key.
                if (etSearchKey.getText().length() < 1) {
                    showError("\u8bf7\u8f93\u5165\u67e5\u8be2\u5185\u5bb9");
                    return;
                } else {
                    presenter.setSearchKeyword(etSearchKey.getText().toString(), nsSearchMode.getSelectIndex());
                    presenter.loadStageList(1, true);
                }
                break;
        }
    }

    @OnClick({R.id.btn_send, R.id.iv_take_closed, R.id.iv_check, R.id.tv_cancel, R.id.tv_total, R.id.btn_pullState})
    public void onBottomClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pullState:
                presenter.showPullStatusDialog(-1);
                break;
            case R.id.btn_send:
                presenter.sendReminder();
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // Select-all follows ivCheck's selected state: when unselected it sends 1, when
                // selected it sends 0; the icon and the total text share this branch.
                if (!ivCheck.isSelected()) {
                    presenter.setAllPitchOn(1);
                } else {
                    presenter.setAllPitchOn(0);
                }
                break;
            case R.id.iv_take_closed:
                // Saving the flag keeps the tips bar hidden in later clearFilter calls.
                rlTakeBottom.setVisibility(View.GONE);
                AppSettings.setMonthSearch(true);
                break;
            case R.id.tv_cancel:
                // Cancel shows the total text again and deselects everything through
                // setAllPitchOn(0).
                tvTotal.setVisibility(View.VISIBLE);
                presenter.setAllPitchOn(0);
                break;
        }
    }

    @Override
    public void onDestroy() {
        sendDates = null;
        searchModes = null;
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(ExpressCounter event) {
        if (event == null) {
            return;
        }
        // Only type 7 events are forwarded; a null label is passed as an empty string, so
        // removePull always gets a non-null label.
        if (event.getType() == 7) {
            presenter.removePull(event.getCount(), event.getLabel() == null ? "" : event.getLabel());
        }
    }

    @Override
    public void onPause() {
        // Unregisters and ends the analytics page under the simple class name, the same key
        // onResume starts it with.
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves photoUri only while a capture is pending; onActivityCreated reads it back under
        // the same key.
        super.onSaveInstanceState(outState);
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(RESTORE_PHOTO_KEY, CameraUtils2.photoUri);
        }
    }
}
