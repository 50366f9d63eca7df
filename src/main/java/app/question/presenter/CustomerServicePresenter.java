/*
 * Loads a list of customer-service contacts from the server into a RecyclerView and handles taps
 * on each row's phone, copy and chat buttons. initRecyclerView must run before
 * requestCustomerService or any tap, because both use the adapter it creates. A request first
 * drops the cached response for its path and shows a progress dialog. Its callback then either
 * replaces the adapter data or shows the server message or a default error text. Row taps read the
 * tapped item and then dial, copy to the clipboard, or start another app through an intent.
 */
package app.question.presenter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.AppActionUtils;
import app.util.StringUtils;
import app.view.contract.ListPageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.CustomerServiceAdapter;
import com.renrobex.station.bean.entity.HttpCustomeServiceResult;
import com.renrobex.station.bean.entity.HttpResult;

import java.lang.reflect.Type;
import java.util.List;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Registered as the adapter's child-click listener in initRecyclerView, so taps on views inside a
 * row arrive in onItemChildClick.
 */
public class CustomerServicePresenter extends BasePresenter<ListPageView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Null until initRecyclerView runs; onItemChildClick and the request's success callback both
     * dereference it.
     */
    private CustomerServiceAdapter adapter;

    public CustomerServicePresenter(ListPageView view, LifecycleProvider model) {
        super(view, model);
    }

    private void dismissLoading() {
        getView().dismissProgress();
    }

    /**
     * Starts the launcher activity of the hard-coded package through an explicit ComponentName, in
     * a new task. If that package is not installed, startActivity throws
     * ActivityNotFoundException, and the catch turns it into an error message instead of a crash.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getView().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            getView().showError("检查到您手机没有安装微信，请安装后使用该功能");

        }
    }

    @Override
    public void onRefresh() {
        // Only drops the cached entry under the same key that requestCustomerService uses; it does
        // not send a new request by itself.
        HttpRequest.removeCache("open/customService");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        HttpCustomeServiceResult.CustomerService item = this.adapter.getItem(position);
        // A null item ends the handling with no action for any view id.
        if (item == null) {
            return;
        }
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_call_phone:
                // CALL_PHONE is a runtime permission, so dialing happens only in onGranted after
                // the user allows it.
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        AppActionUtils.dialCall(getView().getActivity(),  item.getTel());

                    }

                    @Override
                    public void onDenied(List denied, String never, boolean isFull) {
                        // Here this is the anonymous listener, not the presenter.
                        PermissionDeniedToast.showDeniedToast(this, denied, never, isFull);
                    }
                });
                break;
            case R.id.tv_copyWeChat:
                // This button only copies the item's getWx value, through AppActionUtils; the
                // tv_wechat case below copies it and also opens the app.
                AppActionUtils.copyText(getView().getActivity(), item.getWx());
                break;
            case R.id.tv_customer_ServiceQQ:

                // The installed-package check comes first, because an ACTION_VIEW intent for a
                // scheme that no app handles would throw when started.
                if (isQqInstalled(getView().getActivity())) {
                    // Builds the deep link with the item's getQq value as the uin query parameter.
                    String qq = "mqqwpa://im/chat?chat_type=wpa&uin=" + item.getQq();
                    getView().getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(qq)));
                } else {
                    getView().showError("请安装QQ客户端");

                }
                break;
            case R.id.tv_wechat:
                copyToClipboard(item.getWx());
                openWeChat();
                break;
        }
    }

    /**
     * Null or empty text leaves the clipboard untouched. The label passed to newPlainText is only
     * the clip's description, not the copied content.
     */
    public void copyToClipboard(String text) {
        if (!StringUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text copy", text);
            clipboardManager.setPrimaryClip(clipData);
        }
    }


    /**
     * Sends a POST for the contact list; the response is delivered to the callback below.
     */
    public void requestCustomerService() {
        // Clearing the cache under the request id forces fresh data rather than a stored response.
        HttpRequest.removeCache("open/customService");
        getView().showDialog2("加载中...", false, true);

        ResultCallback2<HttpCustomeServiceResult> callback = new ResultCallback2<HttpCustomeServiceResult>(getView().getActivity()) {

            @Override
            public HttpCustomeServiceResult convertData(String cacheData) {
                if (!StringUtils.isEmpty(cacheData)) {
                    Type type = new TypeToken<HttpCustomeServiceResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(cacheData, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                // Returns early when the view or activity is gone or finishing, so no dialog calls
                // touch a dead screen.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();
                // Falls back to the default text when the server gave no message.
                errorMessage = StringUtils.isEmpty(errorMessage) ? "获取失败" : errorMessage;
                getView().showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomeServiceResult> response) {
                // Dismissing first closes the dialog on both the success and the error branch.
                dismissLoading();
                if (null != response && response.isSuccessfully()) {
                    if (response.getData() != null) {
                        // replaceData swaps the whole list; a success with null data keeps the
                        // rows already shown.
                        adapter.replaceData(response.getData().getList());
                    }
                } else {
                    if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showError(response.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }
        };

        // The request id equals the path, which is the same key removeCache clears. getTarget
        // supplies the lifecycle provider passed to the request.
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("open/customService")
                .post()
                .setRequestId("open/customService")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Sets up a vertical list with divider lines and registers this presenter for child clicks. It
     * must run before any request result or tap arrives.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        adapter = new CustomerServiceAdapter();
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), OrientationHelper.VERTICAL));
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * Scans the installed packages linearly for an exact package-name match. It returns false when
     * the list is null or has no match.
     */
    public boolean isQqInstalled(Context context) {

        PackageManager pm = context.getPackageManager();

        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String pn = pinfo.get(i).packageName;

                if (pn.equals("com.tencent.mobileqq")) {

                    return true;

                }

            }

        }

        return false;

    }
}
