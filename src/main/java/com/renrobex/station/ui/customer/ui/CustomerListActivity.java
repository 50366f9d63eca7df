/*
 * Shows the customers of one group and hands nearly all the work to CustomerListPresenter2, which
 * is built with this activity as its view. Both "title" and "gid" extras are required; without
 * them the activity finishes at once. Through the UnSignRecordView getters it gives the presenter
 * the list, refresh layout, search box, edit-mode footer and buttons, and the group id through
 * getBatchNo. Clicks on search, settings, add, select-all, cancel and the two submit buttons are
 * forwarded to presenter methods. onActivityResult retitles the screen or reloads the list when a
 * returning screen reports RESULT_OK.
 */
package com.renrobex.station.ui.customer.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.CustomerLiteapl;

import app.customer.CustomerListPresenter2;
import signfor.view.UnSignRecordView;

public class CustomerListActivity extends BaseActivity implements UnSignRecordView {

    @BindView(R.id.activity_customer_list_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_customer_list_rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.activity_customer_list_et_key)
    public EditText etSearchKey;
    @BindView(R.id.cc_customer_list_add)
    public CCardView cc_customer_list_add;

    //编辑模式相关
    @BindView(R.id.ll_customer_list_bottom)
    public LinearLayout ll_customer_list_bottom;
    @BindView(R.id.iv_check)
    public ImageView iv_check;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.btn_submit)
    public Button btn_submit;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R.id.tv_desc)
    public TextView tv_desc;
    @BindView(R.id.btn_submit_upload)
    public Button btn_submit_upload;

    private CustomerListPresenter2 presenter;
    /**
     * Holds the "gid" extra and is set before the presenter is created, so getBatchNo already has
     * a value whenever the presenter can call it.
     */
    private StringBuilder groupId;

    /**
     * Request codes told apart in onActivityResult; no activity is started with them in this
     * class.
     */
    public static final int REQUEST_RENAME_GROUP = 17;
    public static final int REQUEST_EDIT_ITEM = 18;
    public static final int REQUEST_REFRESH = 19;
    public static final int REQUEST_PICK_CONTACT = 20;

    @Override
    public void initView() {
        // If either extra is missing, the screen closes and no presenter is made.
        if (getIntent().hasExtra("title") && getIntent().hasExtra("gid")) {
            TextView tvTitle = findViewById(R.id.activity_customer_list_tv_title);
            tvTitle.setText(getIntent().getStringExtra("title"));
            groupId = new StringBuilder();
            groupId.append(getIntent().getStringExtra("gid"));
            presenter = new CustomerListPresenter2(this, this);
            presenter.initView();
            // The first load is page 1 with no search key.
            presenter.loadCustomers(1, null);
        } else {
            finish();
        }
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rl_content;
    }

    @Override
    public TextView getTotalText() {
        return tv_total;
    }

    @Override
    public TextView getCountText() {
        return tv_desc;
    }

    @Override
    public EditText getSearchInput() {
        return etSearchKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_list1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.activity_customer_list_ll_back, R.id.activity_customer_list_tv_search,
            R.id.activity_customer_list_tv_setting, R.id.cc_customer_list_add, R.id.tv_total, R.id.iv_check
            , R.id.tv_cancel, R.id.btn_submit, R.id.btn_submit_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_customer_list_ll_back:
                finish();
                break;
            case R.id.activity_customer_list_tv_search:
                // An empty search box is refused with a prompt, so this path never passes an empty
                // key; only the initial load and the result-driven reloads pass null.
                if (etSearchKey.getText().length() > 0) {
                    presenter.loadCustomers(1, etSearchKey.getText().toString());
                } else {
                    showError("请输入姓名或手机号后四位");
                }
                break;
            case R.id.activity_customer_list_tv_setting:
                presenter.showSettingPopup(view);
                break;
            case R.id.cc_customer_list_add:
                presenter.openCustomerAdd();
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // The check icon's selected state stands for "all selected". When it is
                // unselected, selectAll(1) selects everything; otherwise selectAll(0) clears the
                // selection. Tapping the icon or the total text does the same.
                if (!iv_check.isSelected()) {
                    presenter.selectAll(1);
                } else {
                    presenter.selectAll(0);
                }
                break;
            case R.id.tv_cancel:
                presenter.setEditMode(false);
                break;
            case R.id.btn_submit:
                presenter.onBatchAction();
                break;
            case R.id.btn_submit_upload:
                presenter.startImportOrAdd();
                break;
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void hideLoading() {
        // Used as a refresh hook. When the required extras were missing no presenter exists, so
        // nothing happens.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public CCardView getCardView() {
        return cc_customer_list_add;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return ll_customer_list_bottom;
    }

    @Override
    public ImageView getStatusIcon() {
        return iv_check;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        return ll_empty;
    }

    @Override
    public Button getSubmitButton() {
        return btn_submit;
    }

    @Override
    public Button getConfirmButton() {
        return btn_submit_upload;
    }

    @Override
    public String getBatchNo() {
        // Returns the group id copied from the "gid" extra.
        return groupId.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            // A rename only changes the title text; the list is not reloaded.
            if (requestCode == REQUEST_RENAME_GROUP && data.hasExtra("gname")) {
                TextView tvTitle = findViewById(R.id.activity_customer_list_tv_title);
                tvTitle.setText(data.getStringExtra("gname"));
            } else if (requestCode == REQUEST_EDIT_ITEM) {
                // When a customer object comes back, the row at "pos" is patched in place (pos is
                // -1 if the extra is absent). The list is then reloaded from page 1 either way.
                int pos = data.getIntExtra("pos", -1);
                CustomerLiteapl item = (CustomerLiteapl) data.getSerializableExtra("liteapl");
                if (item != null) {
                    presenter.updateCustomerItem(pos, item);
                }
                presenter.loadCustomers(1, null);
            } else if (requestCode == REQUEST_REFRESH) {
                presenter.loadCustomers(1, null);
            } else if (requestCode == REQUEST_PICK_CONTACT && data != null) {
                // 处理返回的联系人Uri
                Uri contactUri = data.getData();
                // The presenter turns the picked contact into a file path, which is then uploaded;
                // an empty path shows a message and nothing is uploaded.
                String filepath = presenter.readContactsFromUri(contactUri);
                if (!TextUtils.isEmpty(filepath)) {
                    presenter.uploadContacts(filepath);
                } else {
                    showError("未选择通讯录数据");
                }
            }
        }
    }
}
