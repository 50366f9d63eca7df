/*
 * Shows a list of parcel stages parsed from JSON text held by ParamFilter, lets the user mark
 * items as not to be notified, and posts the marked ids to the server. `stages` holds the full
 * list and `adapter` holds what is on screen, which after keyword filtering is a subset of the
 * same objects, so marks survive filtering. The bottom layout's selected state stands for "every
 * shown item is marked" and is kept in step by each toggle method. `initList` must run first
 * because it creates the adapter that the other methods use. A successful submit returns RESULT_OK
 * and finishes the activity.
 */
package send.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ListNotNotifiedAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.send.view.StageScanView;
import app.util.StringUtils;
import app.util.ParamFilter;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

/**
 * Presenter bound to a StageScanView, passing the view's LifecycleProvider to requests so they
 * follow the screen's lifecycle.
 */
public class StageNoNoticePresenter extends BasePresenter<StageScanView, LifecycleProvider> {
    /**
     * Full, unfiltered list; `filterByKeyword` rebuilds the shown list from it, and
     * `requestStageList` replaces it with the server's list.
     */
    private List<PostStage> stages;
    /**
     * Created in `initList`; most methods use it without a null check, so they rely on `initList`
     * having run and `onDestroy` not yet.
     */
    private ListNotNotifiedAdapter adapter;
    /**
     * Filters read by `requestStageList`: date_type and type are always sent, and is_third,
     * time_star/time_end, eid and zid only when present.
     */
    private HashMap<String, Object> params = null;

