/*
 * Drives a screen that lists collection entries. initViews creates the stored setting record, the
 * RecyclerView and adapter, and the pull-to-refresh hook. loadCollectionList posts to the list
 * endpoint, refills the shared collectionList and hands it to the adapter. The showData flag from
 * that response is shared state that decides what item clicks and the add button do. A successful
 * changeCollectionStatus reloads the list and may show the sign-note dialog. initViews must run
 * before any load or click, because those paths use the adapter and setting it creates.
 */
package app.collection.presenter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.CollectionListAdapter;
import com.renrobex.station.bean.entity.HttpCollectionListResult;
import com.renrobex.station.bean.entity.HttpExpressListResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.ReasonListLitPal;
import com.renrobex.station.bean.litepal.RelevantLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.collection.ui.CollectionEditInfoActivity;
import com.renrobex.station.ui.collection.ui.CollectionEditTimeActivity;
import com.renrobex.station.ui.collection.ui.CollectionResultActivity;
import com.renrobex.station.ui.dialog.SignForNoteDialog;
import com.renrobex.station.ui.web.FastUrlActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.util.AppSettings;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.customer.view.CustomerGroupListView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

public class CollectionListPresenter extends BasePresenter<CustomerGroupListView, com.trello.rxlifecycle3.LifecycleProvider> {

    /**
     * Starts at "0", so until a load succeeds, the add button and unpushed item clicks open help
     * or agreement pages. The add button tests for "0" and item clicks test for "1", so any other
     * value opens the edit screen from the add button but the agreement page from an item.
     */
    private String showData="0";
    /**
     * Null until initViews runs; onAddCollectionClick reads the account type from it without a
     * null check.
     */
    private SettingLitepal setting;
    /**
     * The single list behind the adapter, cleared and refilled by every successful list callback
     * and also sent whole to the edit-time screen.
     */
    private final List<HttpCollectionListResult.ListBean> collectionList = new ArrayList<>();
    private CollectionListAdapter collectionAdapter;

    public CollectionListPresenter(CustomerGroupListView customerGroupListView, com.trello.rxlifecycle3.LifecycleProvider customerListModel) {
        super(customerGroupListView, customerListModel);
    }


    /**
     * Items whose is_open is "0" ignore clicks. For an open item that is not pushed (is_push "0"),
     * showData "1" sends the status-change request and any other value opens the agreement page
     * with the item's eid and type 1. A pushed item opens the result screen instead. Example:
     * is_open "1", is_push "0", showData "1" calls changeCollectionStatus(eid, ename).
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        HttpCollectionListResult.ListBean item = collectionAdapter.getItem(position);
        if (!item.getIs_open().equals("0")){
            if (item.getIs_push().equals("0")){

                if (showData.equals("1")){
                    changeCollectionStatus(item.getEid(), item.getEname());
                }else {
                    RelevantLitepal relevantLitepal = LitePal.findFirst(RelevantLitepal.class);
                    Intent intent=new Intent(getView().getActivity(), FastUrlActivity.class);
                    intent.putExtra("url","https://service.example/Public/help/coll_agree.html");
                    intent.putExtra("eid",item.getEid());
                    intent.putExtra("type",1);
                    getView().getActivity().startActivity(intent);
                }

            }else {
                Intent intent=new Intent(getView().getActivity(), CollectionResultActivity.class);
                intent.putExtra("eid",item.getEid());
                intent.putExtra("specialExamineResult",item.getSpecial_examine_result());
                getView().getActivity().startActivity(intent);
            }
        }
    }

    /**
     * An idle refresh layout means the load was started with a progress dialog, so that dialog is
     * dismissed. Otherwise a pull-to-refresh is running, and its header is closed after a 1 ms
     * delay.
     */
    private void finishRefreshingState() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    public void initViews() {

        // Ensures a persisted settings row exists: a missing row is created with default values
        // and saved, and an unsaved instance is saved.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting==null|| !setting.isSaved()){
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }

