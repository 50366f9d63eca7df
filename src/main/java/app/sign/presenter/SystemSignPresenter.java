/*
 * Fetches the system sign groups from the server and shows them in a vertical RecyclerView, with
 * pull-to-refresh reloading them. initView must run first, because it creates the entities list
 * that the adapter and the success callback share. Each load clears the cached response, shows a
 * dialog unless a pull started it, parses the body with lenient Gson and replaces entities with
 * the groups. The finishing step then closes whichever loading indicator was used.
 */
package app.sign.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.SignMultiItemAdapter2;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.SystemSignBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import app.verify.host.ActivityListHost;
import com.trello.rxlifecycle3.LifecycleProvider;

public class SystemSignPresenter extends BasePresenter<ActivityListHost, LifecycleProvider> {

    /**
     * Selected sign id from the host, passed to the adapter after each successful load.
     */
    private String signId;
    private SignMultiItemAdapter2 adapter;
    /**
     * Shared with the adapter, so replacing its contents changes the rows shown.
     */
    private ArrayList<MultiItemEntity> entities;

    public SystemSignPresenter(ActivityListHost activityListHost, LifecycleProvider baseModel) {
        super(activityListHost, baseModel);
    }


    /**
     * 完成刷新提取方法
     */
    private void finishRefreshing() {
        // State None means loadSystemTags showed a dialog, which is closed; otherwise the
        // pull-to-refresh header is finished.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    @Override
    public void onRefresh() {
        // Only drops the cached response for the request key.
        HttpRequest.removeCache("signtag/sysTagList");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Does nothing beyond onRefresh's cache removal.
     */
    public void stopLoading() {
        onRefresh();
    }

    public void loadSystemTags() {
        // Dropping the cache makes the request fetch fresh data.
        HttpRequest.removeCache("signtag/sysTagList");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("加载中...", false, true);
        }
        ResultCallback2<SystemSignBean> callback = new ResultCallback2<SystemSignBean>(getView().getHostActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getHostActivity() == null || getView().getHostActivity().isFinishing())
                    return;

                // A cancelled request only ends the loading indicator; the current list is kept.
                finishRefreshing();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (getView() == null || getView().getHostActivity() == null || getView().getHostActivity().isFinishing())
                    return;
                finishRefreshing();
                if (StringUtils.isEmpty(errorMsg)) errorMsg = "获取失败";
                getView().showError(errorMsg);
            }

            @Override
            public void onSucceeded(HttpResult<SystemSignBean> result) {
                finishRefreshing();
                // A null result or a failure flag shows the server message, or the default text
                // when it is empty.
                if (result == null || !result.isSuccessfully()) {
                    String msg = result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage();
                    getView().showError(msg);
                    return;
                }
                if (result.getData() == null)
                    return;
                // Replaces the previous groups; a null group list leaves the list empty.
                entities.clear();
                if (result.getData().getGroup() != null)
                    entities.addAll(result.getData().getGroup());
                adapter.setSelectedSid(signId);
            }

            @Override
            public SystemSignBean convertData(String data) {
                // An empty body yields null; otherwise the body is parsed leniently.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<SystemSignBean>() {
                    }.getType();
                    return new GsonBuilder()
                            .setLenient()
                            .create()
                            .fromJson(data, type);
                }
                return null;
            }
        };
        // Posted with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("signtag/sysTagList")
                .addParams(params)
                .post()
                .setRequestId("signtag/sysTagList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Must run before loadSystemTags, because it creates entities and the adapter; a pull gesture
     * calls loadSystemTags again.
     */
    public void initView() {
        signId = getView().resolveString("sid");
        entities = new ArrayList<>();
        adapter = new SignMultiItemAdapter2(entities, getView().getHostActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getView().getHostActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSystemTags();
            }
        });
    }
}
