/*
 * Presenter for a stock list screen: it fetches stock entries from the server, shows them in a
 * RecyclerView inside a pull-to-refresh layout, and lets the user select entries, call a customer,
 * open detail screens and forward the selected entries to a send screen. initView must run first,
 * because it creates the shared stageBean and its list, and the adapter is built over that same
 * list object. Later changes to the bean (server copy, clear, selection flags) are therefore shown
 * through notify calls rather than a new adapter. loadStages posts the keys stored by
 * setSearchKeys; each outcome settles the refresh layout and resets the selection header (tip
 * text, title and select-all image). Item child clicks are routed by view id to the helpers below.
 */
package app.claim.reminder.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StockReminderItemAdapter2;
import com.renrobex.station.bean.entity.HttpPickedStockBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.PhoneDialog;
import app.ui.sign.view.ImageRefreshView;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;

/**
 * Implements the adapter's child-click listener so that initView can register this presenter and
 * receive taps on row sub-views in onItemChildClick.
 */
public class StockReminderPresenter  extends BasePresenter<ImageRefreshView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in initView; every method that calls notify on it relies on initView having run
     * first.
     */
    private StockReminderItemAdapter2 adapter;
    /**
     * Holds the list the adapter displays; the public methods check it for null, a null list or a
     * position past its end before touching rows.
     */
    private HttpPickedStockBean stageBean;

    /**
     * Search filters stored by setSearchKeys and read each time loadStages builds its request
     * parameters.
     */
    private String strackKey;
    private String mobileKey;

    public StockReminderPresenter(ImageRefreshView mView, LifecycleProvider mModel) {
        super(mView, mModel);
    }

    /**
     * 切换选中状态
     *
     * @param pos 列表位置
     */
    private void togglePitchOn(int pos) {
        // 调整选中数据
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() <= pos) {
            // A position at or past the list size returns without changing anything.
            return;
        }
        // Flips only this row's flag; the header below is rebuilt by scanning the whole list
        // rather than by tracking a running count.
        stageBean.getStage_list().get(pos).setPitchOn(!stageBean.getStage_list().get(pos).isPitchOn());
        // The title is shown first and is hidden again further down only when the scan finds no
        // selected rows.
        getView().getTitleView().setVisibility(View.VISIBLE);
        // 刷新列表
        adapter.notifyItemChanged(pos);
        // 计算选中状态
        int count = 0;
        // Example: with 5 rows of which 3 are selected, count becomes 3 and the third branch sets
        // the tip to "3)"; with all 5 selected, the second branch sets "5)" and marks the
        // select-all image as selected.
        for (int i = 0; i < stageBean.getStage_list().size(); i++) {
            if (stageBean.getStage_list().get(i).isPitchOn()) {
                count++;
            }
        }
        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        ImageView imageView = getView().getImageView();
        if (count == 0) {
            tipView.setText("");
            imageView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (count == stageBean.getStage_list().size()) {
            tipView.setText(""+stageBean.getStage_list().size()+")");
            imageView.setSelected(true);
        } else {
            tipView.setText(""+count+")");
            imageView.setSelected(false);
        }
    }

    /**
     * 标记获取到的数据
     */
    private void markResultStages() {
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() == 0) {
            return;
        }
        // Runs after a successful load and passes the whole list with true to
        // PostStage.updateResultMark; an empty list is skipped by the guard above.
        PostStage.updateResultMark(stageBean.getStage_list(), true);
    }

    /**
     * 拨打客户电话
     *
     * @param pos 列表位置
     */
    private void dialCustomer(int pos) {
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() <= pos) {
            return;
        }
        String mobile = stageBean.getStage_list().get(pos).getMobile();
        // Only numbers accepted by PhoneUtils.isMobile get the confirm dialog; any other value
        // shows an error and stops here.
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber("" + mobile);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The CALL action places the call directly rather than opening the dialer, so it
                // needs the CALL_PHONE permission that onItemChildClick requests before calling
                // this method.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + mobile));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * 刷新状态
     */
    private void toggleRefreshState() {
        // State None means no pull gesture is running, so the load was started with the progress
        // dialog and that dialog is dismissed; otherwise the pull refresh is finished. Both paths
        // mark no more data, matching the disabled load-more.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            getView().getRefreshLayout().setNoMoreData(true);
        } else {
            getView().getRefreshLayout().finishRefresh();
            getView().getRefreshLayout().setNoMoreData(true);
        }
    }

    public void initView() {
        // A fresh bean with an empty list gives the adapter a non-null list to wrap before any
        // data arrives.
        stageBean = new HttpPickedStockBean();
        stageBean.setStage_list(new ArrayList<PostStage>());
        RecyclerView recyclerView = getView().getImageList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StockReminderItemAdapter2(stageBean.getStage_list());
        adapter.setOnItemChildClickListener(this);
        // Binding the adapter to the RecyclerView lets onItemChildClick later look up row views
        // with getViewByPosition.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        SpaceDecoration decoration = new SpaceDecoration(0, 10, 0, 0);
        //添加ItemDecoration
        recyclerView.addItemDecoration(decoration);
        // Load-more is off, so pull-to-refresh is the only gesture; it reloads with false so that
        // no progress dialog appears on top of the refresh header.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStages(false);
            }
        });
    }

    public void openCustomerModify(int pos) {
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() <= pos) {
            return;
        }
        PostStage stage = stageBean.getStage_list().get(pos);
        // Rows whose mobile fails the check are ignored silently here, unlike dialCustomer, which
        // shows an error.
        if (!PhoneUtils.isMobile(stage.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        // The row position and mobile are always sent; the extras below are added only when the
        // row has a role and the matching value is not empty.
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", stage.getMobile());
        // 数据传递
        if (stage.getRole() != null) {
            // cid
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("cid", stage.getRole().getCid());
                // The nick name is sent only together with a non-empty cid, and the group name
                // only together with a non-empty gid.
                if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }
            // gid
            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("gid", stage.getRole().getGid());
                if (!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                    intent.putExtra("group_name", stage.getRole().getGroup_name());
                }
            }
            // remark
            if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                intent.putExtra("remark", stage.getRole().getRemark());
            }
            // The local id is passed only for roles whose isSaved() is true.
            if (stage.getRole().isSaved()) {
                intent.putExtra("localId", stage.getRole().getBaseId());
            }
        }

        // Started for a result with request code 23, so the outcome arrives in the hosting
        // activity's onActivityResult.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    public void sendStockToReminder() {
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> stageList = new ArrayList<>();
        for (int i = 0; i < stageBean.getStage_list().size(); i++) {
            // Only selected rows whose mtype is not 1 are collected. Example: with 4 selected rows
            // of which one has mtype 1, three rows are sent.
            if (stageBean.getStage_list().get(i).isPitchOn() && stageBean.getStage_list().get(i).getMtype() != 1) {
                stageList.add(stageBean.getStage_list().get(i));
            }
        }
        if (stageList.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }
        // A field is written to the JSON only when it has a name and
        // ParamFilter.isNotReservedField returns false for that name; no class is skipped as a
        // whole.
        String strStageList = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f == null || f.getName() == null || ParamFilter.isNotReservedField(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(stageList);
        Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
        // The JSON reaches the send screen through the ParamFilter singleton rather than an intent
        // extra, so it is stored before the activity is started; the result comes back under
        // request code 17.
        ParamFilter.getInstance().setText(strStageList);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    public void setSearchKeys(String strackKey, String mobileKey) {
        this.strackKey = strackKey;
        this.mobileKey = mobileKey;
        // Changing the keys always triggers an immediate reload with the progress dialog.
        loadStages(true);
    }

    /**
     * 打开库存详情
     *
     * @param pos 列表位置
     * @param type 1 短信，2 电话
     */
    public void openStockDetail(int pos, int type) {
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() <= pos) {
            return;
        }
        // The type comes from onItemChildClick: the SMS button passes 1 and the call button passes
        // 2.
        Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
        // 提醒详情
        intent.putExtra("title", type == 1 ? "" : "");
        intent.putExtra("type", type);
        intent.putExtra("mobile", stageBean.getStage_list().get(pos).getMobile());
        intent.putExtra("create_time", stageBean.getStage_list().get(pos).getCreate_time());
        intent.putExtra("yid", stageBean.getStage_list().get(pos).getYid());
        getView().getActivity().startActivity(intent);
    }

    public void selectAllStages(int pch) {
        if (stageBean == null || stageBean.getStage_list() == null || stageBean.getStage_list().size() == 0) {
            return;
        }
        // pch 0 clears every row's selection; any other value selects every row.
        for (PostStage stage : stageBean.getStage_list()) {
            // 全部不选
            if (pch == 0) {
                stage.setPitchOn(false);
            } else {
                // 全部选中
                stage.setPitchOn(true);
            }
        }
        // The full list is redrawn because every row's check state may have changed.
        adapter.notifyDataSetChanged();
        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        if (pch == 0) {
            tipView.setText("");
            titleView.setVisibility(View.GONE);
            getView().getImageView().setSelected(false);
        } else {
            getView().getImageView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            // With every row selected, the tip shows the list size, for example "7)" for 7 rows.
            tipView.setText(""+stageBean.getStage_list().size()+")");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up before the switch because the content and phone-modify cases both
        // use it.
        PostStage item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ll_groupName: {
                openCustomerModify(position);
                break;
            }
            // The call is placed only after CALL_PHONE is granted; a denial shows a toast instead.
            case R.id.ll_callPhone: {
                // 拨打电话
                LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                        new String[]{"android.permission.CALL_PHONE"},
                        new PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                dialCustomer(position);
                            }

                            @Override
                            public void onDenied(List deniedPermissionList, String deniedPermission, boolean isNeverAsk) {
                                // Inside this anonymous listener, this refers to the listener
                                // object, not the presenter.
                                PermissionDeniedToast.showDeniedToast(this, deniedPermissionList, deniedPermission, isNeverAsk);
                            }
                        });
                break;
            }
            case R.id.tv_call: {
                openStockDetail(position, 2);
                break;
            }
            case R.id.tv_sms: {
                openStockDetail(position, 1);
                break;
            }
            case R.id.ll_content: {

                // The cast expects the row item to be Parcelable so that it can travel as an
                // intent extra; the detail screen is started for a result with code 17, the same
                // code used by sendStockToReminder.
                Intent intent = new Intent(getView().getActivity(), StockDetail2Activity.class);
                intent.putExtra("item", (Parcelable) item);
                intent.putExtra("type",2);
                getView().getActivity().startActivityForResult(intent,17);
                // 同时切换选中状态
                togglePitchOn(position);
                break;
            }
            case R.id.tv_phone_modify: {

                // The dialog can be dismissed with back but not by touching outside it.
                final ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                dialog.bindStage("", item, new ModifyPutPostDialog.StageSubmitListener() {
                    @Override
                    public void onSubmit(PostStage stage) {
                    }
                });
                break;
            }
            case R.id.iv_check: {
                togglePitchOn(position);
                break;
            }
            case R.id.iv_showContent:
            case R.id.rl_showContent:
                RelativeLayout relativeLayout = (RelativeLayout)this.adapter.getViewByPosition(position,R.id.rl_showContent);
                ImageView   imageView = (ImageView)this.adapter.getViewByPosition(position,R.id.iv_showContent);
                // The collapsed panel is expanded and the arrow is turned from 0 to 180 degrees
                // about its centre; setFillAfter keeps the arrow rotated once the 300 ms animation
                // ends. A second tap collapses the panel and rotates the arrow back.
                if(relativeLayout.getVisibility() == View.GONE){
                    relativeLayout.setVisibility(View.VISIBLE);

                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    imageView.startAnimation(animation);
                }else {
                    relativeLayout.setVisibility(View.GONE);

                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    imageView.startAnimation(animation);
                }
                break;
            default:
                break;
        }
    }

    public void clearStages() {
        if (stageBean == null || stageBean.getStage_list() == null) {
            return;
        }
        // The list is cleared in place, so the adapter, which wraps the same list, shows no rows
        // after the notify.
        stageBean.setTotal(0);
        stageBean.getStage_list().clear();
        adapter.notifyDataSetChanged();

        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        ImageView imageView = getView().getImageView();
        // The header views are reset only when the tip view exists.
        if (tipView != null) {
            tipView.setText("");
            imageView.setSelected(false);
            titleView.setVisibility(View.GONE);
        }
    }

    public void loadStages(final boolean showLoading) {
        // Dropping any cached response for this request id makes the call fetch fresh data.
        HttpRequest.removeCache("stage/stageAll");
        // The dialog appears only when requested and no pull refresh is running, so the two
        // indicators never show together.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        // 请求回调
        ResultCallback2<HttpPickedStockBean> callback = new ResultCallback2<HttpPickedStockBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Results that arrive after the view or activity is gone, or while the activity is
                // finishing, are ignored.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Cancellation and failure both settle the refresh layout and empty the list, so
                // no stale rows remain.
                toggleRefreshState();
                clearStages();
            }

            @Override
            public void onFailed(int error, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(msg);
                toggleRefreshState();
                clearStages();
            }

            @Override
            public void onSucceeded(HttpResult<HttpPickedStockBean> result) {
                // An unsuccessful result clears the list, while a successful result with no data
                // only stops the refresh and keeps the current rows.
                if (result == null || !result.isSuccessfully()) {
                    toggleRefreshState();
                    clearStages();
                } else if (result.getData() == null) {
                    toggleRefreshState();
                } else {
                    // 更新详细数据
                    List<PostStage> stageList = result.getData().getStage_list();

                    // The server data is copied into the existing bean; stageList is read from the
                    // result only to choose the branch below, and both branches reset the header
                    // to nothing selected.
                    stageBean.copyResultStage(result.getData());
                    if (stageList == null || stageList.size() == 0) {
                        TextView tipView = getView().getTipView();
                        TextView titleView = getView().getTitleView();
                        ImageView imageView = getView().getImageView();
                        if (tipView != null) {
                            tipView.setText("");
                            imageView.setSelected(false);
                            titleView.setVisibility(View.GONE);
                        }
                    } else {
                        TextView tipView = getView().getTipView();
                        TextView titleView = getView().getTitleView();
                        ImageView imageView = getView().getImageView();
                        if (tipView != null) {
                            tipView.setText("");
                            imageView.setSelected(false);
                            titleView.setVisibility(View.GONE);
                        }
                    }
                    // The list is redrawn before the refresh state is settled and the loaded rows
                    // are marked.
                    adapter.notifyDataSetChanged();
                    toggleRefreshState();
                    markResultStages();
                }
            }

            @Override
            public HttpPickedStockBean convertData(String response) {
                // The non-empty body is parsed leniently into the bean type; an empty body yields
                // null.
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpPickedStockBean>() {
                    }.getType();
                    return gson.fromJson(response, type);
                }
                return null;
            }
        };
        // 构建请求
        Map<String, Object> params = new HashMap<>();
        // strack is added only when a key is set.
        if (!StringUtils.isEmpty(strackKey)) {
            params.put("strack", strackKey);
        }
        if (!StringUtils.isEmpty(mobileKey)) {
            params.put("", mobileKey);
        } else {
            params.put("", "");
        }
        // The request id matches the cache key removed at the start of this method, and the
        // request is bound to the lifecycle provider returned by getTarget().
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://courier-api.example/api/mobile/")
                .setPath("stage/stageAll")
                .addParams(params)
                .post()
                .setRequestId("stage/stageAll")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }
}
