/*
 * Drives a parcel scan screen: each scanned ticket number is posted to a server, and every parcel
 * found is put at the top of an in-memory list shown in a RecyclerView. initRecycler must run
 * first, because it creates the list and adapter that queryTicket, confirmDelete, openCustomerEdit
 * and finishWithResult read. It also offers to reload parcels cached in a local LitePal table.
 * Each successful lookup is copied into that cache, and a deletion removes the entry there by yid.
 * When the screen finishes, the list goes back to the caller as JSON, and after every lookup
 * outcome the view's handler gets message 7 so scanning goes on.
 */
package app.stage.pull;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ScanTicketNoAdapter;
import com.renrobex.station.bean.entity.CustomerBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.CachePostStageLitepal;
import com.renrobex.station.bean.litepal.PostStageLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.ui.view.contract.HintListView;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

public class ScanStagePresenter extends BasePresenter<HintListView, LifecycleProvider> {
    /**
     * Built in initRecycler over the same list object as stages, so changes to stages appear once
     * notify is called; it is null before that and after onDestroy.
     */
    private ScanTicketNoAdapter adapter;

    /**
     * Newest parcels sit at index 0; the list is null until initRecycler and again after
     * onDestroy.
     */
    private List<PostStage> stages;
    /**
     * Number of the lookup in flight, or of the last one the server rejected with a message; it is
     * reset to "" on success, failure or cancel, which lets the same number be queried again.
     */
    private String ticketNo = "";
    /**
     * Shown instead of the default text when the same rejected number is scanned again.
     */
    private String errorMessage = "";

    public ScanStagePresenter(HintListView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Walks the keys in insertion order and returns the part before "%_%" of the first key whose
     * value contains theCity. For example, key "A%_%1" with value "x,Beijing" and theCity
     * "Beijing" gives "A". Returns null for a null or empty map, an empty city, or no match.
     */
    public String findKeyByValue(LinkedHashMap<String, String> data, String theCity) {
        if (data != null && data.size() != 0 && !StringUtils.isEmpty(theCity)) {
            Iterator iter = data.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (data.get(key).contains(theCity)) {
                    return key.split("%_%")[0];
                }
            }
        }
        return null;
    }

