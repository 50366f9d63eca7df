/*
 * Lets the user create a customer group or rename an existing one. initView picks the mode from
 * the launching Intent: a "gid" extra means edit, which pre-fills the name from "gname" and shows
 * the edit title, and no "gid" means a new group. The OK click checks the name length, then posts
 * either customer/changeGroup with title and gid or customer/addGroup with title alone. On success
 * the activity returns RESULT_OK to its caller and finishes; when editing, the result also carries
 * the new name back in "gname".
 */
package com.renrobex.station.ui.customer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class CustomerGroupModifyActivity extends BaseActivity {

    @BindView(R.id.activity_cus_group_modify_tv_title)
    public TextView tvTitle;
    @BindView(R.id.activity_cus_group_modify_et_groupName)
    public EditText etGroupName;

    /**
     * Non-null only when the Intent carried "gid"; whether it is set, not what it holds, switches
     * both initView and the OK handler into edit mode.
     */
    private StringBuilder groupId;

    @Override
    public void initView() {
        // The null check guards the hasExtra call; a missing "gid" leaves groupId null, so the
        // screen opens in create mode.
        if (getIntent() != null && getIntent().hasExtra("gid")) {
            groupId = new StringBuilder();
            groupId.append(getIntent().getStringExtra("gid"));
        }

        if (groupId != null) {
            // If "gname" is absent, getStringExtra gives null and the name field starts empty.
            String title = getIntent().getStringExtra("gname");
            etGroupName.setText(title);
            tvTitle.setText("编辑分组");
        } else {
            tvTitle.setText("新建分组");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_group_modify1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.activity_cus_group_modify_ll_back, R.id.activity_cus_group_modify_tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_cus_group_modify_ll_back:
                finish();
                break;
            case R.id.activity_cus_group_modify_tv_ok:
                // Length is counted in chars of the edited text. A 1-char or 11-char name shows
                // the hint and sends nothing, while "AB" (2) or a 10-char name goes through.
                if (etGroupName.getText().length() < 2 || etGroupName.getText().length() > 10) {
                    showError("请输入长度在2~10之间的分组名称");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", etGroupName.getText().toString());
                    if (groupId != null) {
                        // The gid sent is the raw Intent extra, read again here.
                        params.put("gid", getIntent().getStringExtra("gid"));
                        changeGroup(params);
                    } else {
                        addGroup(params);
                    }
                }
                break;
        }
    }

    //修改分组

    private void changeGroup(Map<String, Object> params) {
        // Clears the cache entry under the same id that setRequestId uses below, before the
        // request is sent.
        HttpRequest.removeCache("customer/changeGroup");
        showDialog2("修改中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // Dismissal is skipped once the activity is finishing.
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A blank error message falls back to a fixed failure text.
                dismissProgress();
                if (StringUtils.isEmpty(errorMessage))
                    showError("修改失败");
                else showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // Success needs a non-null result whose isSuccessfully is true; the server
                // message, or a default success text, is shown through showError even in this
                // case.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    // The launch Intent is reused as the result, so the caller gets the original
                    // extras back with "gname" overwritten. CustomerListActivity reads "gname"
                    // under REQUEST_RENAME_GROUP to retitle its screen.
                    Intent intent = getIntent();
                    intent.putExtra("gname", etGroupName.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        // Posts the params to the changeGroup path, with this activity set as the request's
        // lifecycle provider.
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("customer/changeGroup").addParams(params).post().setRequestId("customer/changeGroup").setLifecycleProvider(this).build().execute(resultCallback);
    }

    //添加分组

    private void addGroup(Map<String, Object> params) {
        // Same cache-then-post flow as changeGroup, but on the addGroup id and path.
        HttpRequest.removeCache("customer/addGroup");
        showDialog2("添加中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                dismissProgress();
                if (StringUtils.isEmpty(errorMessage))
                    showError("添加失败");
                else showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    Intent intent = getIntent();
                    // The caller gets only RESULT_OK and its own launch Intent back, with no new
                    // name or id added.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "添加失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("customer/addGroup").addParams(params).post().setRequestId("customer/addGroup").setLifecycleProvider(this).build().execute(resultCallback);
    }

    @Override
    public void hideLoading() {
        // Empties the whole HTTP cache, not only the two entries this screen uses.
        HttpRequest.clearCache();
    }

}