    public StageNoNoticePresenter(StageScanView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Joins the yid of each marked item in the adapter's current data, each followed by a comma,
     * so yids 12 and 15 give "12,15,". When a filter is active, only the shown items count.
     */
    private void submitNoNotice() {
        getView().showDialog2("设置中...", false, false);
        StringBuilder eids = new StringBuilder();
        for (PostStage pp : adapter.getData()) {
            if (pp.isSignNoNotice()) {
                eids.append(pp.getYid());
                eids.append(",");
            }
        }
        // The progress dialog is already up, so the empty case must dismiss it before reporting.
        if (eids.length() <= 0) {
            getView().dismissProgress();
            getView().showError("请先选中不通知的件");
            return;
        }
        // Drops HttpRequest's cache entry under this path, which is also the request id set below.
        HttpRequest.removeCache("stage/setNosend");
        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The reply can arrive after the screen closed; in that case UI calls are skipped.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("设置失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
                } else {
                    // The server message, or a default text, is shown through showError even on
                    // success. The "json" extra set to "1" goes back on the activity's own intent
                    // as the result.
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                    getView().getActivity().getIntent().putExtra("json", "1");
                    getView().getActivity().setResult(Activity.RESULT_OK, getView().getActivity().getIntent());
                    getView().getActivity().finish();
                }
            }

            @Override
            public String convertData(String source) {
                return source;
            }
        };
        // Local map; it hides the field of the same name.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", eids.toString());
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/").setPath("stage/setNosend")
                .addParams(params).post().setRequestId("stage/setNosend").setLifecycleProvider(getTarget())
                .build().execute(callback2);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * A request started while the refresh layout was idle showed a dialog, so that dialog is
     * dismissed. Otherwise pull-to-refresh started it, and the refresh animation is ended after a
     * 1 ms delay.
     */
    private void stopLoading() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; then the list and adapter references are released.
        super.onDestroy();
        if (stages != null) {
            stages = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Reacts only to taps on the ll_selected child. Marking an item scans the adapter's data and
     * selects the bottom layout only if every item is now marked. Unmarking always clears it.
     * `position` indexes the adapter's data, which may be filtered.
     */
    private void onItemSelectedClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.ll_selected) {
            PostStage stage = adapter.getItem(position);
            if (!stage.isSignNoNotice()) {
                stage.setSignNoNotice(true);
                boolean isSelected = true;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!adapter.getData().get(i).isSignNoNotice()) {
                        isSelected = false;
                        break;
                    }
                }
                getView().getBottomLayout().setSelected(isSelected);
            } else {
                stage.setSignNoNotice(false);
                if (getView().getBottomLayout().isSelected()) {
                    getView().getBottomLayout().setSelected(false);
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Does nothing while `stages` is null, that is, before `initList` or after `onDestroy`.
     */
    public void clearStages() {
        if (stages != null) {
            stages.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches a fresh list with the filters from `params`. A dialog is shown only when the layout
     * is idle, so `stopLoading` later closes the matching indicator.
     */
    public void requestStageList() {
        HttpRequest.removeCache("stage/sendMessage");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, false);
        }

        ResultCallback2<HttpSendResult> callback2 = new ResultCallback2<HttpSendResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // Cancellation stops the indicator and empties the list, the same as a failure but
                // without a message.
                stopLoading();
                clearStages();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                stopLoading();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(message);
                }
                clearStages();
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendResult> result) {
                // A missing or unsuccessful result, or a result without a list, empties the
                // current list. `stopLoading` runs after every branch.
                if (result == null || !result.isSuccessfully()) {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(result.getMessage());
                    }
                    clearStages();
                } else {
                    if (result.getData() == null || result.getData().getList() == null) {
                        clearStages();
                    } else {
                        // Replaces a null express list with an empty one before the data is used.
                        if (result.getData().getExpress() == null) {
                            result.getData().setExpress(new ArrayList<>());
                        }
                        // The server list becomes the new full list, so later keyword filtering
                        // works against it. The view then scrolls back to the top.
                        stages = result.getData().getList();
                        adapter.replaceData(stages);
                        getView().getRecyclerView().scrollToPosition(0);
                    }
                }
                stopLoading();
            }

            @Override
            public HttpSendResult convertData(String source) {
                // Lenient Gson parse of the body into HttpSendResult; an empty body yields null.
                return StringUtils.isEmpty(source) ? null : new GsonBuilder().setLenient().create().fromJson(source, new TypeToken<HttpSendResult>() {
                }.getType());
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("date_type", this.params.get("date_type"));
        params.put("type", this.params.get("type"));
        if (this.params.get("is_third") != null) {
            params.put("is_third", this.params.get("is_third"));
        }
        // time_end is copied only together with time_star.
        if (this.params.get("time_star") != null) {
            params.put("time_star", this.params.get("time_star"));
            params.put("time_end", this.params.get("time_end"));
        }
        if (this.params.get("eid") != null) {
            params.put("eid", this.params.get("eid"));
        }
        if (this.params.get("zid") != null) {
            params.put("zid", this.params.get("zid"));
        }

        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/").setPath("stage/sendMessage")
                .addParams(params).post().setRequestId("stage/sendMessage").setLifecycleProvider(getTarget())
                .build().execute(callback2);
    }

    /**
     * Load-more is disabled, so the refresh layout acts only as pull-to-refresh, and each pull
     * refetches the list.
     */
    public void initRefresh() {
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestStageList();
            }
        });
    }

    /**
     * Parses the list passed in through ParamFilter's text. A null or empty list shows a message
     * and finishes the activity before any adapter exists.
     */
    public void initList() {
        stages = new ArrayList<>();
        stages = new GsonBuilder().setLenient().create()
                .fromJson(ParamFilter.getInstance().getText(), new TypeToken<ArrayList<PostStage>>() {
                }.getType());
        if (stages == null || stages.size() == 0) {
            getView().showError("没有数据");
            getView().getActivity().finish();
            return;
        }
        RecyclerView recyclerView = getView().getRecyclerView();
        // Vertical list with a divider between rows, filled from the parsed stages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new ListNotNotifiedAdapter();
        recyclerView.setAdapter(adapter);
        adapter.replaceData(stages);
        // Child-view clicks inside rows go to `onItemSelectedClick`.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemSelectedClick(baseQuickAdapter, view, i));
    }

    /**
     * With an empty trimmed keyword, shows the full list again and recomputes the select-all state
     * from it. Otherwise it shows only the stages that match the keyword.
     */
    public void filterByKeyword() {
        LinearLayout linearLayout_bottom = getView().getBottomLayout();
        String keyword = getView().getEditText().getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            boolean selected = true;
            for (PostStage stage : stages) {
                if (!stage.isSignNoNotice()) {
                    selected = false;
                    break;
                }
            }
            linearLayout_bottom.setSelected(selected);
            adapter.replaceData(stages);
        } else {
            // Match by send number, the mobile number from its 8th digit on, or the last four ticket digits
            List<PostStage> filtered = new ArrayList<>();
            for (PostStage stage : stages) {
                if (keyword.equals(stage.getSend_no())) {
                    filtered.add(stage);
                } else if (stage.getMobile() != null && stage.getMobile().length() >= 7
                        && keyword.equals(stage.getMobile().substring(7, stage.getMobile().length()))) {
                    filtered.add(stage);
                } else {
                    // Compares the last four characters of the ticket number; for "AB00012345" the
                    // keyword "2345" matches.
                    int tn_start = stage.getTicket_no().length();
                    if (keyword.equals(stage.getTicket_no().substring(tn_start - 4, tn_start))) {
                        filtered.add(stage);
                    }
                }
            }
            // With no match, the message is shown and the adapter is emptied. In both cases
            // select-all is cleared.
            if (filtered.size() > 0) {
                adapter.replaceData(filtered);
            } else {
                getView().showError("没有查询到该条数据！");
                adapter.setNewData(null);
            }
            linearLayout_bottom.setSelected(false);
        }
    }

    /**
     * Sets every item in the adapter's current data, which may be a filtered subset, to the
     * opposite of the bottom layout's state. The layout then flips to match.
     */
    public void toggleSelectAll() {
        List<PostStage> list = adapter.getData();
        if (list != null && list.size() != 0) {
            LinearLayout linearLayout_bottom = getView().getBottomLayout();
            boolean selected = !linearLayout_bottom.isSelected();
            getView().showDialog2(selected ? "选择中..." : "取消中...", false, false);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSignNoNotice(selected);
            }
            linearLayout_bottom.setSelected(selected);
            adapter.notifyDataSetChanged();
            getView().dismissProgress();
        } else {
            getView().showError("没有可选的快递");
        }
    }

    /**
     * Requires at least one marked item among the shown data. The submit then runs only after the
     * user confirms in the dialog.
     */
    public void confirmNoNotice() {
        List<PostStage> list = adapter.getData();
        if (list != null && list.size() != 0) {
            boolean sign_flag = false;
            for (PostStage pp : list) {
                if (pp.isSignNoNotice()) {
                    sign_flag = true;
                }
            }
            if (!sign_flag) {
                getView().showError("没有需要设置的快递");
                return;
            }
            MessageDialog dlg = new MessageDialog(getView().getActivity());
            dlg.showMessage("提醒", "确认设置为不通知?", "取消", "确定",
                    new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object data) {
                            submitNoNotice();
                        }
                    }, null, null);
        } else {
            getView().showError("没有需要设置的快递");
        }
    }

    /**
     * Same marking logic as `onItemSelectedClick`, but `pos` indexes the full `stages` list. A
     * `pos` at or past its size is ignored.
     */
    public void toggleStageAt(int pos) {
        if (stages != null && stages.size() > pos) {
            if (!stages.get(pos).isSignNoNotice()) {
                stages.get(pos).setSignNoNotice(true);
                boolean isSelected = true;
                for (int i = 0; i < stages.size(); i++) {
                    if (!stages.get(i).isSignNoNotice()) {
                        isSelected = false;
                        break;
                    }
                }
                getView().getBottomLayout().setSelected(isSelected);
            } else {
                stages.get(pos).setSignNoNotice(false);
                if (getView().getBottomLayout().isSelected()) {
                    getView().getBottomLayout().setSelected(false);
                }
            }
            adapter.notifyItemChanged(pos);
        }
    }
}
