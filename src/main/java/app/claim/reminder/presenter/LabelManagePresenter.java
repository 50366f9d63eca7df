/*
 * Manages a screen of labels. setupLabelList creates the backing list and a three-column grid
 * adapter over it, then starts loadLabels, which fetches the labels and refills that list in
 * place. addLabel and deleteLabel each post a request behind a progress dialog. A successful add
 * reloads the whole list, while a successful delete removes the row locally, and both set
 * labelChanged. finishWithResult returns that flag to the calling activity. setupLabelList must
 * run before the other methods, because they use labels and labelAdapter.
 */
package app.claim.reminder.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.InterceptLabelAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.LabelBean;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.sign.view.EditListView;
import app.util.DensityUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class LabelManagePresenter extends BasePresenter<EditListView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in setupLabelList and handed to the adapter's constructor. loadLabels and
     * deleteLabel change this same list object and then notify labelAdapter.
     */
    private List<LabelBean.ListBean> labels;
    private InterceptLabelAdapter labelAdapter;
    /**
     * Set true after any successful add or delete and never reset. finishWithResult reports it as
     * "isChange".
     */
    public boolean labelChanged= false;
    public LabelManagePresenter(EditListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Raw-typed accessors are used from inside the anonymous callbacks.
     */
    public static List getLabels(LabelManagePresenter presenter) {
        return presenter.labels;
    }

    public static InterceptLabelAdapter getLabelAdapter(LabelManagePresenter presenter) {
        return presenter.labelAdapter;
    }

    public static void reloadLabels(LabelManagePresenter presenter) {
        presenter.loadLabels();
    }

    /**
     * 删除标签
     */
    private void deleteLabel(String lid, int pos) {
        // Clears the cache under the same id the delete request uses.
        HttpRequest.removeCache("stage/labeldel");
        getView().showDialog2("删除中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Skips all UI work once the view or activity is gone or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();

                // Falls back to a fixed message when the failure carries no text.
                if (StringUtils.isEmpty(message)) {
                    message = "删除失败";
                }

                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // On success the server's message is shown, and the row at pos is removed without
                // refetching. For example, deleting position 2 of 5 labels leaves 4. The header
                // count text is updated only by loadLabels.
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    labelChanged = true;
                    getView().showError(result.getMessage());
                    getLabels(LabelManagePresenter.this).remove(pos);
                    getLabelAdapter(LabelManagePresenter.this).notifyDataSetChanged();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("删除失败");
                    }
                }
            }

            @Override
            public String convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();

                    Type type = new TypeToken<String>() {
                    }.getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("lid", lid);
        // The same params are handed to the callback as well as to the request.
        callback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("stage/labeldel")
                .addParams(params)
                .post()
                .setRequestId("stage/labeldel")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 获取标签列表
     */
    private void loadLabels() {
        // Clears the list cache so each call fetches again. Unlike add and delete, no progress
        // dialog is shown.
        HttpRequest.removeCache("stage/labelList");
        ResultCallback2<LabelBean> callback = new ResultCallback2<LabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<LabelBean> result) {
                if (result != null && result.isSuccessfully()) {
                    // A response without data or without a list leaves the current labels
                    // untouched.
                    if (result.getData() == null || result.getData().getList() == null) {
                        return;
                    }

                    List<LabelBean.ListBean> list = result.getData().getList();
                    // The list is cleared and refilled rather than replaced, so the adapter keeps
                    // working on the same object.
                    if (list != null) {
                        if (getLabels(LabelManagePresenter.this).size() > 0) {
                            getLabels(LabelManagePresenter.this).clear();
                        }
                        getLabels(LabelManagePresenter.this).addAll(list);
                    } else {
                        if (getLabels(LabelManagePresenter.this).size() > 0) {
                            getLabels(LabelManagePresenter.this).clear();
                        }
                    }
                    getLabelAdapter(LabelManagePresenter.this).notifyDataSetChanged();
                    // The count is read back from the adapter after refilling. For example, 7
                    // labels give "现有标签（7/10）". The 10 is only display text and is not enforced
                    // here.
                    int count = getLabelAdapter(LabelManagePresenter.this).getData().size();
                    getView().getHeaderView().setText("现有标签（"+count+"/10）");
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public LabelBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<LabelBean>() {
                    }.getType());
                }
                return null;
            }
        };

        // The list request is sent with no parameters.
        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("stage/labelList")
                .post()
                .setRequestId("stage/labelList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    @Override
    public void onRefresh() {
        // Clears the caches for all three label request ids after the base refresh runs.
        super.onRefresh();
        HttpRequest.removeCache("stage/labelInfo");
        HttpRequest.removeCache("stage/labeldel");
        HttpRequest.removeCache("stage/labelList");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon is handled. It passes the label's lid and the row position so that
        // row can be removed on success.
        LabelBean.ListBean bean = labelAdapter.getItem(position);
        int id = view.getId();
        if (id == R.id.iv_label_delete) {
            deleteLabel(bean.getLid(), position);
        }

    }

    /**
     * 添加标签
     */
    public void addLabel(String title) {
        // Clears the cache under the add request's own id.
        HttpRequest.removeCache("stage/labelInfo");
        getView().showDialog2("添加中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();

                // Falls back to a fixed message when the failure carries no text.
                if (StringUtils.isEmpty(message)) {
                    message = "添加失败";
                }

                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    labelChanged = true;
                    getView().showError(result.getMessage());
                    // Clears the input and reloads from the server instead of inserting locally,
                    // so the list and header count follow the server's data.
                    getView().getSearchEdit().setText("");
                    reloadLabels(LabelManagePresenter.this);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("添加失败");
                    }
                }
            }

            @Override
            public String convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();

                    Type type = new TypeToken<String>() {
                    }.getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        callback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("stage/labelInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/labelInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }


    public void finishWithResult() {

        // Reuses the intent that started the activity, adding the isChange flag before returning
        // RESULT_OK and finishing.
        Intent intent = getView().getActivity().getIntent();
        intent.putExtra("isChange", labelChanged);
        getView().getActivity().setResult(Activity.RESULT_OK,intent);
        getView().getActivity().finish();
    }


    public void setupLabelList() {
        // Each call creates a new list and adapter and adds one more spacing decoration to the
        // same RecyclerView.
        labels = new ArrayList<>();

        RecyclerView recyclerView = getView().getRecyclerView();
        GridLayoutManager layoutManager = new GridLayoutManager(getView().getActivity(), 3);
        labelAdapter = new InterceptLabelAdapter(labels);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(labelAdapter);
        // Spacing of 5 dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(getView().getActivity(), 5)));
        labelAdapter.setOnItemChildClickListener(this);
        // Starts the first fetch once the adapter is attached.
        loadLabels();
    }
}