    /**
     * 解析JSON数据
     */
    private LinkedHashMap<String, String> parseStageGroups(String data, Gson gson) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Parses leniently into a map from group name to customer list, keeping key order.
        Gson g2 = new GsonBuilder().serializeNulls().setLenient().create();
        LinkedHashMap<String, List<CustomerBean>> groups = g2.fromJson(data, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
        }.getType());

        if (groups != null) {
            LinkedHashMap<String, String> list = new LinkedHashMap<>();
            // Groups with a null or empty list are dropped; each remaining list is re-serialized
            // with the given gson, so an input made only of empty groups gives an empty map, not
            // null.
            for (String chapter : groups.keySet()) {
                if (groups.get(chapter) != null && groups.get(chapter).size() > 0) {
                    list.put(chapter, gson.toJson(groups.get(chapter)));
                }
            }
            return list;
        }

        return null;
    }

    public void initRecycler() {
        stages = new ArrayList<>();

        // A vertical linear layout with a gray divider drawable between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);

        adapter = new ScanTicketNoAdapter(stages);
        getView().getRecyclerView().setAdapter(adapter);

        //自定义分隔线
        DividerItemDecoration decoration = new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL);
        //分隔线
        decoration.setDrawable(getView().getActivity().getResources().getDrawable(R.drawable.line_color_gray_line));
        getView().getRecyclerView().addItemDecoration(decoration);

        // Cached parcels are not loaded straight away; the user chooses in a dialog that cannot be
        // cancelled by touching outside it.
        List<PostStage> tmpStages = CachePostStageLitepal.getListPostStage();
        if (tmpStages != null && tmpStages.size() > 0) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showPlainMessage("提醒", "有缓存的快递信息未加载，是否加载?", "取消", "加载", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    // onConfirm receives an Object that must be an ArrayList; the cached list is
                    // passed as the dialog's last argument.
                    if (data != null && data instanceof ArrayList) {
                        List<PostStage> list = (List<PostStage>) data;
                        if (list != null && list.size() > 0) {
                            // Cached entries go in front of any parcels already scanned, and the
                            // hint count is updated to the new size.
                            stages.addAll(0, list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            getView().getHintView().setText("本次扫描共" + stages.size() + "条");
                        }
                    }

                    getView().getHandler().sendEmptyMessage(7);
                }
            }, new MessageDialog.CancelListener() {
                @Override
                public void onCancel() {
                    CachePostStageLitepal.deleteStage(null);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }, tmpStages);

            // Sent while the cache dialog is open; both buttons send message 7 when pressed.
            getView().getHandler().sendEmptyMessage(6);
        }

        // Child clicks are routed by view id: the image area asks to delete the row, and the role
        // text opens customer editing.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            onItemChildClick(baseQuickAdapter, view, i);
        });
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (view.getId()) {
            case R.id.ll_image:
                confirmDelete(i);
                break;
            case R.id.tv_role:
                openCustomerEdit(i);
                break;
        }
    }

    /**
     * Checks the in-memory list first, then the local cache table, so a parcel cached but not
     * reloaded still counts as present.
     */
    public boolean isTicketExists(String ticketNo) {
        /* 查找入库数据里是否存在此单号 */
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i++) {
                if (StringUtils.isEqual(stages.get(i).getTicket_no(), ticketNo)) {
                    return true;
                }
            }
        }

        /* 查找缓存数据里是否存在此单号 */
        if (LitePal.isExist(PostStageLitepal.class, "ticket_no=?", ticketNo)) {
            return true;
        }

        return false;
    }

    /* 打开客户信息修改 */
    public void openCustomerEdit(int position) {
        // Guards against a stale position or a destroyed list; a negative position is not checked
        // here.
        if (stages == null || stages.size() <= position) {
            return;
        }

        PostStage stage = stages.get(position);
        // The editor opens only when the parcel's mobile field is a mobile or landline number;
        // otherwise the click does nothing.
        if (PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isLandline(stage.getMobile())) {
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", position);
            intent.putExtra("mobile", stage.getMobile());

            // nickName is added only together with cid, and group_name only with gid; localId is
            // added only when the role has been saved locally.
            if (stage.getRole() != null) {
                if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                    intent.putExtra("cid", stage.getRole().getCid());

                    if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                        intent.putExtra("nickName", stage.getRole().getNick_name());
                    }
                }

                if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                    intent.putExtra("gid", stage.getRole().getGid());

                    if (!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                        intent.putExtra("group_name", stage.getRole().getGroup_name());
                    }
                }

                if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                    intent.putExtra("remark", stage.getRole().getRemark());
                }

                if (stage.getRole().isSaved()) {
                    intent.putExtra("localId", stage.getRole().getBaseId());
                }
            }

            // The result comes back to the hosting Activity with request code 23, and "pos" tells
            // it which row to update.
            getView().getActivity().startActivityForResult(intent, 23);
        }
    }

    public void refreshAdapter() {
        // Skips the redraw when the list is empty or the adapter is not built yet.
        if (stages != null && stages.size() > 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Drops any cached response under this request id so the next query goes to the server.
        HttpRequest.removeCache("stage/scanSendMessage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter = null;
        }
        // The list is cleared before the reference is dropped, because the adapter was built over
        // the same object.
        if (stages != null) {
            stages.clear();
            stages = null;
        }

        ticketNo = null;
        errorMessage = null;
    }

    public void finishWithResult() {
        // Does nothing once the Activity is already finishing, so a second call has no effect.
        if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
            // An empty scan finishes without calling setResult; otherwise the launching intent is
            // reused, with the whole list as JSON under "json".
            if (stages != null && stages.size() > 0) {
                Gson gson = new GsonBuilder().setLenient().create();
                String json = gson.toJson(stages);
                Intent intent = getView().getActivity().getIntent();
                intent.putExtra("json", json);
                getView().getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getView().getActivity().finish();
        }
    }

    public void confirmDelete(int position) {
        // Early bounds check; the index is checked again in onConfirm because the list can change
        // while the dialog is open.
        if (stages == null || stages.size() <= position) {
            return;
        }

        // The send number and mobile are shown in red through HTML font tags, and the position
        // travels to onConfirm as the dialog's data.
        new MessageDialog(getView().getActivity()).showMessage("提示", "确认删除货号为<font color=\"#ff0000\">【" + stages.get(position).getSend_no() + "】</font>,手机号码为<font color=\"#ff0000\">【" + stages.get(position).getMobile() + "】</font>的快递吗?", "取消", "删除", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                if (data != null && data instanceof Integer) {
                    int index = Integer.valueOf(data.toString());
                    if (stages != null && stages.size() > index && index >= 0) {
                        // Only entries with a yid were copied to the cache, so only those are
                        // deleted there.
                        if (!StringUtils.isEmpty(stages.get(index).getYid())) {
                            CachePostStageLitepal.deleteStage(stages.get(index).getYid());
                        }

                        stages.remove(index);
                        // notifyItemRemoved animates just this row instead of rebinding the whole
                        // list.
                        adapter.notifyItemRemoved(index);
                        getView().getHintView().setText("本次扫描共" + stages.size() + "条");
                    }
                }
            }
        }, null, position);
    }

    /**
     * Returns false without a request when the number equals the pending or last rejected one. For
     * example, if "123" was rejected with "not stored", scanning "123" again shows that text, and
     * no request is sent.
     */
    public boolean queryTicket(String ticketNo) {
        if (StringUtils.isEqual(ticketNo, this.ticketNo)) {
            getView().showError(StringUtils.isEmpty(errorMessage) ? "此快递未入库或已出库" : errorMessage);
            getView().getHandler().removeMessages(7);
            getView().getHandler().sendEmptyMessage(7); // 继续扫描
            return false;
        }

        this.ticketNo = ticketNo;

        // Removes the cached response so a repeated ticket is not answered from an old result.
        HttpRequest.removeCache("stage/scanSendMessage");

        getView().showDialog2("查询中...", false, true);
        ResultCallback2 c2 = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Stops if the screen is gone; otherwise it clears the pending number, closes the
                // progress dialog and resumes scanning.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                ScanStagePresenter.this.ticketNo = "";

                getView().dismissProgress();
                if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().getHandler().removeMessages(7);
                    getView().getHandler().sendEmptyMessage(7); // 继续扫描
                }
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int err_code, String message) {
                // The number is cleared before the view check, so a failure always allows a retry,
                // even after the screen closes.
                ScanStagePresenter.this.ticketNo = "";
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("获取失败,请重新获取");
                } else {
                    getView().showError(message);
                }

                if (getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().getHandler().removeMessages(7);
                    getView().getHandler().sendEmptyMessage(7); // 继续扫描
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> data) {
                // A lookup counts as found only when the parsed info has a non-empty yid.
                if (data != null && data.getData() != null
                        && data.getData().getInfo() != null && !StringUtils.isEmpty(data.getData().getInfo().getYid())) {
                    ScanStagePresenter.this.ticketNo = "";

                    // Prepended so the latest scan shows at the top, then marks are recomputed
                    // over the whole list.
                    stages.add(0, data.getData().getInfo());

                    updateResultMarks();

                    getView().getHintView().setText("本次扫描共" + stages.size() + "条");

                    adapter.notifyDataSetChanged();

                    // Cached after display, so an interrupted session can offer this parcel again
                    // through initRecycler.
                    CachePostStageLitepal.copyStage(data.getData().getInfo());
                } else if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                    errorMessage = data.getMessage();
                    getView().showError(data.getMessage());
                } else {
                    // The number is also kept here without updating errorMessage, so a repeat scan
                    // shows the earlier message or the default text.
                    getView().showError("获取失败,请重新获取");
                }

                // Progress closes and scanning resumes on every branch; any queued message 7 is
                // removed first so only one is pending.
                getView().dismissProgress();
                getView().getHandler().removeMessages(7);
                getView().getHandler().sendEmptyMessage(7); // 继续扫描
            }

            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type startType = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return gson.fromJson(data, startType);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", ticketNo);

        // The request id equals the path passed to removeCache, which links the two, and the
        // request is bound to the presenter's lifecycle provider.
        new HttpRequest.Builder().setUrl("https://stage-api.example/api/mobile/")
                .setPath("stage/scanSendMessage")
                .addParams(params)
                .post()
                .setRequestId("stage/scanSendMessage")
                .setLifecycleProvider(getTarget()).build().execute(c2);

        return true;
    }

    private void updateResultMarks() {
        // Returns early on a null or empty list before delegating to PostStage.
        if (stages == null || stages.size() == 0) {
            return;
        }

        PostStage.updateResultMark(stages, true);
    }

    /**
     * Static accessors reach the private state of a given presenter; the setters return the value
     * they assign.
     */
    public static String setTicketNo(ScanStagePresenter thisPresenter, String ticketNo) {
        return thisPresenter.ticketNo = ticketNo;
    }

    public static void refreshResults(ScanStagePresenter thisPresenter) {
        thisPresenter.updateResultMarks();
    }

    public static List getStages(ScanStagePresenter thisPresenter) {
        return thisPresenter.stages;
    }

    public static ScanTicketNoAdapter getAdapter(ScanStagePresenter thisPresenter) {
        return thisPresenter.adapter;
    }

    public static String setErrorMessage(ScanStagePresenter thisPresenter, String errorMessage) {
        return thisPresenter.errorMessage = errorMessage;
    }
}
