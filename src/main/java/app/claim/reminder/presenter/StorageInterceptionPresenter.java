/*
 * Drives a paged, pull-to-refresh list of interception records. init wires a RecyclerView adapter
 * and a refresh/load-more listener, and every load goes through loadList. loadList posts the page
 * number, page size and current search filters, then fills, replaces or appends adapter data from
 * the response. updateRefreshState and updateLoadState turn each response's row count into the
 * refresh layout's finished and no-more-data states. Row buttons open a note editor (updateLabel),
 * open a delete confirmation (deleteRecords) or toggle a check mark; toggleEditMode,
 * toggleSelectAll and deleteSelected run batch deletion over those check marks. A successful edit
 * or delete reloads the list from page 1, and init must run before any list method because it
 * creates search and adapter.
 */
package app.claim.reminder.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StorageInterceptionAdapter1;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStorageInterceptionResult;
import com.renrobex.station.bean.entity.InterceptionSearch;
import com.renrobex.station.ui.dialog.ModifyNoteDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.sign.view.CardRefreshView;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

public class StorageInterceptionPresenter extends BasePresenter<CardRefreshView, LifecycleProvider> {
    private PopupWindow popupWindow;
    private StorageInterceptionAdapter1 adapter;
    /**
     * Filter state created in init. Its eid and lid become request parameters, and its change flag
     * sends the next load-more back to page 1 after a batch delete.
     */
    private InterceptionSearch search;
    /**
     * Last page that returned at least one row. Load-more asks for pageIndex + 1, and an empty
     * page leaves this value unchanged.
     */
    private int pageIndex = 1;
    /**
     * Sent as the num request parameter and also used as the threshold: a page with fewer rows
     * than this marks the list as having no more data.
     */
    private int pageSize = 10;
    /**
     * True while check boxes are shown for batch deletion. toggleEditMode flips it, and a
     * successful batch delete resets it to false.
     */
    public boolean editMode = false;

