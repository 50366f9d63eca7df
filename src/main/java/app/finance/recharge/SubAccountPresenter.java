/*
 * Drives a paged, pull-to-refresh list of sub-accounts and the per-row actions on it: password
 * reset, rename, delete and permission change, plus creating a sub-account. initView must run
 * first; it builds the adapter, wires the refresh and load-more gestures to loadSubAccounts
 * through the shared pageNum counter, and routes row button clicks to onItemChildClick. Each
 * request goes through HttpRequest with a ResultCallback2 after clearing its own cache entry, and
 * on success either patches the adapter in place (rename, delete) or reloads the list
 * (permissions, add). stopRefresh closes whichever loading indicator the request was started
 * under.
 */
package app.finance.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SubAccountListAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSubAccountBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.ChangePermissionsDialog;
import com.renrobex.station.ui.dialog.EditInfoDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.mine.ui.ModifySubAccountActivity;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.contract.PlainListView;

import org.litepal.LitePal;

public class SubAccountPresenter extends BasePresenter<PlainListView, LifecycleProvider> {
    /**
     * 1-based page number sent as page; refresh sets it to 1, load-more adds one, and rollbackPage
     * undoes a failed step.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page, sent as num; a page shorter than this turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Created in initView and set to null in onDestroy; the callbacks that touch it run between
     * those two calls.
     */
    private SubAccountListAdapter adapter;
    private UserInfoLitepal userInfo;

