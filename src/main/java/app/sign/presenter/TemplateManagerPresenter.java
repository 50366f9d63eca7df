/*
 * Runs a paged, searchable list of message templates in a RecyclerView inside a pull-to-refresh
 * layout, and handles taps on each row's child views. loadTemplates posts a page request. Its
 * callback either replaces the adapter data (page one) or appends to it, then updates the page
 * counter and the no-more-data flag. Pull-to-refresh, load-more, search and setZoneId all go
 * through it. Row actions (pin, delete after confirmation, resubmit, edit, copy, or pick a
 * template to return to the caller) each post their own request and mostly end in autoRefresh.
 * initView must run first because it creates the adapter every callback writes to.
 */
package app.sign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.TemplateItemAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.template.ui.EditTemplateActivity;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.verify.host.EditableListHost;
import app.util.AppActionUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

/**
 * Registers itself as the adapter's child-click listener in initView, so onItemChildClick receives
 * every row child tap.
 */
public class TemplateManagerPresenter extends BasePresenter<EditableListHost, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    public TemplateManagerPresenter(EditableListHost editableListHost, LifecycleProvider baseModel) {
        super(editableListHost, baseModel);
    }

    /**
     * Created in initView and null before it, so loadTemplates and the click handler depend on
     * initView having run.
     */
    private TemplateItemAdapter templateAdapter;
    /**
     * The brace tags are the placeholders users see in template text; the @~^#...#~^@ tags are
     * what submitTemplate sends instead. reviewNotice is the text shown after a successful
     * resubmit.
     */
    private String goodsNoTag = "{货号}", waybillNoTag = "{运单号}", expressCompanyTag = "{快递公司}",
            numberTag = "@~^#number#~^@", waybillTag = "@~^#waybill#~^@", expressTag = "@~^#express#~^@",
            reviewNotice = "你的模板已进入人工审核状态，人工审核时间为早8:00-晚22:00，申请新的模板会有5分钟左右的等待申请时间，按申请时间陆续审核，请耐心等待。如有疑问，请加Q群123456789";
    /**
     * page is the last page that returned at least one item, and load-more asks for page + 1.
     * pageSize is both the num sent to the server and the cut-off for deciding there is no more
     * data.
     */
    private int page = 1, pageSize = 6;
    /**
     * "0" means no zone filter; any other value is sent as zid in loadTemplates.
     */
    private String zoneId = "0";
    /**
     * Search title of the latest page-one load, reused by load-more so later pages keep the same
     * filter.
     */
    private String lastTitle = "";

    /**
     * Stops whatever indicator the last request started, and does nothing once the view is gone.
     * State None means no pull gesture is running, so the progress dialog from showDialog2 is what
     * must close. Refreshing and Loading are finished individually; any other state finishes both,
     * with a 1 ms delay.
     */
    private void finishRefreshState() {
        if (getView() == null) {
            return;
        }
        SmartRefreshLayout refreshLayout = getView().getRefreshLayout();
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            getView().dismissProgress();
        } else if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(1);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(1);
        } else {
            refreshLayout.finishRefresh(1);
            refreshLayout.finishLoadMore(1);
        }
    }

    /**
     * Only a non-null dialog value leads to deletion; its string form is used as the template id.
     */
    private void onDeleteConfirmed(int position, Object value) {
        if (value != null) {
            deleteTemplate(position, value.toString());
        }
    }

    /**
     * An is_all of 0 makes the dialog impossible to dismiss by back key or outside touch, so the
     * user must press confirm. Confirming calls autoRefresh so the list shows the template's new
     * review state.
     */
    private void showMessage(String title, String msg, int is_all) {
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        if (is_all == 0) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.showPlainMessage(title, msg, "", "好的", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object value) {
                getView().getRefreshLayout().autoRefresh();
            }
        }, null, is_all);
    }

    /**
     * Does nothing if the activity is null or finishing. tempType is sent as a string extra, and
     * the editor is started for result with request code 17.
     */
    private void startEditActivity(String tid, int tempType) {
        Activity activity = getView().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, EditTemplateActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("tempType", tempType + "");
        activity.startActivityForResult(intent, 17);
    }

    /**
     * Clears any cache entry for this path before posting, as the other request methods do for
     * their own paths.
     */
    private void stickTemplate(String tid, int reorder) {
        HttpRequest.removeCache("template/templateStick");
        // The cancel and failure callbacks first check that the view and activity still exist and
        // are not finishing, since a response can arrive after the screen closes.
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshState();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError("操作失败");
                finishRefreshState();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // finishRefreshState runs before the result check so the indicator stops on both
                // success and server-side failure. On success the server message, or a default, is
                // shown and autoRefresh reloads page one to show the new order.
                finishRefreshState();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
                    return;
                }
                getView().showError(StringUtils.isEmpty(result.getMessage()) ? "操作成功" : result.getMessage());
                getView().getRefreshLayout().autoRefresh();
            }

            // The raw response body is passed through unparsed as the String payload.
            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        // The current pin state picks the direction. For example, reorder 0 sends stype 1, while
        // reorder 3 or any other non-zero value sends stype 2.
        map.put("stype", reorder == 0 ? 1 : 2);
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("template/templateStick")
                .addParams(map)
                .post()
                .setRequestId("template/templateStick")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Shows a progress dialog that can't be dismissed, then posts the map prepared by
     * submitTemplate. Every outcome closes the dialog. On success the review notice opens, and its
     * confirm button refreshes the list.
     */
    private void changeTemplate(Map<String, Object> map) {
        HttpRequest.removeCache("template/change");
        getView().showDialog2("提交中...", false, false);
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
                // Falls back to a generic failure text when the failure carries no message.
                if (StringUtils.isEmpty(message)) {
                    getView().showError("操作失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
                    return;
                }
                //重新提交成功后弹出提示框
                showMessage("模板提醒", reviewNotice, 0);
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("template/change")
                .addParams(map)
                .post()
                .setRequestId("template/change")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    private void confirmDelete(String title, int position, String tid) {
        // The template title is quoted in the heading. tid is handed to the dialog as its value
        // and position is captured by the lambda, so onDeleteConfirmed receives both.
        new MessageDialog(getView().getActivity()).showPlainMessage(
                "删除\"" + title + "\"", "删除后无法恢复，请三思0.0",
                "取消", "确定", (o) -> onDeleteConfirmed(position, o), null, tid);
    }

    /**
     * Starts from a tap, when the refresh state is None, so finishRefreshState in each callback is
     * what closes the progress dialog opened here. position is the adapter position at click time.
     */
    private void deleteTemplate(int position, String tid) {
        HttpRequest.removeCache("template/delete");
        getView().showDialog2("删除中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshState();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError("操作失败");
                finishRefreshState();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                finishRefreshState();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
                    return;
                }
                // Removes the row at once so it disappears before the refresh response arrives;
                // autoRefresh then reloads page one.
                templateAdapter.remove(position);
                getView().showError(result.getMessage());
                getView().getRefreshLayout().autoRefresh();
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("template/delete")
                .addParams(map)
                .post()
                .setRequestId("template/delete")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * A page-one call records title as lastTitle so later load-more calls keep the same filter.
     * Each call builds a fresh callback that captures the requested page.
     */
    public void loadTemplates(int page, String title, boolean showDialog) {
        HttpRequest.removeCache("template/index");
        if (page == 1) {
            lastTitle = title;
        }
        RefreshState state = getView().getRefreshLayout().getState();
        // The progress dialog appears only when asked for and no pull gesture is active, because
        // refresh and load-more already show their own indicator.
        if (showDialog && state == RefreshState.None) {
            getView().showDialog2("加载中...", false, true);
        }
        // Receives its request map through setParams before execute, which lets onSucceeded read
        // back which page was asked for.
        ResultCallback2<HttpTemplateResult> callback = new ResultCallback2<HttpTemplateResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshState();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishRefreshState();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("没有更多模板了");
                } else {
                    getView().showError(message);
                }
                // Only a failed first page clears the list; a failed later page keeps the rows
                // already shown.
                if (page == 1) {
                    templateAdapter.setNewData(null);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpTemplateResult> result) {
                finishRefreshState();
                int newPage = 1;
                // The page value was put into the map as an autoboxed int, so the instanceof check
                // passes and newPage equals the requested page; it stays 1 if the value is absent.
                if (params != null && params.containsKey("page") && params.get("page") instanceof Integer) {
                    newPage = Integer.valueOf(params.get("page").toString());
                }
                // On a failed or empty response the first page clears the list and resets the
                // counter to 1, while later pages leave loaded rows as they are.
                if (result == null || !result.isSuccessfully()) {
                    String msg = (result == null || StringUtils.isEmpty(result.getMessage())) ? "没有更多模板" : result.getMessage();
                    getView().showError(msg);
                    if (newPage == 1) {
                        TemplateManagerPresenter.this.page = 1;
                        templateAdapter.setNewData(null);
                    }
                    return;
                }
                if (result.getData() == null) {
                    String msg = StringUtils.isEmpty(result.getMessage()) ? "没有更多模板" : result.getMessage();
                    getView().showError(msg);
                    if (newPage == 1) {
                        TemplateManagerPresenter.this.page = 1;
                        templateAdapter.setNewData(null);
                    }
                    return;
                }
                // oldSize is the number of templates in this response, not the size of the
                // adapter.
                int oldSize = result.getData().getTemplate().size();
                if (newPage == 1) {
                    templateAdapter.replaceData(result.getData().getTemplate());
                } else {
                    templateAdapter.addData(result.getData().getTemplate());
                }
                // With pageSize 6, a response of 4 items sets noMoreData to true; a response of 6
                // sets it to false, so load-more stays available.
                if (oldSize < pageSize) {
                    getView().getRefreshLayout().setNoMoreData(true);
                } else {
                    getView().getRefreshLayout().setNoMoreData(false);
                }
                // The counter only advances when items come back. For example, with page at 2,
                // load-more asks for 3; if that returns 0 items, page stays 2 and the next
                // load-more asks for 3 again.
                if (oldSize > 0) {
                    TemplateManagerPresenter.this.page = page;
                }
            }

            @Override
            public HttpTemplateResult convertData(String data) {
                // Parses the body leniently with Gson into HttpTemplateResult; an empty body
                // returns null instead of being parsed.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpTemplateResult>() {
                    }.getType();
                    return new GsonBuilder()
                            .setLenient()
                            .create()
                            .fromJson(data, type);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // type and order are always 1. page and num come from the arguments and pageSize, and zid
        // is added only when a zone other than "0" is set.
        map.put("type", 1);
        map.put("order", 1);
        map.put("page", page);
        map.put("num", pageSize);
        map.put("title", title);
        if (!zoneId.equals("0")) {
            map.put("zid", zoneId);
        }
        // Must come before execute, so the callback has the params when the response arrives.
        callback.setParams(map);
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("template/index")
                .addParams(map)
                .post()
                .setRequestId("template/index")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * The "type" string from the view switches the adapter into use-template mode when it is
     * non-empty, and onItemChildClick reads the same value again. The adapter is bound to the
     * RecyclerView before setEmptyView because the layout-id form inflates into the attached
     * RecyclerView. Each row gets 10 dp of spacing from the decoration.
     */
    public void initView() {
        EditText etSearch = getView().getEditText();
        templateAdapter = new TemplateItemAdapter(false);
        String type=getView().resolveString("type");
        templateAdapter.setUseTemplate(!StringUtils.isEmpty(type));
        View footerView = View.inflate(getView().getActivity(), R.layout.layout_template_manager_footer, null);
        templateAdapter.addFooterView(footerView);
        LinearLayoutManager lm = new LinearLayoutManager(getView().getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(lm);
        getView().getRecyclerView().setAdapter(templateAdapter);
        SpaceDecoration itemDecoration = new SpaceDecoration(0, DensityUtils.dp2px(getView().getActivity(), 10f), 0, 0);
        getView().getRecyclerView().addItemDecoration(itemDecoration);
        templateAdapter.bindToRecyclerView(getView().getRecyclerView());
        templateAdapter.setEmptyView(R.layout.empty_layout);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last non-empty one, reusing the last
                // search title.
                loadTemplates(page + 1, lastTitle, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh clears the search box and reloads page one unfiltered, which
                // also resets lastTitle to "".
                etSearch.setText("");
                loadTemplates(1, "", true);
            }
        });
        templateAdapter.setOnItemChildClickListener(this);
    }

    public void search(String keyword) {
        // A new keyword always restarts from page one, so rows from an earlier search are
        // replaced, not appended.
        loadTemplates(1, keyword, true);
    }

    public void setZoneId(String zoneId) {
        // Changing the zone reloads page one with no title filter, and zid is included whenever
        // the zone is not "0".
        this.zoneId = zoneId;
        loadTemplates(1, "", true);
    }

    /**
     * 重新提交模板并替换
     */
    public void submitTemplate(HttpTemplateResult.Templet templet) {
        // A null template is ignored. A missing title, content, sid or tid shows its own error and
        // returns before any request is sent.
        if (templet == null) {
            return;
        }
        String title = templet.getTitle();
        if (StringUtils.isEmpty(title)) {
            getView().showError("缺少模板名称");
            return;
        }
        String body = templet.getContent();
        if (StringUtils.isEmpty(body)) {
            getView().showError("缺少模板内容");
            return;
        }
        // Drops everything up to and including the first 】. For example, "【Sig】Order {货号}" becomes
        // "Order {货号}". If 】 is the last character, the body is left as it is, so it is never cut
        // to an empty string.
        if (body.contains("】")) {
            int ix = body.indexOf("】");
            if (ix < body.length() - 1) {
                body = body.substring(ix + 1);
            }
        }
        String sid = templet.getSid();
        if (StringUtils.isEmpty(sid)) {
            getView().showError("缺少签名id");
            return;
        }
        String tid = templet.getTid();
        if (StringUtils.isEmpty(tid)) {
            getView().showError("缺少模板id");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("sid", sid);
        map.put("type", 1);
        // 将显示用的占位符替换为提交用的占位符
        map.put("content", body.replace(goodsNoTag, numberTag).replace(waybillNoTag,
                waybillTag).replace(expressCompanyTag, expressTag));
        // The map is sent as-is by changeTemplate.
        map.put("tid", tid);
        changeTemplate(map);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early when the position has no item.
        HttpTemplateResult.Templet item = templateAdapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            // Pin and unpin both call stickTemplate; the item's reorder value decides which way it
            // goes.
            case R.id.ll_stick:
            case R.id.ll_cancel_stick:
                stickTemplate(item.getTid(), item.getReorder());
                break;
            case R.id.ll_content: {
                // An empty type means plain management mode, where tapping copies the content. In
                // picker mode only templates with is_examine 1 can be chosen, and types "3" and
                // "4" are refused. The chosen item is serialised to JSON, put as the "json" extra
                // on the activity's own launch intent, returned with RESULT_OK, and the activity
                // finishes.
                String type = getView().resolveString("type");
                if (StringUtils.isEmpty(type)) {
                    AppActionUtils.copyText(getView().getActivity(), item.getContent());
                } else {
                    if (item.getIs_examine() != 1) {
                        getView().showError("请选择审核通过的模板");
                        return;
                    }
                    if (type.equals("3") || type.equals("4")) {
                        getView().showError("请选择三方模板进行操作");
                        return;
                    }
                    String json = new GsonBuilder()
                            .setLenient()
                            .create()
                            .toJson(item);
                    Intent result = getView().getActivity().getIntent();
                    result.putExtra("json", json);
                    getView().getActivity().setResult(Activity.RESULT_OK, result);
                    getView().getActivity().finish();
                }
                break;
            }
            case R.id.tv_submit:
                if (view instanceof TextView) {
                    // The action follows the button's current label, so labels set by the adapter
                    // must match these strings exactly. An unrecognised label falls through to
                    // copying the content.
                    String tvTxt = ((TextView) view).getText().toString();
                    switch (tvTxt) {
                        case "使用": {
                            if (item.getIs_examine() != 1) {
                                getView().showError("请选择审核通过的模板");
                                return;
                            }
                            String json = new GsonBuilder()
                                    .setLenient()
                                    .create()
                                    .toJson(item);
                            Intent result = getView().getActivity().getIntent();
                            result.putExtra("json", json);
                            getView().getActivity().setResult(Activity.RESULT_OK, result);
                            getView().getActivity().finish();
                        }
                        break;
                        case "重新提交": {
                            // Resubmits the item as-is through the same validation and placeholder
                            // conversion that submitTemplate applies.
                            submitTemplate(item);
                        }
                        break;
                        case "复制":
                        default: {
                            AppActionUtils.copyText(getView().getActivity(), item.getContent());
                        }
                        break;
                    }
                }
                break;
            case R.id.tv_modify:
            case R.id.ll_edit:
                if (StringUtils.isEmpty("")) {
                    // Opens the editor for this item's tid and type.
                    startEditActivity(item.getTid(), item.getType());
                } else {
                    //使用模板
                    if (item != null) {
                        if (item.getIs_examine() != 1) {
                            getView().showError("请选择审核通过的模板");
                            return;
                        }
                        String json = new GsonBuilder()
                                .setLenient()
                                .create()
                                .toJson(item);
                        Intent result = getView().getActivity().getIntent();
                        result.putExtra("json", json);
                        getView().getActivity().setResult(Activity.RESULT_OK, result);
                        getView().getActivity().finish();
                    }
                }
                break;
            case R.id.ll_delete:
            case R.id.ll_image: {
                // Delete and image taps both go through confirmation first. position is passed
                // along so the row can be removed once the delete succeeds.
                String title = item.getTitle();
                String tid = item.getTid();
                confirmDelete(title, position, tid);
                break;
            }
        }
    }

}
