/*
 * Drives a screen that either creates a customer group or renames an existing one, depending on
 * whether a group id arrived in the launching Intent. loadGroupInfo must run first: it reads the
 * gid extra into groupId and fills the title and input field. save later branches on that same
 * field to post either customer/addGroup or customer/changeGroup with the typed title. Both
 * requests show a progress dialog and clear the cache entry under their request id, and on success
 * they finish the activity; the rename path also hands the new name back to the caller as an
 * activity result.
 */
package app.customer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import signfor.view.SignForTitleView;

public class CustomerGroupEditPresenter extends BasePresenter<SignForTitleView, LifecycleProvider> {
    /**
     * Id of the group being edited, assigned only in loadGroupInfo. It stays null when the screen
     * creates a new group, and save uses exactly that emptiness to choose between add and change.
     */
    private String groupId;

    public CustomerGroupEditPresenter(SignForTitleView view, LifecycleProvider mlodel) {
        super(view, mlodel);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Drops the cache entries for both save requests, so a refreshed screen keeps no earlier
        // add or rename response.
        HttpRequest.removeCache("customer/changeGroup");
        HttpRequest.removeCache("customer/addGroup");
    }

    /**
     * 新建分组
     */
    private void addGroup() {
        Map<String, Object> params = new HashMap<>();
        // The group title is read from the input field at call time, so whatever the user has
        // typed when save runs is what gets sent.
        params.put("title", getView().getInputText().getText().toString());
        // Removes any cache entry kept under this request id, the same id that is set on the
        // builder below.
        HttpRequest.removeCache("customer/addGroup");
        // The dialog opened here is dismissed by the callbacks below.
        getView().showDialog2("添加中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The callback can arrive after the screen is gone, so the view and a live,
                // non-finishing activity are checked before the UI is touched.
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                        getView().showError("已取消");
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                        // Falls back to a fixed failure text when the server supplies no message.
                        if (StringUtils.isEmpty(errorMsg)) {
                            getView().showError("添加失败");
                        } else {
                            getView().showError(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                // Success needs both a non-null result and its own success flag. The server
                // message, when present, replaces the default success text, and the activity is
                // then finished so the user returns to the previous screen.
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    getView().getActivity().finish();
                } else {
                    // A null or unsuccessful result shows the server message if there is one,
                    // otherwise a fixed failure text. The screen stays open so the user can try
                    // again.
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "添加失败");
                }
            }

            @Override
            public String convertData(String data) {
                // The response body is passed through unchanged as the String payload.
                return data;
            }
        };

        // Posts to customer/addGroup. The request id matches the cache key cleared above, and the
        // lifecycle provider from getTarget binds the call to this screen.
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("customer/addGroup")
                .addParams(params)
                .post()
                .setRequestId("customer/addGroup")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 修改分组
     */
    private void changeGroup() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", getView().getInputText().getText().toString());
        // gid tells the server which group to rename. save routes here only when groupId is
        // non-empty.
        params.put("gid", groupId);
        HttpRequest.removeCache("customer/changeGroup");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                        getView().showError("已取消");
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() != null) {
                    if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().dismissProgress();
                        if (StringUtils.isEmpty(errorMsg)) {
                            getView().showError("修改失败");
                        } else {
                            getView().showError(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    // Reuses the launching Intent and adds the new name under gname, so the caller
                    // receives RESULT_OK together with the updated title.
                    Intent intent = getView().getActivity().getIntent();
                    intent.putExtra("gname", getView().getInputText().getText().toString());
                    getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    getView().getActivity().finish();
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };

        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("customer/changeGroup")
                .addParams(params)
                .post()
                .setRequestId("customer/changeGroup")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 保存新建或者修改后的分组
     */
    public void save() {
        // groupId is assigned only in loadGroupInfo, so this choice depends on that method having
        // run first.
        if (StringUtils.isEmpty(groupId)) {
            //添加
            addGroup();
        } else {
            //编辑(修改)
            changeGroup();
        }
    }

    /**
     * 读取传入的分组信息
     */
    public void loadGroupInfo() {
        Intent intent = getView().getActivity().getIntent();
        if (intent != null) {
            // groupId is overwritten only when the extra exists, so a missing gid leaves it null
            // and the screen in create mode.
            if (intent.hasExtra("gid")) {
                groupId = intent.getStringExtra("gid");
            }
        }
        // TextUtils.isEmpty treats null and a zero-length string alike, so an empty gid extra also
        // falls through to create mode.
        if (!TextUtils.isEmpty(groupId)) {
            //编辑分组
            String gname = intent.getStringExtra("gname");
            // Prefills the input with the current name passed as gname, so the user edits it in
            // place.
            getView().getInputText().setText(gname);
            getView().getTitleText().setText("编辑分组");
        } else {
            //新建分组
            getView().getTitleText().setText("新建分组");
        }
    }
}
