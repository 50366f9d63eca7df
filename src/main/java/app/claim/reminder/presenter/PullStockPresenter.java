/*
 * Presenter for a screen that lists picked-up stock records and acts on them. A filter, or a pull
 * on the refresh layout, loads every record from "stage/stageAll" in one request into the shared
 * pullData bean, whose pull list is also the adapter's backing list. Row taps are routed through
 * onItemChildClick: they tick rows, dial, edit a phone number, or open detail screens. Status
 * changes go from the status dialog through checkAndSubmitPull to submitPullEdit, whose success
 * calls autoRefresh so the list reloads. initView must run before any other method, because it
 * creates pullData and the adapter that every other method dereferences.
 */
package app.claim.reminder.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StockReminderItemAdapter2;
import com.renrobex.station.bean.entity.HttpPickedStockBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.PullStatusDialog;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.PhoneDialog;
import app.ui.sign.view.ImageRefreshView;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Also acts as the adapter's child-click listener, so every clickable row view is handled in
 * onItemChildClick.
 */
public class PullStockPresenter extends BasePresenter<ImageRefreshView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Tracking-number filter from setFilter; it is kept so later pull-to-refresh loads reuse it.
     */
    private String trackNo;
    /**
     * Search keyword from setFilter, kept for the same reason as trackNo.
     */
    private String keyword;
    private StockReminderItemAdapter2 adapter;
    /**
     * Holds the loaded records and their tick state; its pull list is the list instance the
     * adapter was built on.
     */
    private HttpPickedStockBean pullData;

    public PullStockPresenter(ImageRefreshView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Ends whichever loading indicator is active. State None means the load began without a pull
     * gesture, so the progress dialog is closed; otherwise the refresh header is finished. Both
     * branches disable load-more, since all records arrive in one request.
     */
    private void updateRefreshState() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            getView().getRefreshLayout().setNoMoreData(true);
        } else {
            getView().getRefreshLayout().finishRefresh();
            getView().getRefreshLayout().setNoMoreData(true);
        }
    }

    private void requestPullList(boolean isRefresh) {
        // Drops any cached response for this request id, so each load reaches the server.
        HttpRequest.removeCache("stage/stageAll");
        // A filter-driven load (isRefresh true) shows a progress dialog unless a pull gesture is
        // already showing the refresh header; pull-to-refresh passes false and relies on that
        // header.
        if (isRefresh) {
            if (getView().getRefreshLayout().getState() == RefreshState.None) {
                getView().showDialog2("", false, true);
            }
        }
        ResultCallback2<HttpPickedStockBean> callback = new ResultCallback2<HttpPickedStockBean>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Returns early when the screen is gone, so no views of a finishing activity are
                // touched.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                updateRefreshState();
                clearPullList();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError(errorMsg);
                updateRefreshState();
                clearPullList();
            }

            @Override
            public void onSucceeded(HttpResult<HttpPickedStockBean> result) {
                // A missing or unsuccessful result empties the list, so stale rows never remain
                // under a new filter.
                if (result == null || !result.isSuccessfully()) {
                    updateRefreshState();
                    clearPullList();
                    return;
                }
                // A successful result with no data ends the loading indicator but leaves the
                // current rows in place.
                if (result.getData() == null) {
                    updateRefreshState();
                    return;
                }
                List<PostStage> temp = result.getData().getPull_list();
                // The new result is handed to copyResultPull on the shared bean; the adapter
                // redraws from the list set in initView.
                pullData.copyResultPull(result.getData());
                // Both branches reset the tick counter text and header icon and hide the header,
                // so a selection from the previous load is not shown after reloading.
                if (temp == null || temp.size() == 0) {
                    TextView tipsView = getView().getTipView();
                    TextView titleView = getView().getTitleView();
                    ImageView pitchView = getView().getImageView();
                    if (tipsView != null) {
                        tipsView.setText("");
                        pitchView.setSelected(false);
                        titleView.setVisibility(View.GONE);
                    }
                } else {
                    TextView tipsView = getView().getTipView();
                    TextView titleView = getView().getTitleView();
                    ImageView pitchView = getView().getImageView();
                    if (tipsView != null) {
                        tipsView.setText("");
                        pitchView.setSelected(false);
                        titleView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                updateRefreshState();
                // Runs after the adapter refresh and passes the loaded rows to
                // PostStage.updateResultMark.
                markResultsRead();
            }

            @Override
            public HttpPickedStockBean convertData(String result) {
                if (StringUtils.isEmpty(result)) {
                    return null;
                } else {
                    // Lenient Gson parsing accepts loosely formed JSON; an empty body yields null,
                    // which onSucceeded treats as no data.
                    return new GsonBuilder().setLenient().create().fromJson(result, new TypeToken<HttpPickedStockBean>() {
                    }.getType());
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The track filter is sent only when set; the keyword parameter is always sent, as an
        // empty string when there is no keyword.
        if (!StringUtils.isEmpty(trackNo)) {
            map.put("strack", trackNo);
        }
        if (!StringUtils.isEmpty(keyword)) {
            map.put("", keyword);
        } else {
            map.put("", "");
        }
        // The request id matches the cache key removed above, and binding it to the lifecycle
        // provider ties the request to the view's lifecycle.
        new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/")
                .setPath("stage/stageAll")
                .addParams(map)
                .post()
                .setRequestId("stage/stageAll")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);
    }

    /**
     * Flips one row's tick, then recounts all ticks to update the header. For example, with 5
     * rows: 0 ticked clears the text and hides the header, 3 ticked shows "3)" with the icon
     * unselected, and 5 ticked shows "5)" with the select-all icon selected.
     */
    private void togglePitchOn(int position) {
        if (pullData == null)
            return;
        if (pullData.getPull_list() == null)
            return;
        // Guards against an index past the end of the list, which can happen if the list was
        // cleared after the click was queued.
        if (pullData.getPull_list().size() <= position)
            return;

        pullData.getPull_list().get(position).setPitchOn(!pullData.getPull_list().get(position).isPitchOn());
        // Shows the header before counting; the count-zero branch below hides it again.
        getView().getTitleView().setVisibility(View.VISIBLE);
        adapter.notifyItemChanged(position);

        int count = 0;
        for (int i = 0; i < pullData.getPull_list().size(); i++) {
            if (pullData.getPull_list().get(i).isPitchOn()) {
                count++;
            }
        }
        TextView view = getView().getTipView();
        TextView titleView = getView().getTitleView();
        ImageView pitchView = getView().getImageView();
        if (count == 0) {
            view.setText("");
            pitchView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (count == pullData.getPull_list().size()) {
            view.setText(pullData.getPull_list().size() + ")");
            pitchView.setSelected(true);
        } else {
            view.setText(count + ")");
            pitchView.setSelected(false);
        }
    }

    /**
     * Skipped when nothing is loaded; otherwise the whole list is passed to updateResultMark with
     * true.
     */
    private void markResultsRead() {
        if (pullData == null || pullData.getPull_list() == null || pullData.getPull_list().size() == 0)
            return;
        PostStage.updateResultMark(pullData.getPull_list(), true);
    }

    /**
     * Dials the row's number only if PhoneUtils accepts it as a mobile number; other numbers get
     * an error message. The call itself needs the CALL_PHONE permission that onItemChildClick
     * requests before calling here.
     */
    private void dialMobile(int position) {
        if (pullData == null)
            return;
        if (pullData.getPull_list() == null)
            return;
        if (pullData.getPull_list().size() <= position)
            return;

        String cellPhone = pullData.getPull_list().get(position).getMobile();
        if (!PhoneUtils.isMobile(cellPhone)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }

        PhoneDialog phoneDialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        phoneDialog.setPhoneNumber(cellPhone + "");
        phoneDialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                phoneDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // ACTION_CALL with a tel: URI places the call directly instead of opening the
                // dialer, which is why the runtime permission is required.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + cellPhone));
                getView().getActivity().startActivity(intent);
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }

    /**
     * Empties the list in place rather than replacing it, so the adapter keeps its backing list,
     * and resets the total and the tick header to match.
     */
    public void clearPullList() {
        if (pullData == null)
            return;
        if (pullData.getPull_list() == null)
            return;
        pullData.setTotal(0);
        pullData.getPull_list().clear();
        adapter.notifyDataSetChanged();
        TextView view = getView().getTipView();
        TextView titleView = getView().getTitleView();
        ImageView pitchView = getView().getImageView();
        if (view != null) {
            view.setText("");
            pitchView.setSelected(false);
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an edited record, with type 2, to "stage/editInfo". On success it finds the loaded row
     * whose yid matches the response and copies the edits into it; rows that are not loaded are
     * left alone.
     */
    public void editStageInfo(PostStage item) {
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                getView().showError(errorMsg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                if (result != null && result.isSuccessfully()) {
                    // A success without a yid in the response shows the server message and changes
                    // no row.
                    if (result.getData() == null || StringUtils.isEmpty(result.getData().getYid())) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    } else {
                        // Linear search by yid; only the first matching row is updated, then the
                        // loop stops.
                        for (int i = 0; i < pullData.getPull_list().size(); i++) {
                            if (pullData.getPull_list().get(i).getYid().equals(result.getData().getYid())) {
                                PostStage ok = pullData.getPull_list().get(i);
                                ok.copyPostStage(item);
                                // The send number is rebuilt by concatenation, e.g. strack "A" and
                                // strano "12" give "A12".
                                ok.setSend_no(ok.getStrack() + ok.getStrano());
                                // eid and ename are overwritten only when the response carries
                                // non-empty values, so blank server fields never erase local ones.
                                if (!TextUtils.isEmpty(result.getData().getEid())) {
                                    ok.setEid(result.getData().getEid());
                                }
                                if (!TextUtils.isEmpty(result.getData().getEname())) {
                                    ok.setEname(result.getData().getEname());
                                }
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }

                // Runs for both successful and unsuccessful results, closing the dialog and
                // showing the server message (or an empty one) either way.
                getView().dismissProgress();
                getView().showError(result == null ? "" : (StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage()));
            }

            @Override
            public HttpStageResult<PostStage> convertData(String result) {
                if (StringUtils.isEmpty(result)) {
                    return null;
                } else {
                    return new GsonBuilder().setLenient().create().fromJson(result, new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType());
                }
            }
        };
        // All editable fields are sent, not just the changed ones; type 2 is fixed for this call.
        Map<String, Object> map = new HashMap<>();
        map.put("yid", item.getYid());
        map.put("type", 2);
        map.put("mobile", item.getMobile());
        map.put("mtype", item.getMtype());
        map.put("strack", item.getStrack());
        map.put("strano", item.getStrano());
        map.put("eid", item.getEid());
        map.put("ticket_no", item.getTicket_no());
        new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/").setPath("stage/editInfo")
                .addParams(map)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);

    }

    /**
     * Creates the shared bean with an empty list before building the adapter over that same list,
     * which is why this must run before any load or click.
     */
    public void initView() {
        pullData = new HttpPickedStockBean();
        pullData.setPull_list(new ArrayList<>());
        RecyclerView imageList = getView().getImageList();
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getView().getActivity());
        layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        imageList.setLayoutManager(layoutMgr);
        adapter = new StockReminderItemAdapter2(pullData.getPull_list());
        adapter.setOnItemChildClickListener(this);
        // Binding the adapter to the RecyclerView lets getViewByPosition in onItemChildClick find
        // row views.
        adapter.bindToRecyclerView(imageList);
        imageList.setAdapter(adapter);
        imageList.addItemDecoration(new SpaceDecoration(0, 10, 0, 0));
        // Load-more is off because one request returns the whole list; a pull gesture reloads
        // through requestPullList(false).
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestPullList(false);
            }
        });
    }

    /**
     * Opens customer editing only when the row's number is a mobile or landline number; other rows
     * are ignored without a message.
     */
    public void openCustomerModify(int position) {
        if (pullData == null)
            return;
        if (pullData.getPull_list() == null)
            return;
        if (pullData.getPull_list().size() <= position)
            return;
        PostStage postStage = pullData.getPull_list().get(position);
        if (!PhoneUtils.isMobile(postStage.getMobile()) && !PhoneUtils.isLandline(postStage.getMobile()))
            return;
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", postStage.getMobile());
        // Role extras are optional. nickName is only sent with a cid, group_name only with a gid,
        // and localId only when the role is saved.
        if (postStage.getRole() != null) {
            if (!StringUtils.isEmpty(postStage.getRole().getCid())) {
                intent.putExtra("cid", postStage.getRole().getCid());
                if (!StringUtils.isEmpty(postStage.getRole().getNick_name())) {
                    intent.putExtra("nickName", postStage.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(postStage.getRole().getGid())) {
                intent.putExtra("gid", postStage.getRole().getGid());
                if (!StringUtils.isEmpty((postStage.getRole().getGroup_name()))) {
                    intent.putExtra("group_name", postStage.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(postStage.getRole().getRemark())) {
                intent.putExtra("remark", postStage.getRole().getRemark());
            }
            if (postStage.getRole().isSaved()) {
                intent.putExtra("localId", postStage.getRole().getBaseId());
            }
        }
        // Started for a result with request code 23, which the activity must handle to apply
        // changes.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * Stores both filters and reloads with a progress dialog; the stored values also apply to
     * later pull refreshes.
     */
    public void setFilter(String filterTrackNo, String keyword) {
        this.trackNo = filterTrackNo;
        this.keyword = keyword;
        requestPullList(true);
    }

    /**
     * Opens the stock detail for a row. Type 1 comes from the SMS button and type 2 from the call
     * button; the activity receives the row's mobile, create time and yid.
     */
    public void openStockDetail(int position, int type) {
        if (pullData == null)
            return;
        if (pullData.getPull_list() == null)
            return;
        if (pullData.getPull_list().size() <= position)
            return;
        Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
        intent.putExtra("title", (type == 1 ? "" : ""));
        intent.putExtra("type", type);
        intent.putExtra("mobile", pullData.getPull_list().get(position).getMobile());
        intent.putExtra("create_time", pullData.getPull_list().get(position).getCreate_time());
        intent.putExtra("yid", pullData.getPull_list().get(position).getYid());
        getView().getActivity().startActivity(intent);
    }

    /**
     * position is the row whose status is being changed, or a negative value for no single row.
     * The listener's selectPos of -1 means "apply to every ticked row".
     */
    public void showStatusDialog(int position) {
        PullStatusDialog dialog = new PullStatusDialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatusDialog.OnStatusClickListener() {
            @Override
            public void onStatusClick(int selectPos, int selectType) {
                if (pullData == null || pullData.getPull_list() == null || pullData.getPull_list().size() == 0)
                    return;
                if (pullData.getPull_list().size() <= selectPos)
                    return;
                // Rejects any index other than -1 that is outside the list, so only a valid row or
                // the batch case reaches the submit step.
                if (selectPos != -1 && (pullData.getPull_list().size() <= selectPos || selectPos < 0)) {
                    return;
                }
                StringBuilder idz = new StringBuilder();
                // Batch ids are built as "yid|create_time," per ticked row. For example, two
                // ticked rows give "a|t1,b|t2," and the trailing comma is then removed, giving
                // "a|t1,b|t2".
                if (selectPos == -1) {
                    for (PostStage p : pullData.getPull_list()) {
                        if (p.isPitchOn()) {
                            idz.append(p.getYid() + "|" + p.getCreate_time() + ",");
                        }
                    }
                    // An empty builder means no row is ticked, so the user is asked to select rows
                    // first.
                    if (idz.length() <= 0) {
                        getView().showError("请先选择需要标记的出库件");
                        return;
                    }
                    if (TextUtils.isEmpty(idz.toString())) {
                        return;
                    }
                    // Only removes a comma that is the last character; otherwise nothing is
                    // submitted.
                    if (idz.lastIndexOf(",") + 1 != idz.length()) {
                        return;
                    }
                    idz.deleteCharAt(idz.lastIndexOf(","));
                } else {
                    // A single row sends only its yid, without the create time.
                    idz.append(pullData.getPull_list().get(selectPos).getYid());
                }
                checkAndSubmitPull(pullData.getPull_list(), idz.toString(), selectType);
            }
        });
        // status -1 tells the dialog there is no current status. A numeric row type such as "3"
        // gives status 3 and a preselected index of 3; type "1" keeps the preselected index at 0;
        // a non-numeric type leaves status at -1.
        int status = -1;
        int selectPosition = 0;
        if (position >= 0) {
            if (pullData != null && pullData.getPull_list() != null && pullData.getPull_list().size() > position) {
                if (PhoneUtils.isNumeric(pullData.getPull_list().get(position).getType())) {
                    status = Integer.valueOf(pullData.getPull_list().get(position).getType());
                    if (status != 1) {
                        selectPosition = status;
                    }
                }
            }
        }
        dialog.showStatus(status, position, selectPosition);
    }

    /**
     * type 0 unticks every row and any other value ticks all of them. For example, with 4 rows,
     * ticking all shows "4)" with the header visible and the icon selected.
     */
    public void selectAll(int type) {
        if (pullData == null || pullData.getPull_list() == null || pullData.getPull_list().size() == 0)
            return;
        for (PostStage p : pullData.getPull_list()) {
            if (type == 0) {
                p.setPitchOn(false);
            } else {
                p.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();
        TextView view = getView().getTipView();
        TextView titleView = getView().getTitleView();
        if (type == 0) {
            view.setText("");
            titleView.setVisibility(View.GONE);
            getView().getImageView().setSelected(false);
        } else {
            getView().getImageView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            view.setText(pullData.getPull_list().size() + ")");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row through the field adapter, not the callback parameter, though the item is
        // only used by the detail and phone-edit cases.
        PostStage item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ll_callPhone:
                // Requests CALL_PHONE at runtime and dials only after it is granted; a denial
                // shows a toast instead.
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        dialMobile(position);
                    }

                    @Override
                    public void onDenied(List deniedPermissionList, String permissionName, boolean refusePermission) {
                        PermissionDeniedToast.showDeniedToast(this, deniedPermissionList, permissionName, refusePermission);
                    }
                });
                break;
            case R.id.iv_check:
                togglePitchOn(position);
                break;
            case R.id.ll_content:
                // The whole row is passed as a Parcelable for request code 17; the row's tick is
                // also flipped on the same tap.
                Intent intent = new Intent(this.getView().getActivity(), StockDetail2Activity.class);
                intent.putExtra("item", (Parcelable) item);//传递整行数据
                intent.putExtra("type", 3);
                getView().getActivity().startActivityForResult(intent, 17);
                togglePitchOn(position);
                break;
            case R.id.tv_call:
                openStockDetail(position, 2);
                break;
            case R.id.ll_groupName:
                openCustomerModify(position);
                break;
            case R.id.tv_sms:
                openStockDetail(position, 1);
                break;
            case R.id.rl_showContent:
            case R.id.iv_showContent:
                RelativeLayout layout = (RelativeLayout) (this.adapter.getViewByPosition(position, R.id.rl_showContent));
                ImageView iv = (ImageView) (this.adapter.getViewByPosition(position, R.id.iv_showContent));
                // Toggles the row's expanded section. The arrow rotates 0 to 180 degrees when
                // opening and back when closing, over 300 ms, and setFillAfter keeps the final
                // angle after the animation ends.
                boolean v = layout.getVisibility() == View.GONE;
                if (v) {
                    layout.setVisibility(View.VISIBLE);
                    RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv.startAnimation(animation);
                } else {
                    layout.setVisibility(View.GONE);
                    RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv.startAnimation(animation);
                }
                break;

            case R.id.tv_phone_modify:// 修改手机号
                ModifyPutPostDialog mModifyPutPostDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
                mModifyPutPostDialog.setCancelable(true);
                mModifyPutPostDialog.setCanceledOnTouchOutside(false);
                mModifyPutPostDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                // The dialog returns an edited PostStage, which editStageInfo sends to the server
                // and merges back into the matching row.
                mModifyPutPostDialog.bindStage("", item, new ModifyPutPostDialog.StageSubmitListener() {
                    @Override
                    public void onSubmit(PostStage input) {
                        editStageInfo(input);
                    }
                });
                break;
        }
    }

    /**
     * Posts a status change of the given type for one or more ids to "newstage/editPull". Its
     * response body is kept as a raw string, since only the success flag and message are used.
     */
    public void submitPullEdit(String ids, int type) {
        HttpRequest.removeCache("newstage/editPull");
        // A progress dialog is shown only when no refresh header is active; updateRefreshState
        // closes whichever is showing.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                updateRefreshState();
                getView().showError("");
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError(StringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                updateRefreshState();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // The loading indicator is ended before the result is examined, so it closes for
                // both outcomes.
                updateRefreshState();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result == null ? "" : (StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage()));
                } else {
                    // The server message is shown for every type except 2; a successful type 2
                    // change only reloads silently.
                    if (type != 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }
                    // autoRefresh starts a refresh, which calls the listener from initView and
                    // reloads the list with the stored filters.
                    getView().getRefreshLayout().autoRefresh();
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("yid", ids);
        new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/").setPath("newstage/editPull")
                .addParams(map)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build().execute(callback);

    }

    /**
     * The number of overdue records for this type decides the path. With a count of 1, only the
     * web-link dialog is shown and nothing is submitted. With more than 1, the ids joined by
     * PostStageUtils are submitted after confirmation, replacing the ids passed in. With any other
     * count, the passed ids are submitted at once.
     */
    public void checkAndSubmitPull(List<PostStage> postStageList, String ids, int type) {
        int overCall = PostStageUtils.countOverTime(postStageList, type);
        if (overCall == 1) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else if (overCall > 1) {
            String stageIds = PostStageUtils.joinStageIds(postStageList, type);
            // If no ids can be joined, the flow falls back to the plain web-link dialog and
            // submits nothing.
            if (TextUtils.isEmpty(stageIds)) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                return;
            }
            PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                @Override
                public void onConfirm() {
                    submitPullEdit(stageIds, type);
                }
            });
        } else {
            // 直接提交
            submitPullEdit(ids, type);
        }
    }
}
