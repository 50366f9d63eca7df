/*
 * Shows send records in two tabs, batch and details, switched by two radio buttons. Each tab is a
 * fragment that is created once and afterward only hidden or shown. A title bar can swap to a
 * search bar. A SendRecordFilterPresenter, built in initView, drives the filter popup, and it
 * calls back through the StagePhotoView methods to get the titles, the views and the chosen value.
 * Scan results come back with request code 222 and fill the search box. Every activity result is
 * also passed to whichever fragment is visible.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.widget.CompleteEditText;

import send.presenter.SendRecordFilterPresenter;
import app.send.view.StagePhotoView;
import app.util.StringUtils;

/**
 * 发送记录
 */
@Deprecated
public class SendRecord2Activity extends BaseActivity implements StagePhotoView {

    @BindView(R.id.rb_batch)
    public RadioButton rbBatch;

    @BindView(R.id.rb_details)
    public RadioButton rbDetails;

    @BindView(R.id.rg_send_record)
    public RadioGroup rgSendRecord;

    @BindView(R.id.fl_fragment)
    public FrameLayout flFragment;

    /**
     * The filter titles. getTitles hands them to the presenter for its popup.
     */
    @BindArray(R.array.search_header_2)
    public String[] searchModeList;

    @BindView(R.id.iv_delete)
    public ImageView ivDelete;

    @BindView(R.id.iv_scan)
    public ImageView ivScan;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;


    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;

    @BindView(R.id.iv_video)
    public ImageView ivVideo;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    private SendRecordFilterPresenter presenter;
    /**
     * Cached tab fragments. showTab fills them from the FragmentManager by tag or creates them on
     * first use.
     */
    private DetailsListFragment detailsFragment;
    private BatchListFragment batchFragment;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;

    @BindView(R.id.ll_search_mode)
    public LinearLayout ll_search_mode;

    @BindView(R.id.et_search_key)
    public CompleteEditText etSearchKey;

    @BindView(R.id.rl_showSearch)
    public LinearLayout rlShowSearch;

    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;

    /**
     * Read from the "sendRecordType" extra, defaulting to 0. Any nonzero value hides the video
     * button, and the iv_video handler only adds a title and url when the value is 0.
     */
    private int recordType = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_send_record2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The order matters here. The presenter must exist before presenter.initData runs and
        // before any click handler uses it. showTab then opens the details tab as the starting
        // tab.
        recordType = getIntent().getIntExtra("sendRecordType", 0);
        if (0 != recordType) {
            ivVideo.setVisibility(View.GONE);
        }
        presenter = new SendRecordFilterPresenter(this, this);