    public SubAccountPresenter(PlainListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * 修改权限
     */
    private void changeSharing(HttpSubAccountBean.ListBean bean) {
        HttpRequest.removeCache("subAccount/changeSharing");
        getView().showDialog2("修改中...", false, false);

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    message = StringUtils.isEmpty(message) ? "添加失败" : message;
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // On success the list is not patched; autoRefresh fires the refresh listener set
                // in initView, which resets pageNum to 1 and reloads.
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(result.getMessage());
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "删除失败");
                }
            }

            @Override
            public String convertData(String resultData) {
                if (!StringUtils.isEmpty(resultData)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(resultData, type);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The bean comes from the permissions dialog, so the three sharing values are the ones the
        // user left selected there.
        map.put("uid", bean.getUid());
        map.put("temp_sharing", bean.getTemp_sharing());
        map.put("stage_sharing", bean.getStage_sharing());
        map.put("send_sharing", bean.getSend_sharing());
        resultCallback.setParams(map);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl("https://api.parcel.example/api/mobile/")
                .setPath("subAccount/changeSharing")
                .addParams(map)
                .post()
                .setRequestId("subAccount/changeSharing")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }

    /**
     * 删除子账户
     */
    private void deleteSubAccount(HttpSubAccountBean.ListBean bean, int pos) {
        HttpRequest.removeCache("subAccount/deleteSub");
        // A progress dialog is shown here; the cancel and failure paths close it through
        // stopRefresh, which dismisses it when no refresh gesture is running.
        getView().showDialog2("删除中...", false, true);

        ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefresh(false);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefresh(false);
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    getView().dismissProgress();
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());
                    // pos is the row index captured when delete was clicked; the row is removed
                    // locally without reloading the page.
                    adapter.remove(pos);
                } else {
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public String convertData(String resultData) {
                if (!StringUtils.isEmpty(resultData)) {
                    // The body is parsed as a plain JSON string; an empty body gives null data.
                    return new GsonBuilder().setLenient().create().fromJson(resultData, String.class);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("uid", bean.getUid());
        resultCallback2.setParams(map);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl("https://api.parcel.example/api/mobile/")
                .setPath("subAccount/deleteSub")
                .addParams(map)
                .post()
                .setRequestId("subAccount/deleteSub")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback2);
    }

    /**
     * 修改昵称
     */
    private void changeNickname(int pos, String uid, String name) {
        HttpRequest.removeCache("subAccount/changeNickname");
        getView().showDialog2("修改中...", false, false);

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    message = StringUtils.isEmpty(message) ? "修改失败" : message;
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(result.getMessage());
                    // The bounds check keeps a stale pos from throwing; the nickname is patched in
                    // the local item and only that row is redrawn.
                    if (adapter.getData().size() > pos && pos >= 0) {
                        adapter.getData().get(pos).setNickname(name);
                        adapter.notifyItemChanged(pos);
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("修改失败");
                    }
                }
            }

            @Override
            public String convertData(String resultData) {
                if (!StringUtils.isEmpty(resultData)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(resultData, type);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nickname", name);
        resultCallback.setParams(map);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl("https://api.parcel.example/api/mobile/")
                .setPath("subAccount/changeNickname")
                .addParams(map)
                .post()
                .setRequestId("subAccount/changeNickname")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside the current data are ignored, so the item below is only fetched for an
        // existing row.
        if (position < 0 || position >= this.adapter.getData().size()) {
            return;
        }
        // The adapter parameter shadows the field, so the field is reached through this.adapter.
        final HttpSubAccountBean.ListBean item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_reset_password:
                //修改密码
                Intent intent = new Intent(getView().getActivity(), ModifySubAccountActivity.class);
                // Password reset only hands uid and username to ModifySubAccountActivity; no
                // request is sent from here.
                intent.putExtra("uid", item.getUid());
                intent.putExtra("username", item.getUsername());
                getView().getActivity().startActivity(intent);
                break;

            case R.id.iv_edit_nickname: {
                //修改昵称
                EditInfoDialog editInfoDialog = new EditInfoDialog(getView().getActivity(), item.getNickname());
                editInfoDialog.showDialog(new EditInfoDialog.NickNameListener() {
                    @Override
                    public void onConfirm(String nickname) {
                        // position and item are captured at click time and reused when the dialog
                        // confirms.
                        changeNickname(position, item.getUid(), nickname);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            break;

            case R.id.tv_delete_subAccount:
                //删除子账号
                if (item != null) {
                    MessageDialog dialog = new MessageDialog(getView().getActivity());
                    // The username is shown in the confirmation text; only the confirm button
                    // leads to deleteSubAccount.
                    dialog.showPlainMessage("提示", "是否删除子账号为\n[" + item.getUsername() + "]", "取消", "确定",
                            new MessageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Object object) {
                                    deleteSubAccount(item, position);
                                }
                            }, null, null);
                }
                break;

            case R.id.tv_change_permissions:
                //修改权限
                ChangePermissionsDialog dialog = new ChangePermissionsDialog(getView().getActivity());
                dialog.showPermissions(item);

                dialog.setConfirmListener(new ChangePermissionsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(HttpSubAccountBean.ListBean listBean) {
                        // Dismissing fires the dismiss listener below, which restores the window
                        // alpha, before the sharing request is sent.
                        dialog.dismiss();
                        changeSharing(listBean);
                    }
                });
                dialog.setOnDismissListener(dialogInterface -> {
                    onPermissionDialogDismiss(dialogInterface);
                });
                WindowManager.LayoutParams layoutParamsTwo = getView().getActivity().getWindow().getAttributes();
                // Dims the activity window to half opacity while the dialog is up;
                // onPermissionDialogDismiss sets it back to 1.
                layoutParamsTwo.alpha = 0.5f;
                getView().getActivity().getWindow().setAttributes(layoutParamsTwo);
                break;
        }
    }

    /**
     * Runs on every dismissal of the permissions dialog, confirm or not, so the dimming set in
     * onItemChildClick is undone.
     */
    private void onPermissionDialogDismiss(DialogInterface dialogInterface) {
        WindowManager.LayoutParams layoutParams = getView().getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getView().getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * Closes whichever indicator is active: the refresh header, the load-more footer, or otherwise
     * the progress dialog the request showed itself; success is passed to the layout's finish
     * call.
     */
    public void stopRefresh(boolean success) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * 获取子账户列表
     */
    public void loadSubAccounts() {
        HttpRequest.removeCache("subAccount/list");
        // The progress dialog is shown only for loads not started by a gesture, since a gesture
        // already shows the layout's own indicator; stopRefresh relies on the same split.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            getView().showDialog2("获取中...", false, true);
        }

        ResultCallback2<HttpSubAccountBean> resultCallback = new ResultCallback2<HttpSubAccountBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // A cancelled or failed load rolls back the page step so the next load-more asks
                // for the same page; e.g. load-more moves 2 to 3, failure returns it to 2, and the
                // next load-more requests 3 again.
                rollbackPage();
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefresh(false);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                rollbackPage();
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefresh(false);
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSubAccountBean> result) {
                if (result != null && result.isSuccessfully()) {
                    stopRefresh(true);
                    // This branch needs non-null data and the page value attached through
                    // setParams as an Integer; otherwise the list is cleared.
                    if (result.getData() != null && params != null && params.containsKey("page")
                            && params.get("page") instanceof Integer) {
                        // A full page keeps load-more on; e.g. with pageSize 10, a list of 10 rows
                        // leaves it on, while 7 rows or a null list turn it off.
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            getView().getRefreshLayout().setNoMoreData(false);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                        // A null list clears the rows only on page 1; on later pages the rows
                        // already loaded stay.
                        if (result.getData().getList() == null) {
                            if (pageNum == 1) {
                                adapter.setNewData(null);
                            }
                            return;
                        }
                        // Page 1 replaces all rows, later pages append, and an empty later page
                        // changes nothing.
                        if (pageNum == 1) {
                            adapter.replaceData(result.getData().getList());
                        } else {
                            if (result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }
                        //比较已加载数量与服务器返回的总数
                        if (adapter.getData().size() == Integer.valueOf(result.getData().getTotal())) {
                            // Also ends paging when the loaded count equals the server total, e.g.
                            // total 20 after two full pages of 10, where the page-size test alone
                            // would leave load-more on.
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "暂无数据");
                    // Rows are cleared only for page 1; a failed later page keeps the existing
                    // rows and rolls back its page step.
                    if (pageNum == 1) {
                        adapter.setNewData(null);
                    }
                    rollbackPage();
                }
            }

            @Override
            public HttpSubAccountBean convertData(String resultData) {
                if (!StringUtils.isEmpty(resultData)) {
                    return new GsonBuilder().setLenient().create().fromJson(resultData, HttpSubAccountBean.class);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // num and page take pageSize and pageNum as they are at the time of the call.
        map.put("num", pageSize);
        map.put("page", pageNum);
        // The same map becomes the callback's params, which onSucceeded checks for the page key.
        resultCallback.setParams(map);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl("https://api.parcel.example/api/mobile/")
                .setPath("subAccount/list")
                .addParams(map)
                .post()
                .setRequestId("subAccount/list")
                .setLifecycleProvider(getTarget())
                .build();

        request.execute(resultCallback);
    }

    private void rollbackPage() {
        // pageNum only moves between 1 and higher values here, so a rollback never takes it below
        // 1.
        if (pageNum > 1) {
            pageNum -= 1;
        }
    }

    public void initView() {
        // Reads the first stored UserInfoLitepal row into userInfo.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here, so this must run before any load or row click.
        recyclerView.setAdapter(adapter = new SubAccountListAdapter());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_layout);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(getView().getActivity(), 10)));
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // The page is advanced before loading; rollbackPage undoes it if the load is
                // cancelled or fails.
                pageNum += 1;
                loadSubAccounts();
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, whose result replaces all rows.
                pageNum = 1;
                loadSubAccounts();
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @Override
    public void onRefresh() {
        // Clears the cached responses for three of the request ids used here; each request also
        // clears its own entry before sending.
        HttpRequest.removeCache("subAccount/changeSharing");
        HttpRequest.removeCache("subAccount/deleteSub");
        HttpRequest.removeCache("subAccount/list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter created in initView.
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * 新增子账户
     */
    public void addSubAccount() {
        HttpRequest.removeCache("subAccount/add");
        // A progress dialog is shown here; the cancel and failure paths close it through
        // stopRefresh when no gesture is running.
        getView().showDialog2("新建中...", false, true);

        ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefresh(false);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    stopRefresh(false);
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    getView().dismissProgress();
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    // After a successful add the list reloads from page 1, so the new account
                    // appears with the first page.
                    pageNum = 1;
                    loadSubAccounts();
                } else {
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public String convertData(String resultData) {
                if (!StringUtils.isEmpty(resultData)) {
                    return new GsonBuilder().setLenient().create().fromJson(resultData, String.class);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", pageSize);
        resultCallback2.setParams(map);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl("https://api.parcel.example/api/mobile/")
                .setPath("subAccount/add")
                .addParams(map)
                .post()
                .setRequestId("subAccount/add")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback2);
    }
}