    public StorageInterceptionPresenter(CardRefreshView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Each call replaces search and adapter with fresh objects, which drops any loaded rows and
     * filters, so it belongs once per screen setup.
     */
    public void init() {
        search = new InterceptionSearch();
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        adapter = new StorageInterceptionAdapter1();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pageIndex 2 the next request is page 3. If search was marked
                // changed after a batch delete, the request restarts at page 1, and that
                // response's page-1 branch replaces the data instead of appending it.
                int page = pageIndex + 1;
                if(search.isChange()){
                    page = 1;
                }
                // The progress dialog flag is true, but loadList shows the dialog only when the
                // refresh layout is idle, so a load-more gesture relies on the footer animation
                // instead.
                loadList(page, true);
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadList(1, true);
            }
        });
    }

    /**
     * Looks up the row bean by adapter position before switching on the clicked child view, so
     * each branch works on the same record.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HttpStorageInterceptionResult.ListBean listBean = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_look_note:
                // Opens the editor prefilled with the row's current label. Submitting sends the
                // new text together with the row's id and lid, and the dialog is dismissed only
                // after a successful or rejected server response.
                ModifyNoteDialog noteDialog = new ModifyNoteDialog(getView().getActivity(), listBean.getLabel());
                noteDialog.setOnClickListener(new ModifyNoteDialog.NoteListener() {
                    @Override
                    public void onNoteSubmit(String des) {
                        updateLabel(noteDialog, des,  listBean.getId() , listBean.getLid());
                    }

                });
                noteDialog.showNoteDialog();
                break;
            case R.id.iv_delete:
                android.app.AlertDialog.Builder builder;
                // On Lollipop and later the builder gets the platform Material light alert theme;
                // older versions use the default dialog theme.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    builder = new android.app.AlertDialog.Builder(getView().getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                }else {
                    builder = new android.app.AlertDialog.Builder(getView().getActivity());
                }
                // Cancelling is disabled here and outside touches are disabled below, so only the
                // two buttons can close the confirmation.
                builder .setTitle("删除这条记录") .setMessage("删除后无法恢复，请确认")
                        .setCancelable(false) .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row position is passed on so a successful delete can remove
                                // that row locally before the page-1 reload.
                                if(listBean != null){
                                    deleteRecords(listBean.getId(), position);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog dialog =  builder . create ( ) ;
                dialog. setCanceledOnTouchOutside ( false ) ;
                dialog.show ( ) ;
                break;
            case R.id.iv_check:
                // Flips this row's check, redraws only this row, then recounts every checked row
                // to update the select-all state. Example: 4 of 5 rows checked shows "全选" with the
                // icon unselected and the delete button reading 4.
                listBean.setCheck(!listBean.isCheck());
                this.adapter.notifyItemChanged(position);
                List<HttpStorageInterceptionResult.ListBean> list1 = this.adapter.getData();
                int num = 0;
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).isCheck()) {
                        num++;
                    }
                }
                if (num == list1.size()) {
                    getView().getTitleView().setText("取消全选");
                    getView().getImageView().setSelected(true);
                } else {
                    getView().getTitleView().setText("全选");
                    getView().getImageView().setSelected(false);
                }
                getView().getDateView().setText("删除(" + num + ")");
                break;
        }
    }

    /**
     * Returns true when the raw screen coordinates of the touch fall inside the view's on-screen
     * bounds. Otherwise it dismisses and drops the popup if one is showing, and returns false.
     */
    private boolean dismissPopupIfOutside(View view, MotionEvent event) {
        // 获取view在屏幕的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 获取view的左侧和顶部坐标
        int left = location[0];
        int top = location[1];
        // The comparisons are strict, so a touch exactly on an edge counts as inside.
        if (event.getRawX() < left || event.getRawX() > left + view.getWidth() ||
                event.getRawY() < top || event.getRawY() > top + view.getHeight()) {
            if(popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts one page request; page 1 replaces the list and higher pages append to it. The
     * callbacks then update the row count text, the card view and the refresh layout state.
     */
    public void loadList(int page, boolean isShowDialog) {
        // Clears any cached response for this request id first, so a reload after an edit or
        // delete fetches fresh data.
        HttpRequest.removeCache("stage/refList");
        if (isShowDialog) {
            // The dialog is shown only when no refresh or load-more animation is running, so a
            // user gesture does not get both indicators at once.
            if (getView().getRefreshLayout().getState() == RefreshState.None) {
                getView().showDialog2("获取中...", false, true);
            }
        }
        ResultCallback2<HttpStorageInterceptionResult> callback = new ResultCallback2<HttpStorageInterceptionResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cancelled and failed callbacks do nothing once the view is gone or its activity
                // is finishing.
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    // Passing -1 as the row count is always below pageSize, so a cancelled request
                    // also marks no more data.
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearData();
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    if (StringUtils.isEmpty(message)) {
                        getView().showError( "获取失败");
                    } else {
                        getView().showError( message);
                    }
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearData();
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStorageInterceptionResult> result) {
                // Clears the change flag on every success callback, so load-more pages forward
                // from pageIndex again.
                search.setChange(false);
                if (result != null && result.isSuccessfully()) {
                    // A successful response without data is treated like an empty page, but the
                    // current rows are kept.
                    if (result.getData() == null) {
                        updateRefreshState(page, -1);
                    } else {
                        List<HttpStorageInterceptionResult.ListBean> list = result.getData().getList();
                        if (page == 1) {
                            // An empty or null first page hides the card view that holds the
                            // batch-delete control.
                            if (list == null || list.size() == 0) {
                                adapter.setNewData(list);
                                getView().getCardView().setVisibility(View.GONE);
                            } else {
                                // A non-empty first page replaces the data, shows the card and
                                // resets its label to "批量删除", which also ends any "完成" label left
                                // from edit mode.
                                adapter.replaceData(list);
                                getView().getCardView().setVisibility(View.VISIBLE);
                                getView().getSubtitleView().setText("批量删除");
                            }
                        } else {
                            // Later pages are appended to the rows already shown.
                            adapter.addData(list);
                        }
                        // The server's total count is only displayed; it does not control paging.
                        int num = result.getData().getTotal();
                        getView().getPriceView().setText(String.format("共%s条", num));
                        // The comparison uses the size of this page, not the server's total count,
                        // so a short or empty page ends loading more.
                        updateRefreshState(page, list == null ? 0 : list.size());
                        if (list != null && list.size() > 0) {
                            // Advances only on a non-empty page. Example: if page 3 returns 0
                            // rows, pageIndex stays 2 and the next load-more asks for page 3
                            // again.
                            pageIndex = page;
                        }
                    }
                } else {
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearData();
                    }
                }
            }

            @Override
            public HttpStorageInterceptionResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStorageInterceptionResult>() {
                    }.getType();
                    // Lenient Gson accepts slightly malformed JSON. Empty input returns null,
                    // which onSucceeded handles as a failed result.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("num", pageSize);
        // Each filter is optional: eid is left out when it is "0", and lid is left out when it is
        // empty.
        if(!StringUtils.isEqual("0", search.getEid())) {
            map.put("eid", search.getEid());
        }
        if(!StringUtils.isEmpty(search.getLid())) {
            map.put("lid", search.getLid());
        }
        new HttpRequest.Builder()
                .setUrl("https://api.service.example/api/mobile/")
                .setPath("stage/refList")
                .addParams(map)
                .post()
                .setRequestId("stage/refList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Sends the edited remark for one record. On success it reloads page 1 without a progress
     * dialog, so the new label appears in the list.
     */
    private void updateLabel(ModifyNoteDialog noteDialog, String label, String id, String lid) {
        getView().showDialog2("修改中...", false, true);
        HttpRequest.removeCache("stage/labeledit");
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    // On cancel or transport failure the note dialog stays open, since only
                    // onSucceeded dismisses it.
                    getView().showError( "已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError( "修改失败");
                    } else {
                        getView().showError( message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // Uses the server message when present, otherwise the built-in success text.
                    getView().showError( StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    loadList(1, false);

                } else {
                    getView().showError( result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
                // The dialog is closed for any response that reaches onSucceeded, whether accepted
                // or rejected.
                if (noteDialog != null) {
                    if (noteDialog.isShowing()) noteDialog.dismiss();
                }
            }

            @Override
            public String convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, String.class);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("remarks", label);
        map.put("lid", lid);
        map.put("id", id);
        new HttpRequest.Builder()
                .setUrl("https://api.service.example/api/mobile/")
                .setPath("stage/labeledit")
                .addParams(map)
                .post()
                .setRequestId("stage/labeledit")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }


    /**
     * When the layout is idle (a load started from code, not a gesture), this only closes the
     * progress dialog and sets the no-more-data flag; otherwise updateLoadState also ends the
     * running animation. Example with pageSize 10: 7 rows means no more data, and 10 rows allows
     * another load-more.
     */
    private void updateRefreshState(int page, int num) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (num < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateLoadState(page, num);
        }
    }

    /**
     * Page 1 ends the pull-to-refresh animation and any other page ends the load-more animation.
     * Both then apply the same pageSize rule to the no-more-data flag.
     */
    private void updateLoadState(int page, int num) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (num < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // After a first-page refresh the list scrolls back to the top, because the rows were
            // replaced.
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (num < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }


    /**
     * Empties the adapter's own data list in place and redraws, so the adapter keeps the same list
     * object.
     */
    private void clearData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes one record or several. id is either one id or a comma-joined list, and position is
     * the row index, or -1 for a batch delete.
     */
    private void deleteRecords(String id, int position) {
        HttpRequest.removeCache("stage/refusedel");
        getView().showDialog2("删除中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showError( "已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        message = "添加失败";
                    }
                    getView().showError(message);
                }

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(result.getMessage());
                    // A batch delete leaves edit mode, swaps the bottom bar for the count view and
                    // marks search as changed, so the next load-more restarts at page 1.
                    if (position == -1) {
                        editMode = false;
                        getView().getBottomLayout().setVisibility(View.GONE);
                        getView().getCountView().setVisibility(View.VISIBLE);
                        search.setChange(true);
                    } else {
                        // A single delete removes the row at once and hides the card when the list
                        // becomes empty, before the reload arrives.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                        if (adapter.getData().size() == 0) {
                            getView().getCardView().setVisibility(View.GONE);
                        }
                    }
                    // Both cases reload page 1 so totals and paging match the server.
                    loadList(1, false);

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
                    Type type = new TypeToken<String>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        callback.setParams(map);
        new HttpRequest.Builder()
                .setUrl("https://api.service.example/api/mobile/")
                .setPath("stage/refusedel")
                .addParams(map)
                .post()
                .setRequestId("stage/refusedel")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 添加删除的记录id
     */
    public void deleteSelected() {
        // Joins the ids of checked rows, each followed by a comma. Example: checked ids 5 and 8
        // give "5,8,". With no checked rows it shows a prompt, and with an empty list it does
        // nothing.
        List<HttpStorageInterceptionResult.ListBean> list = adapter.getData();
        StringBuilder ids = new StringBuilder();
        if (list.size() > 0) {
            int num = 0;
            for (HttpStorageInterceptionResult.ListBean listBean : list) {
                if (listBean.isCheck()) {
                    num++;
                    ids.append(listBean.getId() + ",");
                }
            }
            if (num == 0) {
                getView().showError("请选择需要删除的条目");
                return;
            }
            deleteRecords(ids.toString(), -1);
        }
    }

    /**
     * Sets the activity window's alpha, for example a value below 1 to dim the window behind a
     * popup and 1 to restore it. It does nothing once the view is gone.
     */
    public void setWindowAlpha(float alpha) {
        if(getView() == null) return;
        Activity context = getView().getActivity();
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    /**
     * 全选
     */
    public void toggleSelectAll() {
        // The icon's selected state decides the direction. When it is selected every row is
        // unchecked and the count becomes 0; otherwise every row is checked and the count equals
        // the number of rows.
        ImageView imageView = getView().getImageView();
        if (imageView.isSelected()) {
            List<HttpStorageInterceptionResult.ListBean>  list = adapter.getData();
            for (HttpStorageInterceptionResult.ListBean listBean : list) {
                listBean.setCheck(false);
            }
            adapter.notifyDataSetChanged();
            imageView.setSelected(false);
            getView().getTitleView().setText("全选");
            getView().getDateView().setText("删除(0)");
        } else {
            List<HttpStorageInterceptionResult.ListBean> list = adapter.getData();
            for (HttpStorageInterceptionResult.ListBean listBean : list) {
                listBean.setCheck(true);
            }
            adapter.notifyDataSetChanged();
            imageView.setSelected(true);
            getView().getTitleView().setText("取消全选");
            getView().getDateView().setText("删除(" + adapter.getData().size() + ")");
        }
    }

    /**
     * Entering edit mode shows the check boxes and checks every row, so the select-all state and
     * the delete count start at "all". Leaving hides the boxes and restores the "批量删除" label and
     * the count view.
     */
    public void toggleEditMode() {
        if (!editMode) {
            List<HttpStorageInterceptionResult.ListBean> list = adapter.getData();
            if (list.size() > 0) {
                for (HttpStorageInterceptionResult.ListBean listBean : list) {
                    listBean.setShow(true);
                    listBean.setCheck(true);
                }
            }
            getView().getSubtitleView().setText("完成");
            adapter.notifyDataSetChanged();
            getView().getBottomLayout().setVisibility(View.VISIBLE);
            getView().getCountView().setVisibility(View.GONE);
            getView().getImageView().setSelected(true);
            getView().getTitleView().setText("取消全选");
            getView().getDateView().setText("删除(" + adapter.getData().size() + ")");
            editMode = true;
        } else {
            // Leaving edit mode only hides the boxes and keeps each row's check flag, but entering
            // again checks every row anyway.
            List<HttpStorageInterceptionResult.ListBean> list = adapter.getData();
            if (list.size() > 0) {
                for (HttpStorageInterceptionResult.ListBean listBean : list) {
                    listBean.setShow(false);
                }
            }
            getView().getSubtitleView().setText("批量删除");
            adapter.notifyDataSetChanged();
            editMode = false;
            getView().getBottomLayout().setVisibility(View.GONE);
            getView().getCountView().setVisibility(View.VISIBLE);
        }
    }
}
