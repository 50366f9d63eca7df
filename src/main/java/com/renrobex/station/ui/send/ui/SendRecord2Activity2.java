/*
 * Hosts two send-record lists, a details list and a batch list, in one frame and switches between
 * them by hiding one fragment and showing or adding the other. Fragments are first looked up by
 * their class-name tag, so any instance the fragment manager already holds is reused instead of
 * added again. A search bar that replaces the title row works with a filter presenter, built in
 * initView with this activity as its view, and a chosen search value reaches only the details list
 * while it is visible. A scan screen started for result fills the search field, and the visible
 * fragment toggles the header mask through a listener installed on every switch.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;

import send.presenter.SendRecordFilterPresenter;
import app.send.view.StagePhotoView;
import app.util.StringUtils;

/**
 * Passes itself to the presenter as the StagePhotoView; the getters below expose the bound search
 * widgets through that interface.
 */
public class SendRecord2Activity2 extends BaseActivity implements StagePhotoView {
    @BindView(R.id.include_head)
    public CCardView includeHead;
    @BindView(R.id.maskView_head)
    public View maskViewHead;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.rb_details)
    public RadioButton rbDetails;
    @BindView(R.id.rb_batch)
    public RadioButton rbBatch;
    @BindView(R.id.rl_showSearch)
    public LinearLayout rlShowSearch;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.tv_record_detail)
    public TextView tv_record_detail;
    @BindView(R.id.iv_scan)
    public ImageView ivScan;
    @BindView(R.id.et_search_key)
    public CompleteEditText etSearchKey;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.tv_record_batch)
    public TextView tv_record_batch;
    @BindView(R.id.fl_fragment)
    public FrameLayout flFragment;
    @BindView(R.id.ll_search_mode)
    public LinearLayout ll_search_mode;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.pil_switch_record)
    public PositonIndicatorLayout pil_switch_record;
    /**
     * Search-mode labels from a string array resource, returned unchanged by getTitles.
     */
    @BindArray(R.array.search_header_2)
    public String[] searchModeList;

    /**
     * Fragments report here whether the header mask should show; true maps to VISIBLE and false to
     * GONE.
     */
    public interface OnMaskVisibleListener {
        void onMaskVisibleChanged(boolean visible);
    }

    /**
     * Both fragment references stay null until switchFragment finds them by tag or creates them.
     */
    private DetailsListFragment detailsFragment;
    private BatchListFragment batchFragment;
    public static final int FLAG_CODE = 17;
    private SendRecordFilterPresenter presenter;
    /**
     * Read from the "sendRecordType" extra in initView, defaulting to 0; only 0 adds a title and
     * url to the help screen intent.
     */
    private int recordType = 0; //0发件数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_record3;
    }

    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {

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
     * The value and mode index go to the details list only when it exists and is not hidden; while
     * the batch list shows, the call does nothing.
     */
    @Override
    public void setValueAt(String value, int index) {
        if (detailsFragment != null && !detailsFragment.isHidden()) {
            detailsFragment.searchAndReload(value, index);
        }
    }

    /**
     * Starts with the details label highlighted and the indicator at position 0, matching the
     * details list that initView shows.
     */
    @Override
    public void initListener() {
        tv_record_detail.setTextColor(getResources().getColor(R.color.blue_new));
        tv_record_batch.setTextColor(getResources().getColor(R.color.default_new));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pil_switch_record.setSelectIndex(0);
            }
        });
    }

    @Override
    public ImageView getImageView() {
        return ivDelete;
    }

    /**
     * The presenter must exist before any click or result handler runs, since those call it
     * without a null check; the details list is then shown as the first tab.
     */
    @Override
    public void initView() {
        recordType = getIntent().getIntExtra("sendRecordType", 0);
        presenter = new SendRecordFilterPresenter(this, this);
        presenter.initData();
        switchFragment(R.id.rb_details);
    }

    @Override
    public CompleteEditText getInputView() {
        return etSearchKey;
    }

    /**
     * A radio group fires this for the button being unchecked as well, so only the newly checked
     * button triggers a switch and the fragment work runs once per change.
     */
    @OnCheckedChanged({R.id.rb_batch, R.id.rb_details})
    public void onFocusChange(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            switchFragment(view.getId());
        }
    }

    /**
     * Example: the first call with rb_details finds neither tag, so it creates and adds the
     * details list; a later rb_batch hides it and adds a batch list; the next rb_details hides the
     * batch list and shows the cached details list again.
     */
    private void switchFragment(int resId) {
        if (detailsFragment == null) {
            detailsFragment = (DetailsListFragment) getSupportFragmentManager().findFragmentByTag(DetailsListFragment.class.getName());
        }
        if (batchFragment == null) {
            batchFragment = (BatchListFragment) getSupportFragmentManager().findFragmentByTag(BatchListFragment.class.getName());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (resId) {
            case R.id.rb_batch:
                // The search entry is hidden on the batch tab because searches are forwarded only
                // to the details list.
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
                // Set again on every switch so a fragment recovered by tag also gets the listener,
                // not only a newly created one.
                batchFragment.setListener(new OnMaskVisibleListener() {
                    @Override
                    public void onMaskVisibleChanged(boolean visible) {
                        maskViewHead.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
                transaction.commit();
                break;
            case R.id.rb_details:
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
                detailsFragment.setListener(new OnMaskVisibleListener() {
                    @Override
                    public void onMaskVisibleChanged(boolean visible) {
                        maskViewHead.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
                transaction.commit();
                break;
        }
    }

    /**
     * Every result goes first to whichever fragment is visible, details checked before batch; the
     * activity then handles its own scan request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (detailsFragment != null && !detailsFragment.isHidden()) {
            detailsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (batchFragment != null && !batchFragment.isHidden()) {
            batchFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code used when the scan screen is started from iv_scan.
                case 222:
                    String smsNumber = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(smsNumber)) {
                        // Selects search mode 5 and its hint before the scanned number fills the
                        // field; an empty or missing number leaves the mode unchanged.
                        presenter.markChecked(5);
                        presenter.updateHint(5);
                        etSearchKey.setText(smsNumber);
                        // Puts the cursor after the inserted number.
                        etSearchKey.setSelection(smsNumber.length());
                    }
                    break;
            }
        }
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One handler serves every clickable view wired up in the binding class, including the
     * radio-less tab labels and the help entries.
     */
    @OnClick({R.id.ll_back, R.id.rl_showSearch, R.id.ll_cancel, R.id.iv_scan, R.id.iv_delete, R.id.tv_record_detail, R.id.tv_record_batch, R.id.ll_search_mode, R.id.iv_video, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
            case R.id.iv_video: {
                Intent helpIntent = new Intent(this, WebUrlActivity.class);
                // For any recordType other than 0 the help screen starts with no title or url
                // extras.
                if (recordType == 0) {
                    helpIntent.putExtra("title", "发送记录操作说明")
                            .putExtra("url", "https://help.example/Public/vues/video-station/detial.html?id=25");
                }
                startActivity(helpIntent);
                break;
            }
            case R.id.ll_back:
                finish();
                break;
            // Restores the title row and hides the search bar; the key is cleared only when
            // non-empty, which avoids firing a text change on an empty field.
            case R.id.ll_cancel:
                rlTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                break;
            // Swaps the title row for the search bar, then focuses the field and asks the input
            // method to show the keyboard for it.
            case R.id.rl_showSearch:
                rlTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                if (presenter.getCheckedIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                etSearchKey.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearchKey, 0);
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, ScanExpressNumberActivity.class);
                // The result comes back in onActivityResult under the same code.
                startActivityForResult(intent, 222);
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                break;
            // Moves the indicator, switches to the details list and swaps the label colours so the
            // details label is highlighted.
            case R.id.tv_record_detail:
                pil_switch_record.setSelectIndex(0);
                switchFragment(R.id.rb_details);
                tv_record_detail.setTextColor(getResources().getColor(R.color.blue_new));
                tv_record_batch.setTextColor(getResources().getColor(R.color.default_new));
                break;
            // Mirror of the details case: indicator to position 1, batch list shown, batch label
            // highlighted.
            case R.id.tv_record_batch:
                pil_switch_record.setSelectIndex(1);
                switchFragment(R.id.rb_batch);
                tv_record_detail.setTextColor(getResources().getColor(R.color.default_new));
                tv_record_batch.setTextColor(getResources().getColor(R.color.blue_new));
                break;
            case R.id.ll_search_mode:
                // The filter popup is anchored to the search bar.
                presenter.showFilterPopup(rlSearch);
                break;
        }
    }
}
