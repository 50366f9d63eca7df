/*
 * Runs a search screen where the user types or scans a key and picks a date, mode and account,
 * while a StockPullPresenter does the loading, filtering, sending and uploading. The presenter
 * gets this fragment as its NiceSpinnerPageView and reaches the views through the getters. Clicks
 * arrive in onClick, and results of started screens arrive in onActivityResult. ExpressCounter
 * events are received only while the fragment is resumed or shown. It registers with EventBus in
 * onResume and when unhidden, and unregisters in onPause and when hidden. initListeners creates
 * the presenter that the click, result and event handlers use.
 */
package com.renrobex.station.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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

import app.question.presenter.StockPullPresenter;
import app.view.contract.NiceSpinnerPageView;
import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.StringUtils;
import app.event.ExpressCounter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class LongSearchFragment extends BaseFragment implements NiceSpinnerPageView {

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_dataList)
    public RecyclerView svDataList;
    /**
     * Labels for the search-mode spinner, read from resources when the view is bound.
     */
    @BindArray(R.array.long_search_header)
    public String[] searchModes;
    @BindView(R.id.sv_sendDate)
    public NiceSpinner nsSendDate;
    @BindView(R.id.sv_searchMode)
    public NiceSpinner nsSearchMode;
    @BindView(R.id.et_key)
    public EditText etSearchKey;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;
    @BindView(R.id.sv_search_account)
    public NiceSpinner sv_search_account;

    /**
     * Created in initListeners; hideLoading is the only method here that checks it for null.
     */
    private StockPullPresenter presenter;

    @Override
    public View createView() {
        return View.inflate(getContext(), R.layout.fragment_long_search, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Spinner positions follow the resource array order, and the search button sends the
        // selected position plus one.
        nsSearchMode.setItems(Arrays.asList(searchModes));
        presenter = new StockPullPresenter(this, this);
        presenter.initData();
        // Renders the note with its heading in black and the body in the default color, inside the
        // empty-state text view.
        tvEmpty.setText(Html.fromHtml("<font color=\"#000000\">注意:</font><br/><font>输入数字或者字母进行查询时，请核对好上方查询时间以及查询方式，避免查询失败。</font>"));
    }

    @OnClick({R.id.tv_search, R.id.iv_delete, R.id.iv_scan , R.id.tv_repeat, R.id.iv_take_closed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Any non-empty key passes, even a single space; an empty field only shows an
                // error and does not search.
                if (etSearchKey.getText().length() < 1) {
                    showError("请输入查询内容");
                    return;
                }
                // The mode is one-based: the first spinner entry is sent as 1 and the third as 3,
                // then the list is loaded again from 1.
                presenter.applyFilter(etSearchKey.getText().toString(), nsSearchMode.getSelectIndex() + 1);
                presenter.loadLongList(1, true);
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etSearchKey.getText().toString()))
                    etSearchKey.setText("");
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), ScanExpressNumberActivity.class);
                // 222 is the request code that onActivityResult matches to read the scanned
                // number.
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_repeat:
                presenter.sendSelected();
                break;
            case R.id.iv_take_closed:
                rlTakeBottom.setVisibility(View.GONE);
                // Stored so clearFilter keeps the tip bar hidden from then on.
                AppSettings.setLongSearch(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 222:
                    // The scan screen returns its number under "smsNumber"; a missing or empty
                    // value leaves the field and spinner unchanged.
                    String ret = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(ret)) {
                        // Switches the mode spinner to position 4 before filling the key, so the
                        // next search sends mode 5.
                        nsSearchMode.selectItem(4);
                        etSearchKey.setText(ret);
                        // Places the cursor after the last character of the scanned number.
                        etSearchKey.setSelection(ret.length());
                    }
                    break;
                case 17:
                    if (data != null) {
                        // A true isChange flag reloads the list and takes precedence. Only without
                        // it does index 1 close the host activity.
                        if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false))
                            presenter.loadLongList(1, true);
                        else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1)
                            getHostActivity().finish();
                    }
                    break;
                case 164:
                    if (CameraUtils2.photoUri != null && !StringUtils.isEmpty(CameraUtils2.photoUri.getPath())) {
                        // Keeps only the file name after the last slash of the photo URI path, so
                        // "/a/b/p.jpg" becomes "p.jpg", and looks for it in the app's external
                        // Pictures directory.
                        File files = new File(getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), CameraUtils2.photoUri.getPath().substring(CameraUtils2.photoUri.getPath().lastIndexOf("/") + 1, CameraUtils2.photoUri.getPath().length()));
                        if (files.exists()) {
                            // Uploads only when compression returns a non-blank path whose file
                            // exists.
                            String path = ImageUtil.compressImageFile(files.getAbsolutePath(), true, null);
                            if (path != null && !path.trim().isEmpty()) {
                                File file = new File(path);
                                if (file.exists())
                                    presenter.uploadImage(file);
                            }
                        }
                    }
                    // Cleared even when nothing was uploaded, so a later result with code 164
                    // cannot pick up an old photo URI.
                    CameraUtils2.photoUri = null;
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checking isRegistered first keeps repeated hide or show calls from unregistering or
        // registering twice; EventBus rejects a second register of the same subscriber.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } else {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }

    }

    @Override
    public ImageView getLogoView() {
        // The page has no logo, title or price view, so the presenter gets null for these three.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getPriceView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        // The delete icon serves as the icon view and the empty-state text serves as the subtitle
        // view.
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
    public TextView getSubtitleView() {
        return tvEmpty;
    }

    @Override
    public EditText getInputEdit() {
        return etSearchKey;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(ExpressCounter event) {
        if (event == null)
            return;
        if (event.getType() == 7)
            presenter.removePull(event.getCount(), event.getLabel() == null ? "" : event.getLabel());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Page end is reported to analytics under the class's simple name, paired with the page
        // start in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void clearFilter() {
        // The tip bar shows with its text selected unless the stored flag was set by closing the
        // bar in onClick.
        if (AppSettings.isLongSearch()){
            rlTakeBottom.setVisibility(View.GONE);
        }else{
            rlTakeBottom.setVisibility(View.VISIBLE);
            tv_tips.setSelected(true);
        }
    }

    @Override
    public void resetState() {
        // Hides the bar whatever the stored flag says.
        rlTakeBottom.setVisibility(View.GONE);
    }

    @Override
    public NiceSpinner getSpinner(int index) {
        // Positions 0 to 2 map to the date, mode and account spinners, and any other index falls
        // back to the date spinner.
        switch (index) {
            case 0:
                return nsSendDate;
            case 1:
                return nsSearchMode;
            case 2:
                return sv_search_account;
            default:
                return nsSendDate;
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void hideLoading() {
        // Turns a hide-loading request into a presenter refresh, skipped if initListeners has not
        // yet created the presenter.
        if (presenter != null)
            presenter.onRefresh();
    }
}
