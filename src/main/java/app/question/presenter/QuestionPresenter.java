/*
 * Loads a question list from the "relevant/problem" endpoint into a vertical RecyclerView inside a
 * pull-to-refresh layout. initView must run first: it builds the adapter and wires pull-to-refresh
 * to loadQuestions. Each load clears the cache entry keyed by the request id and shows a progress
 * dialog unless a pull is already running. It then posts the request, and on every outcome closes
 * whichever indicator is showing before filling the adapter or showing an error.
 */
package app.question.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.QuestionItemAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.QuestionBeanList;

import java.util.List;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.view.contract.RefreshListView;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;

public class QuestionPresenter extends BasePresenter<RefreshListView, LifecycleProvider> {

    /**
     * Created in initView and written by a successful load, so loading before initView leaves the
     * data nowhere to go.
     */
    private QuestionItemAdapter adapter;


    public QuestionPresenter(RefreshListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Closes whichever indicator loadQuestions opened: the refresh header when the load came from
     * a pull, otherwise the progress dialog.
     */
    private void finishRefreshOrLoad() {
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(0);
        } else {
            getView().dismissProgress();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the entry keyed by the same id that loadQuestions gives its request; this is the
        // presenter hook, separate from the layout's refresh listener.
        HttpRequest.removeCache("relevant/problem");
    }

    @Override
    public void onDestroy() {
        onRefresh();
        super.onDestroy();
    }

    public void loadQuestions() {
        HttpRequest.removeCache("relevant/problem");
        // A pull already shows the refresh header, so the dialog is added only for loads started
        // another way.
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            getView().showDialog2("获取中", false, true);
        }
        ResultCallback2<QuestionBeanList> resultCallback = new ResultCallback2<QuestionBeanList>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The screen may be closing by the time the callback runs; returning here keeps
                // view methods from being called on it.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshOrLoad();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshOrLoad();
                if (StringUtils.isBlank(msg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<QuestionBeanList> result) {
                // The indicator is closed before the result is checked, so it goes away on both
                // the error branch and the data branch.
                finishRefreshOrLoad();
                if (result == null || result.getData() == null ||
                        result.getData() == null || !result.isSuccessfully()) {
                    // The server message wins when present; a null result or a blank message falls
                    // back to the default error text.
                    if (result != null && !StringUtils.isBlank(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                } else {
                    List<QuestionBeanList.ListsDTO> list = result.getData().getLists();
                    adapter.replaceData(list);
                }
            }

            @Override
            public QuestionBeanList convertData(String dataStr) {
                // A blank body yields null without parsing; lenient Gson also accepts loosely
                // formed JSON such as unquoted names.
                if (!StringUtils.isBlank(dataStr)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(dataStr, QuestionBeanList.class);
                }
                return null;
            }
        };
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("relevant/problem")
                .post()
                .setRequestId("relevant/problem")
                .setLifecycleProvider(getTarget());
        HttpRequest request = requestBuilder.build();
        request.execute(resultCallback);
    }

    public void initView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new QuestionItemAdapter(getView().getActivity());
        recyclerView.setAdapter(adapter);
        // Load-more is off, so the only extra fetch is a pull, which reloads and replaces the
        // whole list.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadQuestions();
            }
        });
    }
}