        presenter.initData();
        showTab(R.id.rb_details);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Checking one radio button unchecks the other, so two events fire. Acting only on isCheck
     * true means each tab switch calls showTab once.
     */
    @OnCheckedChanged({R.id.rb_batch, R.id.rb_details})
    public void onFocusChange(CompoundButton checkBox, boolean isCheck) {
        if (isCheck) {
            showTab(checkBox.getId());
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

    @OnClick({R.id.ll_back,R.id.rl_showSearch, R.id.iv_video, R.id.ll_search_mode, R.id.iv_scan, R.id.iv_delete, R.id.ll_cancel })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Swaps the title bar for the search bar. The field must get focus before
            // showSoftInput so the keyboard attaches to it.
            case R.id.rl_showSearch:
                rlTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                if (presenter.getCheckedIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER );

                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER );
                }
                etSearchKey.requestFocus();
                InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //打开软键盘
                imm.showSoftInput(etSearchKey,0);
                break;
            case R.id.iv_video:
                Intent intent = new Intent(this, WebUrlActivity.class);
                // For nonzero recordType the intent carries no title or url extras.
                if (0 == recordType) {
                    intent.putExtra("title", "发送记录操作说明");
                    String url = String.format("https://app.example/Public/vues/videoPrint/index.html?type=4", 3);
                    intent.putExtra("url", url);
                }
                startActivity(intent);
                break;
            //点击返回图标切换标题和搜索框布局
            case R.id.ll_cancel:
                // Restores the title bar and clears any typed key. setText only runs when the
                // field is not empty.
                rlTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                String inputKey = etSearchKey.getText().toString();
                if (!StringUtils.isEmpty(inputKey)) {
                    etSearchKey.setText("");
                }
                break;
            case R.id.ll_search_mode:
                presenter.showFilterPopup(rlSearch);
                break;
            // Request code 222 is checked in onActivityResult to handle the scanned number.
            case R.id.iv_scan:
                Intent intent1 = new Intent();
                intent1.setClass(this, ScanExpressNumberActivity.class);
                startActivityForResult(intent1, 222);
                break;
            case R.id.iv_delete:
                String inputStr = etSearchKey.getText().toString();
                if (!StringUtils.isEmpty(inputStr)) {
                    etSearchKey.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加tab
     *
     * @param tabId tabID
     */
    private void showTab(int tabId) {
        //开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looking fragments up by their class-name tag brings back ones the FragmentManager
        // recreated after the activity was restored, so a second copy is not added over them.
        if (detailsFragment == null) {
            detailsFragment = (DetailsListFragment) getSupportFragmentManager().findFragmentByTag(DetailsListFragment.class.getName());
        }
        if (batchFragment == null) {
            batchFragment = (BatchListFragment) getSupportFragmentManager().findFragmentByTag(BatchListFragment.class.getName());
        }
        switch (tabId) {
            // Batch tab: the search entry is hidden and details is hidden if it exists. Batch is
            // added the first time and only shown after that. On the first switch from details,
            // batchFragment is null, so it is added under its class-name tag, which is the same
            // tag the lookup above uses.
            case R.id.rb_batch:
                rlShowSearch.setVisibility(View.GONE);
                if (detailsFragment != null) {
                    transaction.hide(detailsFragment);
                }
                if (batchFragment == null) {
                    batchFragment = new BatchListFragment();
                    transaction.add(R.id.fl_fragment, batchFragment, batchFragment.getClass().getName());
                } else {
                    transaction.show(batchFragment);
                }
                transaction.commit();
                break;
            case R.id.rb_details:
                // Details tab: the search entry comes back, batch is hidden if it exists, and
                // details is added or shown in the same way.
                rlShowSearch.setVisibility(View.VISIBLE);
                if (batchFragment != null) {
                    transaction.hide(batchFragment);
                }
                if (detailsFragment == null) {
                    detailsFragment = new DetailsListFragment();
                    transaction.add(R.id.fl_fragment, detailsFragment, detailsFragment.getClass().getName());
                } else {
                    transaction.show(detailsFragment);
                }
                transaction.commit();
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
    public String[] getTitles() {
        return searchModeList;
    }

    /**
     * Search values from the presenter reach only the details fragment, and only while it is
     * visible. While the batch tab is showing they are dropped.
     */
    @Override
    public void setValueAt(String value, int index) {
        if (detailsFragment != null && !detailsFragment.isHidden()) {
            detailsFragment.searchAndReload(value, index);
        }

    }

    /**
     * These getters give the presenter the delete icon, arrow, mode label and input field that it
     * updates.
     */
    @Override
    public ImageView getImageView() {
        return ivDelete;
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
    public CompleteEditText getInputView() {
        return etSearchKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the visible fragment, with details checked first, before the scan
        // case below is handled.
        if (detailsFragment != null && !detailsFragment.isHidden()) {
            detailsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (batchFragment != null && !batchFragment.isHidden()) {
            batchFragment.onActivityResult(requestCode, resultCode, data);
        }

        // A successful scan selects filter index 5, updates the hint for that index, puts the
        // number in the field and moves the cursor to the end. For example, "12345" gives
        // selection 5. An empty number leaves the search unchanged.
        if (resultCode == RESULT_OK && requestCode == 222) {
            String number = data.getStringExtra("smsNumber");
            if (!TextUtils.isEmpty(number)) {
                presenter.markChecked(5);
                presenter.updateHint(5);
                etSearchKey.setText(number);
                etSearchKey.setSelection(number.length());
            }
        }

    }
}
