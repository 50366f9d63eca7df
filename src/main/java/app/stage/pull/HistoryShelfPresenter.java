/*
 * Runs a screen that lists saved shelf entries, each a pair of levels strack1 and strack2. Every
 * onResume posts to stage/shelf, rebuilds historyList from the response's his entries and hands
 * that list to the adapter. A click on a row's delete view posts to stage/delshelf, and a click on
 * its print view opens PrintStorageNoActivity with the joined levels. initAdapter must run before
 * the first response arrives, because both callbacks use shelfAdapter. The cache for each request
 * id is cleared before that request, and again in onRefresh and onDestroy.
 */
package app.stage.pull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AddShelfAdapter;
import com.renrobex.station.bean.entity.CommonShelfBean;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.printer.PrintStorageNoActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.view.contract.ListHostView;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class HistoryShelfPresenter extends BasePresenter<ListHostView, LifecycleProvider> {

    /**
     * Holds the rows currently shown. Each successful load replaces it with a new list, and a
     * successful delete shrinks it in place, so click positions index into it.
     */
    private List<HistoryShelfBean> historyList = new ArrayList<>();
    /**
     * Stays null until initAdapter runs, and the load and delete callbacks use it without a null
     * check.
     */
    private AddShelfAdapter shelfAdapter;

    public HistoryShelfPresenter(ListHostView view, LifecycleProvider model) {
        super(view, model);
    }

    private void loadHistory() {
        // Drops any cache entry kept under the id this request passes to setRequestId, before the
        // list is fetched again.
        HttpRequest.removeCache("stage/shelf");
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<CommonShelfBean> callback = new ResultCallback2<CommonShelfBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The response can arrive after the screen has gone, so the view and its Activity
                // are checked before the progress dialog is touched.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("获取失败");
            }

            @Override
            public void onSucceeded(HttpResult<CommonShelfBean> result) {
                getView().dismissProgress();
                // Only a response with a non-empty his list changes the screen. A null result,
                // null data or an empty history leaves the previous rows and visibility as they
                // were.
                if (result != null && result.getData() != null && result.getData().getHis() != null && result.getData().getHis().size() > 0) {
                    List<CommonShelfBean.HistoryDTO> strings = result.getData().getHis();
                    // Builds a new list instead of clearing the old one, so each load holds only
                    // the entries from this response.
                    historyList = new ArrayList<>();
                    for (int i = 0; i < strings.size(); i++) {
                        CommonShelfBean.HistoryDTO stringsDTO = strings.get(i);
                        historyList.add(new HistoryShelfBean(stringsDTO.getStrack1(), stringsDTO.getStrack2()));
                    }
                    if (historyList.size() > 0) {
                        getView().getRecyclerView().setVisibility(View.VISIBLE);
                        getView().getFooterLayout().setVisibility(View.GONE);
                    } else {
                        getView().getFooterLayout().setVisibility(View.VISIBLE);
                        getView().getRecyclerView().setVisibility(View.GONE);
                    }
                    // Replaces the adapter's rows with the rebuilt list.
                    shelfAdapter.setNewData(historyList);
                }
            }

            @Override
            public CommonShelfBean convertData(String json) {
                // A blank body gives null data, which the checks in onSucceeded then skip.
                if (StringUtils.isEmpty(json)) return null;
                Type type = new TypeToken<CommonShelfBean>() {
                }.getType();
                // Lenient parsing makes Gson accept JSON that strict parsing would reject.
                return new GsonBuilder().setLenient().create().fromJson(json, type);
            }
        };

        Map<String, Object> params = new HashMap<>();

        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("stage/shelf")
                .addParams(params)
                .post()
                .setRequestId("stage/shelf")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    @Override
    public void onRefresh() {
        // Clears the cached entries for both request ids this presenter uses. It does not reload;
        // the next onResume does.
        HttpRequest.removeCache("stage/shelf");
        HttpRequest.removeCache("stage/delshelf");
    }

    @Override
    public void onDestroy() {
        // Clears both request caches before the base class tears the presenter down.
        onRefresh();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the screen comes back to
        // the front.
        loadHistory();
    }

    /**
     * position must be the row's index in historyList, as the click listener in initAdapter passes
     * it. The callback captures it and uses it unchanged once the delete succeeds.
     */
    public void deleteShelf(HistoryShelfBean historyShelfBean, int position) {
        HttpRequest.removeCache("stage/delshelf");
        getView().showDialog2("删除中", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int statusCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message))
                    getView().showError("删除失败");
                else
                    getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Shows the server's message when it has one and a default text otherwise.
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());
                    // Removes the row from the list given to the adapter by setNewData, then
                    // animates the removal.
                    historyList.remove(position);
                    shelfAdapter.notifyItemRemoved(position);
                    // Rebinds every remaining row after the removal, so the rows below the deleted
                    // one are bound again at their shifted positions.
                    shelfAdapter.notifyItemRangeChanged(0, shelfAdapter.getData().size());
                } else
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "删除失败" : result.getMessage());
            }

            @Override
            public String convertData(String json) {
                // Passes the body through as a raw string. Success is read from
                // HttpResult.isSuccessfully, not from this data.
                return json;
            }
        };

        // a level containing "无" is sent as an empty value
        Map<String, Object> params = new HashMap<>();
        params.put("strack1", historyShelfBean.getStrack1().contains("无") ? "" : historyShelfBean.getStrack1());
        params.put("strack2", historyShelfBean.getStrack2().contains("无") ? "" : historyShelfBean.getStrack2());

        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("stage/delshelf")
                .addParams(params)
                .post()
                .setRequestId("stage/delshelf")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Creates the adapter and attaches it with a vertical LinearLayoutManager. Call this before
     * onResume triggers the first load.
     */
    public void initAdapter() {
        shelfAdapter = new AddShelfAdapter();
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        getView().getRecyclerView().setAdapter(shelfAdapter);
        shelfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked row's bean from the adapter's data at the clicked position.
                HistoryShelfBean sortBean = ((HistoryShelfBean) adapter.getData().get(position));
                switch (view.getId()) {
                    case R.id.tv_delete:
                        deleteShelf(sortBean, position);
                        break;
                    case R.id.tv_print: {
                        String strack1 = sortBean.getStrack1();
                        String strack2 = sortBean.getStrack2();
                        // Joins the levels that do not contain "无", with no separator. For
                        // example, "A1" and "无" give "A1", and "A1" and "B2" give "A1B2".
                        String itemStr = "";
                        if (!strack1.contains("无")) {
                            itemStr += strack1;
                        }
                        if (!strack2.contains("无")) {
                            itemStr += strack2;
                        }
                        // When both levels contain "无", nothing is left to print, so an error is
                        // shown and no screen opens.
                        if (StringUtils.isEmpty(itemStr)) {
                            getView().showError("请选择货架号在进行打印");
                            return;
                        }
                        Intent intent = new Intent();
                        // Passes the joined levels to PrintStorageNoActivity under the extra key
                        // storageNo.
                        intent.putExtra("storageNo", itemStr);
                        intent.setClass(getView().getActivity(), PrintStorageNoActivity.class);
                        getView().getActivity().startActivity(intent);
                    }
                    break;
                }
            }
        });
    }
}