        RecyclerView rv = getView().getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity(),
                RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new DividerItemDecoration(getView().getActivity(), RecyclerView.VERTICAL));

        collectionAdapter = new CollectionListAdapter();
        rv.setAdapter(collectionAdapter);
        // The listener looks the item up through collectionAdapter by position, so clicks depend
        // on the adapter's current data.
        collectionAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // A pull gesture reloads with isRefresh false, so no progress dialog appears and the
        // refresh header acts as the indicator.
        getView().getRefreshLayout().setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCollectionList( false);
            }
        });
    }


    /**
     * While showData is "0", only the help page opens. Otherwise only account type 1 may open the
     * edit-info screen (type 1), and every other type gets an error message.
     */
    public void onAddCollectionClick() {

        if (showData.equals("0")){
            RelevantLitepal relevantLitepal = LitePal.findFirst(RelevantLitepal.class);
            Intent intent=new Intent(getView().getActivity(), FastUrlActivity.class);
            intent.putExtra("url","https://service.example/Public/help/collection.html");
            getView().getActivity().startActivity(intent);
        }else {
            if (setting.getAccountType() == 1) {

                Intent intent = new Intent(getView().getActivity(), CollectionEditInfoActivity.class);
                intent.putExtra("type", 1);
                getView().getActivity().startActivity(intent);
            } else {
                getView().showError("子账号无权进行此操作！");
            }
        }

    }
    /**
     * 查看协议
     */

    public void onAgreementClick() {

        // Uses type 2 and no eid, unlike the item-click agreement path, which sends type 1 and the
        // item's eid.
        Intent intent = new Intent(getView().getActivity(), FastUrlActivity.class);
        intent.putExtra("url","https://service.example/Public/help/coll_agree.html");
        intent.putExtra("type",2);
        getView().getActivity().startActivity(intent);
    }
    public void onEditTimeClick() {

        Intent intent = new Intent(getView().getActivity(), CollectionEditTimeActivity.class);

        // The cast holds because the field is an ArrayList. The extra carries whatever the last
        // load left, which is empty before any load or after a failed one.
        intent.putExtra("list", (Serializable) collectionList);

        getView().getActivity().startActivity(intent);
    }

    /**
     * The caller picks the type: 0 or 1 follows from the courier name in changeCollectionStatus.
     * Both dialog buttons set the sign-for-note flag to true, and only "learn more" also opens the
     * help video page.
     */
    public void showSignNoteDialog(int type) {

        SignForNoteDialog signForNoteDialog = new SignForNoteDialog(getView().getActivity(), type);

        signForNoteDialog.setOnConfirmClickListener(new SignForNoteDialog.OnSignForNoteListener() {
            @Override
            public void onLearnMore() {
                AppSettings.setSignForNote(true);

                Intent intent = new Intent(getView().getActivity(), WebUrlActivity.class);
                intent.putExtra("title", "签收记录操作说明");
                intent.putExtra("url", "https://service.example/Public/vues/video-help/detial.html?id=17");
                getView().getActivity().startActivity(intent);
            }

            @Override
            public void onKnow() {
                AppSettings.setSignForNote(true);
            }

        });
        // showIfNotShowing keeps a repeated call from stacking a second copy of the dialog.
        signForNoteDialog.showIfNotShowing();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clears the cache entry under the list request's id, so the next list request is not
        // answered from it. loadCollectionList also does this itself.
        HttpRequest.removeCache("collection/collectionList");
    }

    /**
     * 修改数加状态
     */
    public void changeCollectionStatus(String eid, String ename) {
        // Clears the cache entry keyed by the same id that setRequestId uses below, before a
        // blocking progress dialog opens.
        HttpRequest.removeCache("collection/changeStatus");
        getView().showDialog2("开通中...", false, false);
        ResultCallback2<String> changeCollectionStatusCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String s) {
                return s;
            }

            @Override
            public void onRequestCancelled() {
                // The callback can arrive after the screen is gone, so UI work is skipped when
                // there is no view, no activity, or the activity is finishing.
                if (getView() == null
                        || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消修改");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null
                        || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("修改失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // On success, the server message is shown, or a default review text if it is
                // empty. The list is then reloaded with isRefresh true, which shows a progress
                // dialog only if the refresh layout is idle. Finally, the sign-note dialog opens
                // with type 0 or 1 for two particular courier names, and not at all for any other
                // name.
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {

                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "信息审核中" : result.getMessage());
                    loadCollectionList( true);
                    if ("极兔快递".equals(ename)) {
                        showSignNoteDialog(0);
                    } else if ("申通快递".equals(ename)) {
                        showSignNoteDialog(1);
                    }
                } else {
                    // A null result or one with an empty message falls back to the generic failure
                    // text.
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                }
            }
        };
        // The POST body carries type 1 and the clicked item's eid.
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("type", 1);
        headMap.put("eid", eid);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/changeStatus")
                .addParams(headMap)
                .post()
                .setRequestId("collection/changeStatus")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(changeCollectionStatusCallback);
    }

    /**
     * With isRefresh true and an idle refresh layout, a progress dialog is shown. Pull-to-refresh
     * passes false. In both cases finishRefreshingState later closes whichever indicator is
     * active.
     */
    public void loadCollectionList( boolean isRefresh) {
        HttpRequest.removeCache("collection/collectionList");
        if (isRefresh) {
            if (getView().getRefreshLayout().getState() == RefreshState.None) {
                getView().showDialog2("获取中...", false, true);
            }
        }

        ResultCallback2<HttpCollectionListResult> loadCollectionListCallback = new ResultCallback2<HttpCollectionListResult>(getView().getActivity()) {

            @Override
            public HttpCollectionListResult convertData(String jsonString) {
                if (StringUtils.isEmpty(jsonString)) {
                    return null;
                }
                // A lenient parser tolerates slightly malformed JSON. An empty body returns null
                // here.
                Gson gson = new GsonBuilder().setLenient().create();
                return gson.fromJson(jsonString, HttpCollectionListResult.class);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null
                        || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshingState();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null
                        || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshingState();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionListResult> result) {
                // Clearing happens before the result is checked, so a failed response also empties
                // the list. Example: five items on screen and the server reports failure, so the
                // list becomes empty, setNewData shows nothing and the error message appears.
                collectionList.clear();
                if (result != null && result.isSuccessfully()) {
                    finishRefreshingState();
                    if (result.getData() != null) {

                        // A "0" value shows the empty icon and hides the total label and protocol
                        // link, and any other value does the reverse. The stored value then steers
                        // onItemClick and onAddCollectionClick until the next load.
                        showData=result.getData().getShow_data();
                        View lookProtocol=getView().getActivity().findViewById(R.id.ll_look_protocol);
                        if (showData.equals("0")){
                            //显示
                            getView().getEmptyIcon().setVisibility(View.VISIBLE);
                            getView().getTotalLabel().setVisibility(View.GONE);
                            lookProtocol.setVisibility(View.GONE);
                        }else {
                            getView().getTotalLabel().setVisibility(View.VISIBLE);
                            getView().getEmptyIcon().setVisibility(View.GONE);
                            lookProtocol.setVisibility(View.VISIBLE);
                        }


                        // Because the list was cleared just above, it mirrors exactly the latest
                        // response's entries.
                        collectionList.addAll(result.getData().getList());
                    }
                } else {
                    finishRefreshingState();
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
                // Runs on every path through onSucceeded, including failure, so the adapter always
                // reflects the current contents of collectionList.
                collectionAdapter.setNewData(collectionList);
            }
        };
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("ddev", "1");
        headMap.put("is_special_examine_ver", "1");
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/collectionList")
                .addParams(headMap)
                .post()
                .setRequestId("collection/collectionList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(loadCollectionListCallback);
    }

    /**
     * Deletes all stored reason rows first, then fetches the courier list and flattens each
     * courier's reasons into rows tagged with its eid. Example: two couriers with 3 and 2 reasons
     * give 5 rows. A failed or empty response leaves the table empty, because the delete already
     * ran.
     */
    @Deprecated
    public void loadExpressList() {
        // 删除快递原因列表数据
        LitePal.deleteAll(ReasonListLitPal.class);
        HttpRequest.removeCache("collection/expressList");
        ResultCallback2<HttpExpressListResult> loadExpressListCallback = new ResultCallback2<HttpExpressListResult>(getView().getActivity()) {

            @Override
            public HttpExpressListResult convertData(String jsonString) {
                if (StringUtils.isEmpty(jsonString)) {
                    return null;
                }
                Gson gson = new GsonBuilder().setLenient().create();
                return gson.fromJson(jsonString, HttpExpressListResult.class);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null
                        || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消修改");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null
                        || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("修改失败");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpExpressListResult> result) {
                // Rows are built only when the response succeeded and its list is non-empty; any
                // other case stores nothing.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        List<HttpExpressListResult.ListBean> expressList = result.getData().getList();
                        List<ReasonListLitPal> reasonLitPalList = new ArrayList<>();
                        for (HttpExpressListResult.ListBean bean : expressList) {
                            String eid = bean.getEid();
                            List<HttpExpressListResult.ListBean.ReasonListBean> reasonList = bean.getReason_list();
                            for (HttpExpressListResult.ListBean.ReasonListBean reasonBean : reasonList) {
                                ReasonListLitPal dataLitPal = new ReasonListLitPal();
                                dataLitPal.setEid(eid);
                                dataLitPal.setTitle(reasonBean.getTitle());
                                dataLitPal.setReason(reasonBean.getReason());
                                reasonLitPalList.add(dataLitPal);
                            }
                        }

                        // The save runs asynchronously, and its completion callback ignores the
                        // success flag.
                        LitePal.saveAllAsync(reasonLitPalList).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                            }
                        });
                    }
                }

            }
        };
        // Unlike the other two requests, this one sends no parameters.
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/expressList")
                .post()
                .setRequestId("collection/expressList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(loadExpressListCallback);
    }
}
