/*
 * Drives the outbound scan screen: it builds the tab bar, the search-type filter popup and the row
 * list, sends lookup, cancel, remark and photo requests, and applies each answer to one shared
 * HttpTakePullResult whose info list is the scan adapter's data. initView has to run first,
 * because it creates pullResult, gridItems and scanAdapter, which most other methods use. A lookup
 * clears the rows, sends message 6 to the view's handler and shows progress; its handlers close
 * the progress and usually send message 7. Photos go through openCamera, then uploadImage for the
 * storage config, then uploadToOss, with pendingYid linking the steps.
 */
package app.stage.pull;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.OutStockScanAdapter;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;
import com.renrobex.station.ui.scan.ui.InStockScanActivity;
import com.renrobex.station.ui.scan.ui.MergePullActivity;
import com.renrobex.station.ui.scan.ui.PullShowActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.ui.view.contract.TabSettingView;
import app.util.CameraUtils2;
import app.util.DensityUtils;
import app.util.ParamFilter;
import app.util.StringUtils;
import app.countdown.tab.OnTabSelectListener;
import app.countdown.tablayout.entity.CustomTabEntity;
import app.countdown.tab.entity.SimpleTabEntity;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * 出库扫码页面Presenter
 */
@Deprecated
public class PullStagePresenter extends BasePresenter<TabSettingView, LifecycleProvider> {
    /**
     * Read from the stored setting in initView. It reaches the scan adapter only for current index
     * 1, and with index 1 it makes a type 1 search result open the camera.
     */
    private boolean takeCamera;
    /**
     * One entry per search type title from the view. The position of the first checked entry is
     * the search type used for hints, for the phone-four check and in the intents.
     */
    private List<GridBean> gridItems;
    private FilterSendRecordAdapter filterAdapter;
    private OutStockScanAdapter scanAdapter;
    /**
     * Created in initView and shared by every response handler. Its info list is the scan
     * adapter's data, so handlers clear and refill it in place and then notify the adapter.
     */
    private HttpTakePullResult pullResult;
    /**
     * Yid waiting for its photo, marked volatile. openCamera and setPendingYid set it and
     * uploadImage takes it; a denied permission, a retake or a cancelled retry clears it.
     */
    private volatile String pendingYid = null;
    /**
     * Ticket number of the first row of the last type 1 search. A new lookup by the same ticket
     * number is refused until a cancel response or onDestroy resets it.
     */
    public String lastTicketNo = null;
    private ReasonListDialog reasonDialog;
    private ExitPullRemarksDialog remarksDialog;
    private PopupWindow popupWindow;
    /**
     * Starts empty and is replaced by the server list in loadExpressReasons. ChangePullCallback
     * looks up eids in it, and both list screens receive it.
     */
    private List<ExpressNewResonEntity.ListBean> expressReasons = new ArrayList<>();
    /**
     * Created by ChangePullCallback when first needed and reused for later lookups.
     */
    private NewReasonListDialog newReasonDialog;

    public PullStagePresenter(TabSettingView view, LifecycleProvider model) {
        super(view, model);
    }

    public HttpTakePullResult getPullResult() {
        return pullResult;
    }

    public List<ExpressNewResonEntity.ListBean> getExpressReasons() {
        return expressReasons;
    }

    public NewReasonListDialog getNewReasonDialog() {
        return newReasonDialog;
    }

    public void setNewReasonDialog(NewReasonListDialog dialog) {
        newReasonDialog = dialog;
    }

    //region ---------Override methods---------

    @Override
    public void onRefresh() {
        // Refresh only drops the HttpRequest cache; it does not repeat the last lookup.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a remarks dialog still on screen, then forgets it together with the pending yid
        // and the last ticket number.
        if (remarksDialog != null) {
            if (remarksDialog.isShowing()) {
                remarksDialog.dismiss();
            }
            remarksDialog = null;
        }
        pendingYid = null;
        lastTicketNo = null;
        // Both lists are emptied before they are detached, so the scan adapter, which still holds
        // the info list object, is left with an empty list.
        if (pullResult != null) {
            if (pullResult.getInfo() != null) {
                pullResult.getInfo().clear();
                pullResult.setInfo(null);
            }
            if (pullResult.getList() != null) {
                pullResult.getList().clear();
                pullResult.setList(null);
            }
            pullResult = null;
        }
        scanAdapter = null;
    }

    //endregion ---------Override methods---------


    public void restoreStages(String json) {
        // Replaces the info rows with a JSON array of PostStage and clears the list rows. Nothing
        // changes when the JSON parses to null, as Gson gives for an empty string, or when
        // initView has not yet created pullResult.
        Gson gson = new GsonBuilder().setLenient().create();
        Type type = new TypeToken<ArrayList<PostStage>>() {
        }.getType();
        List<PostStage> datas;
        if ((datas = gson.fromJson(json, type)) != null && pullResult != null && pullResult.getInfo() != null) {
            pullResult.getInfo().clear();
            pullResult.getList().clear();
            pullResult.getInfo().addAll(datas);
            scanAdapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        // The view's current index picks the first tab title, with index 1 giving the first
        // variant. It is also the only index for which takeCamera reaches the adapter.
        int index = getView().getCurrentIndex();
        // 显示Tab
        String[] titles = {(index == 1 ? "已出库" : "退件出库"), "结束出库", "补充入库"
        };
        int[] ids = {R.drawable.icon_scan_exit, R.drawable.scan
                , R.drawable.icon_sendno_exit
        };
        // ids and ids2 hold the same three icons, and each title is paired with the icon at its
        // own position from both arrays.
        int[] ids2 = {R.drawable.icon_scan_exit, R.drawable.scan
                , R.drawable.icon_sendno_exit
        };
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new SimpleTabEntity(titles[i], ids[i], ids2[i]));
        }
        CommonTabLayout tabLayout = getView().getTabLayout();
        // Tab 0 does nothing on select. Tab 1 puts isChange true on the launching intent and
        // finishes the screen with RESULT_OK. Tab 2 moves the bar back to tab 0 and opens the
        // inbound scan screen with repeatPut 1.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 1) {
                    if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                        Intent intent = getView().getBaseActivity().getIntent();
                        intent.putExtra("isChange", true);
                        getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                        getView().getBaseActivity().finish();
                    }
                } else if (position == 2) {
                    if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                        getView().getTabLayout().setCurrentTab(0);
                        Intent intent = new Intent(getView().getBaseActivity(), InStockScanActivity.class);
                        intent.putExtra("repeatPut", 1);
                        getView().getBaseActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.setTabData(tabEntities);
        // With no stored row a fresh SettingLitepal is used, so takeCamera takes that object's
        // default.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
        }
        takeCamera = settingLitepal.isTakeCamera();
        gridItems = new ArrayList<>();
        // These search type titles are separate from the three tab bar titles above and fill the
        // filter grid.
        String[] strings = getView().getTabTitles();
        for (int i = 0; i < strings.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(strings[i]);
            // Only the first title starts checked, so a fresh screen searches by the first type
            // and updateSearchHint shows its hint.
            if (i == 0) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            gridItems.add(gridBean);
        }
        updateSearchHint(getSelectedTabIndex());
        // pullResult and both lists must exist before the adapter is built, because the adapter is
        // handed the info list itself.
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<>());
        pullResult.setList(new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getBaseActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        // The adapter gets the info list, the current index, 0, and takeCamera only when the index
        // is 1, false otherwise.
        scanAdapter = new OutStockScanAdapter(pullResult.getInfo(), index, 0
                , index == 1 ? takeCamera : false);
        getView().getRecyclerView().setAdapter(scanAdapter);
        // 按钮点击事件
        scanAdapter.setOnItemChildClickListener((adapter, view, position)
                -> onChildClick(adapter, view, position));
        // 加载快递新原因列表
        loadExpressReasons();
    }

    /**
     * 设置搜索输入框
     */
    public void setupSearchInput() {
        getView().getInput().setHint("请输入运单号");
        // 设置输入框延迟时间
        getView().getInput().setDelayTime(500);
        getView().getInput().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String tag) {
                // Only the phone-four search type acts here, and only on exactly four characters.
                // For example, 1234 with current index 2 calls refreshPullInfo, and with any other
                // index calls searchPull with pull type 1. Other types and lengths are ignored.
                if (getSelectedTabIndex() == 1 && !StringUtils.isEmpty(tag)) {
                    // 手机号后四位
                    if (tag.length() == 4) {
                        // 变更出件信息
                        if (getView().getCurrentIndex() == 2)
                            refreshPullInfo(false, null, tag, null);
                        else {
                            searchPull(false, null, tag, null, null, 1, "获取中");
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取选中类型
     */
    public int getSelectedTabIndex() {
        // Returns the position of the first checked entry, or 0 when none is checked or the list
        // is empty.
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    public void setGridChecked(int position) {
        // Checks only the given position and unchecks the others. A position outside the list
        // unchecks all of them, and getSelectedTabIndex then falls back to 0.
        for (int i = 0; i < gridItems.size(); i++) {
            if (i == position) {
                gridItems.get(position).setCheck(true);
            } else {
                gridItems.get(i).setCheck(false);
            }
        }
    }

    public void updateSearchHint(int index) {
        // index must lie within gridItems; the label shows that title and the input is emptied.
        getView().getLabelView().setText(gridItems.get(index).getTitle());
        getView().getInput().getText().clear();
        // Indexes 0, 1 and 2 each get their own hint; any other index keeps the current hint.
        switch (index) {
            case 0:
                getView().getInput().setHint("请输入运单号");
                break;
            case 1:
                getView().getInput().setHint("请输入手机号后四位");
                break;
            case 2:
                getView().getInput().setHint("请输入完整货号");
                break;
        }
    }

    public void showFilterPopup(View view) {
        // The decoration is built on every call but added only when the popup is first built, so
        // repeated opens do not stack spacing.
        int dp5px = DensityUtils.dpToPx(getView().getBaseActivity(), 5.0f);
        SpaceDecoration itemDecoration = new SpaceDecoration(dp5px);
        // The popup and the filter adapter over gridItems are built once and reused. Later calls
        // only refresh the adapter so it shows the current check marks, then show the popup again.
        if (popupWindow == null) {
            //加载布局
            View popView = View.inflate(getView().getBaseActivity(), R.layout.filter_send_record_grid, null);
            //找到RecyclerView控件
            RecyclerView recyclerView = popView.findViewById(R.id.rv_send_record_list);
            View maskView = popView.findViewById(R.id.maskView);
            recyclerView.setLayoutManager(new GridLayoutManager(getView().getBaseActivity(), 3));
            recyclerView.setAdapter(filterAdapter = new FilterSendRecordAdapter(gridItems));
            recyclerView.addItemDecoration(itemDecoration);
            //给List添加条目点击事件
            filterAdapter.setOnItemClickListener((adapter, v, position) -> onFilterItemClick(adapter, v, position));
            //蒙层的点击事件
            maskView.setOnClickListener(v -> onMaskClick(v));
            //设置宽高
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置透明背景
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(colorDrawable);
            //添加一个监听事件，PopWindow消失时，图标就恢复到第一种状态
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The popup can close after the view is gone, so the arrow is only turned back
                    // while a view exists.
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
        // The popup opens below the anchor view and the arrow turns up; the dismiss listener turns
        // it back down.
        popupWindow.showAsDropDown(view);
        rotateArrow(true);
    }

    public void rotateArrow(boolean isUp) {
        // Both branches turn the icon half a turn about its own centre in 300 ms and keep the end
        // pose. Up goes from 0 to 180 degrees, down from 180 back to 0.
        ImageView iconView = getView().getIconView();
        if (isUp) {
            //创建一个RotateAnimation(以自身中心点进行旋转)
            RotateAnimation animation = new RotateAnimation(0, 180,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            //动画结束后保持最终状态
            animation.setFillAfter(true);
            //设置动画的执行时间
            animation.setDuration(300);
            //开启动画
            iconView.startAnimation(animation);
        } else {
            //创建一个RotateAnimation(以自身中心点进行旋转)
            RotateAnimation animation = new RotateAnimation(180, 0,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            //动画结束后保持最终状态
            animation.setFillAfter(true);
            //设置动画的执行时间
            animation.setDuration(300);
            //开启动画
            iconView.startAnimation(animation);
        }
    }

    public void refreshPullInfo(boolean hasTake, String ticketNo, String mobileFour, String sendNo) {
        // The same ticket number as lastTicketNo is refused before anything is sent. An empty
        // ticket number never matches, so lookups by phone four or sendNo always go out.
        if (!StringUtils.isEmpty(ticketNo) && !StringUtils.isEmpty(lastTicketNo) && StringUtils.isEqual(ticketNo, lastTicketNo)) {
            getView().getHandler().sendEmptyMessage(7);
            getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
            return;
        }
        if (hasTake) {
            // hasTake first reports state 0 to the view's callback.
            getView().getCallback().onStateChanged(0);
        }
        // Message 6 goes out before the request; ChangePullCallback sends message 7 on its ending
        // paths.
        getView().getHandler().sendEmptyMessage(6);
        String path = "stage/changePullInfo";
        // The cache entry for this path is dropped before each request, as in every request method
        // here.
        HttpRequest.removeCache(path);
        // Old rows are cleared and the empty list is shown before sending, so a failed lookup
        // leaves the list empty.
        pullResult.getInfo().clear();
        scanAdapter.notifyDataSetChanged();
        getView().showDialog2("获取中", false, true);
        // The callback gets all three keys, not just the one sent, for its follow-up search.
        ChangePullCallback callback = new ChangePullCallback(this, getView().getBaseActivity(), ticketNo, mobileFour, sendNo);
        Map<String, Object> param = new HashMap<>();
        // Only the first non-empty key is sent, in the order ticket number, phone four, sendNo.
        // With all three empty the request carries no key.
        if (!StringUtils.isEmpty(ticketNo)) {
            param.put("ticket_no", ticketNo);
        } else if (!StringUtils.isEmpty(mobileFour)) {
            param.put("mobile_four", mobileFour);
        } else if (!StringUtils.isEmpty(sendNo)) {
            param.put("send_no", sendNo);
        }
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath(path)
                .addParams(param)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 搜索
     */
    public void searchPull(boolean hasTake, String ticketNo, String mobileFour, String sendNo, String yid,
                           int pullType, String message) {
        // An empty reason is never sent, so this is the plain search.
        searchPullWithReason(hasTake, ticketNo, mobileFour, sendNo, yid, pullType, message, "");
    }

    /**
     * 搜索 - 带退件原因参数
     */
    public void searchPullWithReason(boolean hasTake, String ticketNo, String mobileFour, String sendNo, String yid,
                           int pullType, String message, String reason) {
        // Same repeat rule as refreshPullInfo: only a non-empty ticket number equal to
        // lastTicketNo is refused.
        if (!StringUtils.isEmpty(ticketNo) && !StringUtils.isEmpty(lastTicketNo) && StringUtils.isEqual(ticketNo, lastTicketNo)) {
            getView().getHandler().sendEmptyMessage(7);
            getView().showToast("连续扫描的运单号相同", Gravity.CENTER);
            return;
        }
        if (hasTake) {
            getView().getCallback().onStateChanged(0);
        }
        getView().getHandler().sendEmptyMessage(6);
        String path = "newstage/changePull";
        HttpRequest.removeCache(path);
        pullResult.getInfo().clear();
        scanAdapter.notifyDataSetChanged();
        // Only pull type 1 passes true as the third showDialog2 flag; the reason follow-up uses
        // type 2.
        if (pullType == 1) {
            getView().showDialog2(message, false, true);
        } else {
            getView().showDialog2(message, false, false);
        }
        // Handles the search response, reading its search type back from the params set on it
        // further down.
        ResultCallback2<HttpTakePullResult> callback = new ResultCallback2<HttpTakePullResult>(getView().getBaseActivity()) {
            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showToast("已取消", Gravity.CENTER);
                    getView().getHandler().sendEmptyMessage(7);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("获取失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errorMsg, Gravity.CENTER);
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpTakePullResult> response) {
                getView().dismissProgress();
                // params exists only when a search key was sent. Its searchType (0 ticket number,
                // 1 phone four, 2 sendNo) tells the adapter which field to highlight.
                if (this.params != null && this.params.containsKey("searchType") && this.params.get("searchType") instanceof Integer) {
                    if (scanAdapter != null) {
                        scanAdapter.setHighlightField(Integer.valueOf(this.params.get("searchType").toString()));
                    }
                }
                // Success needs a response, its success flag and a data body; the lists are then
                // cleared and refilled in place.
                if (response != null && response.isSuccessfully() && response.getData() != null) {
                    pullResult.getInfo().clear();
                    pullResult.getList().clear();
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        pullResult.getList().addAll(response.getData().getList());
                    }
                    if (response.getData().getInfo() != null && response.getData().getInfo().size() > 0) {
                        pullResult.getInfo().addAll(response.getData().getInfo());
                    }
                    pullResult.setType(response.getData().getType());
                    // Type 1 shows the rows and reports state 3. With current index 1 and
                    // takeCamera set, the first row's ticket number is remembered and the camera
                    // opened for its yid, and no message 7 is sent here unless there is no row.
                    // Otherwise the ticket number is remembered if there is a row, and message 7
                    // is sent.
                    if (pullResult.getType() == 1) {
                        getView().getCallback().onStateChanged(3);
                        scanAdapter.notifyDataSetChanged();
                        if (getView().getCurrentIndex() == 1 && takeCamera) {
                            if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0) {
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                                openCamera(pullResult.getInfo().get(0).getYid());
                            } else {
                                getView().getHandler().sendEmptyMessage(7);
                            }
                        } else {
                            if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0) {
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                            }
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    } else if (pullResult.getType() == 2) {
                        // Type 2 sends the list rows to the list screen for a result with request
                        // code 17, together with the selected search type and the reason list. An
                        // empty list sends message 7 instead.
                        if (pullResult.getList() != null && pullResult.getList().size() > 0) {
                            Gson gson = new GsonBuilder()
                                    .setLenient()
                                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                                        @Override
                                        public boolean shouldSkipField(FieldAttributes f) {
                                            // A field is left out when isUserKey accepts its name
                                            // or when it has no name.
                                            if (f != null && f.getName() != null) {
                                                return ParamFilter.isUserKey(f.getName(), null);
                                            } else return true;
                                        }

                                        @Override
                                        public boolean shouldSkipClass(Class<?> clazz) {
                                            return false;
                                        }
                                    })
                                    .create();
                            Intent intent = new Intent(getView().getBaseActivity(), PullShowActivity.class);
                            intent.putExtra("json", gson.toJson(pullResult.getList()));
                            intent.putExtra("type", getSelectedTabIndex());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data_bean", (Serializable) expressReasons);
                            intent.putExtras(bundle);
                            getView().getBaseActivity().startActivityForResult(intent, 17);
                        } else {
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    } else if (pullResult.getType() == 3 && pullResult.getInfo().size() > 0) {
                        getView().getCallback().onStateChanged(3);
                        Gson gson = new GsonBuilder()
                                .setLenient()
                                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                                    @Override
                                    public boolean shouldSkipField(FieldAttributes f) {
                                        if (f != null && f.getName() != null) {
                                            // Unlike the type 2 filter, this one gives isUserKey
                                            // the names dayNum and type as its second argument.
                                            return ParamFilter.isUserKey(f.getName(), new String[]{
                                                    "dayNum", "type"
                                            });
                                        } else return true;
                                    }

                                    @Override
                                    public boolean shouldSkipClass(Class<?> clazz) {
                                        return false;
                                    }
                                })
                                .create();
                        String stage = gson.toJson(pullResult.getInfo().get(0));
                        String dataList = gson.toJson(pullResult.getList());
                        Intent intent = new Intent(getView().getBaseActivity(), MergePullActivity.class);
                        intent.putExtra("stage", stage);
                        intent.putExtra("list", dataList);
                        intent.putExtra("type", getSelectedTabIndex());
                        getView().getBaseActivity().startActivityForResult(intent, 18);
                    } else {
                        // Any other type, or type 3 without info rows, shows whatever info rows
                        // came back.
                        scanAdapter.notifyDataSetChanged();
                        getView().getHandler().sendEmptyMessage(7);
                    }
                } else {
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("获取失败", Gravity.CENTER);
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public HttpTakePullResult convertData(String response) {
                // An empty body gives null; otherwise Gson parses it leniently into the typed
                // result.
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpTakePullResult>() {
                    }.getType();
                    return gson.fromJson(response, type);
                }
                return null;
            }
        };
        // params stays on the callback so searchType can be read back, and it is never sent;
        // params2 is the request body.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> params2 = new HashMap<>();
        // type is the view's current index and stype the pull type.
        params2.put("type", getView().getCurrentIndex());
        params2.put("stype", pullType);
        // Only the first non-empty key is sent and its searchType recorded. For example, ticketNo
        // null and mobileFour 1234 send mobile_four 1234 and record searchType 1.
        if (!StringUtils.isEmpty(ticketNo)) {
            params2.put("ticket_no", ticketNo);
            params.put("searchType", 0);
        } else if (!StringUtils.isEmpty(mobileFour)) {
            params2.put("mobile_four", mobileFour);
            params.put("searchType", 1);
        } else if (!StringUtils.isEmpty(sendNo)) {
            params2.put("send_no", sendNo);
            params.put("searchType", 2);
        }
        // yid and reason are sent only when non-empty, so the empty yid and reason passed by
        // ChangePullCallback's direct follow-up are left out.
        if (!StringUtils.isEmpty(yid)) {
            params2.put("yid", yid);
        }
        // 退件原因 - 查询时携带reason参数
        if (!StringUtils.isEmpty(reason)) {
            params2.put("reason", reason);
        }
        // With no key the callback gets no params, and onSucceeded then leaves the highlight as it
        // was.
        if (params.containsKey("searchType")) {
            callback.setParams(params);
        }
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath(path)
                .addParams(params2)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 撤销出库确认
     */
    public void confirmCancel(int position) {
        // Needs a row at position with a non-empty yid, or nothing happens. The sendNo and ticket
        // number are wrapped in red font tags, and the yid is the dialog data handed back on
        // confirm.
        if (pullResult != null && pullResult.getInfo() != null
                && pullResult.getInfo().size() > position
                && !StringUtils.isEmpty(pullResult.getInfo().get(position).getYid())) {
            PostStage bean = pullResult.getInfo().get(position);
            new MessageDialog(getView().getBaseActivity())
                    .showMessage("提示",
                            "确定撤销货号<font color=\"#FF0000\">【" + bean.getSend_no()
                                    + "】</font>,运单号为<font color=\"#FF0000\">【" + bean.getTicket_no()
                                    + "】</font>的快递吗?", "取消", "撤销", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object data) {
                            // data is the yid given as the dialog's last argument.
                            cancelStage(data.toString());
                        }
                    }, null, bean.getYid());
        }
    }

    /**
     * 退回快递
     */
    public void cancelStage(String yid) {
        // Posts type 4 and the yid to newstage/editPull; on success the row with that yid is
        // removed from the list.
        String path = "newstage/editPull";
        HttpRequest.removeCache(path);
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("撤销中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getBaseActivity()) {
            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().getHandler().sendEmptyMessage(7);
                    getView().showToast("已取消", Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("撤销失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errorMsg, Gravity.CENTER);
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> response) {
                // lastTicketNo is reset on any response, so the same ticket can be scanned again
                // even after a failed cancel.
                lastTicketNo = null;
                getView().dismissProgress();
                if (response != null && response.isSuccessfully()) {
                    // On success only, state 6 goes to the view's callback, followed by the server
                    // message or the fixed success text.
                    getView().getCallback().onStateChanged(6);
                    if (StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast("撤销成功", Gravity.CENTER);
                    } else {
                        getView().showToast(response.getMessage(), Gravity.CENTER);
                    }
                    if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0) {
                        // Only the first row with the same yid is removed, and only that position
                        // is notified. Each row's yid must be non-null, since equals is called on
                        // it.
                        for (int i = 0; i < pullResult.getInfo().size(); i++) {
                            if (pullResult.getInfo().get(i).getYid().equals(yid)) {
                                pullResult.getInfo().remove(i);
                                scanAdapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                } else {
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("撤销失败", Gravity.CENTER);
                    }
                }
                // Message 7 is sent after every response, success or not; cancel and failure send
                // it too.
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public String convertData(String response) {
                return response;
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("type", 4);
        param.put("yid", yid);
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath(path)
                .addParams(param)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 显示快递拍照-查看按钮点击事件
     */
    public void showPicture(int position) {
        // Needs a row with a non-empty url, or nothing happens. A local path is shown only if the
        // file already exists, and otherwise a please-wait toast appears; any other url is loaded
        // into the dialog remotely.
        if (pullResult != null && pullResult.getInfo() != null
                && pullResult.getInfo().size() > position
                && !StringUtils.isEmpty(pullResult.getInfo().get(position).getUrl())) {
            ImagePreviewDialog dialog = new ImagePreviewDialog(getView().getBaseActivity());
            String url = pullResult.getInfo().get(position).getUrl();
            if (ImgUploadUtil.isLocalPath(url)) {
                // 本地地址
                File file = new File(url);
                if (file.exists()) {
                    dialog.show();
                    dialog.showLocalImage(file);
                } else {
                    getView().showToast("图片还没准备好，请等会查看", Gravity.CENTER);
                }
            } else {
                dialog.show();
                dialog.showImageUrl(url);
            }
        }
    }

    public void showRemarksDialog(int position) {
        // Message 6 goes out when the dialog opens. The dismiss listener sends message 7 however
        // the dialog closes, including when editRemark closes it after a saved edit.
        if ((pullResult != null && pullResult.getInfo() != null) && pullResult.getInfo().size() > position) {
            getView().getHandler().sendEmptyMessage(6);
            remarksDialog = new ExitPullRemarksDialog(getView().getBaseActivity());
            remarksDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getView() != null) {
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }
            });
            remarksDialog.showRemarks(pullResult.getInfo().get(position).getYid(),
                    pullResult.getInfo().get(position).getRemark(), position);
        }
    }

    public void retakePhoto(int position) {
        if (pullResult != null && pullResult.getInfo() != null
                && pullResult.getInfo().size() > position) {
            // pendingYid is cleared first so openCamera's one-flow-at-a-time check does not block
            // the retake.
            pendingYid = null;
            openCamera(pullResult.getInfo().get(position).getYid());
        }
    }

    public void openCamera(String yid) {
        // Only one photo flow at a time. pendingYid stays set until uploadImage consumes it,
        // retakePhoto clears it, setPendingYid replaces it or the camera permission is denied.
        if (!StringUtils.isEmpty(pendingYid)) {
            return;
        }
        // The yid is stored before the permission request; a grant starts the camera and leaves
        // the yid set for uploadImage.
        pendingYid = yid;
        LayoutOffsetUtils.requestPermissions(getView().getBaseActivity(),
                new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        CameraUtils2.startCamera(getView().getBaseActivity(), 164);
                    }

                    @Override
                    public void onDenied(List<String> deniedList, String info, boolean shouldShowSetting) {
                        // A denial shows the denied toast, clears the yid so a later photo flow
                        // can start, and sends message 7.
                        PermissionDeniedToast.showDeniedToast(this, deniedList, info, shouldShowSetting);
                        pendingYid = null;
                        getView().getHandler().sendEmptyMessage(7);
                    }
                });
    }

    /**
     * 设置待拍照上传的yid
     */
    public void setPendingYid(String yid) {
        // Overwrites any yid already waiting, unlike openCamera, which returns while one is set.
        pendingYid = yid;
    }

    /**
     * 上传图片
     */
    public void uploadImage(File newFile) {
        // Does nothing without a pending yid or an existing file.
        if (StringUtils.isEmpty(pendingYid) || newFile == null || !newFile.exists()) {
            return;
        }
        String path = "upload/ymiandan";
        HttpRequest.removeCache(path);
        // First step of the upload: asks upload/ymiandan for the storage config, sending the file
        // name, its size in bytes as a string, a fixed JPEG type and the yid.
        getView().showDialog2("获取配置信息中...", false, true);
        Map<String, Object> params = new HashMap<>();
        params.put("name", newFile.getName());
        params.put("size", String.valueOf(newFile.length()));
        params.put("type", "image/jpeg");
        params.put("yid", pendingYid);
        // The yid moves into the request and pendingYid is cleared at once, so a second call
        // before the response returns at the check above.
        pendingYid = null;
        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getBaseActivity()) {
            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showToast("已取消上传", Gravity.CENTER);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    // An empty error falls back to the fixed config failure text.
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "获取配置信息失败";
                    }
                    String yid = "";
                    File file = null;
                    if (this.params != null) {
                        if (this.params.containsKey("yid")) {
                            yid = this.params.get("yid").toString();
                        }
                        if (this.params.containsKey("file")) {
                            file = (File) this.params.get("file");
                        }
                    }
                    // With a yid and an existing file, the yid is made pending again and a retry
                    // dialog is offered with the file as its data. Confirming uploads that file
                    // again; cancelling clears the yid and sends message 7. Otherwise only a toast
                    // and message 7 follow.
                    if (!StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        pendingYid = yid;
                        errorMsg = errorMsg + ",是否重新提交?";
                        MessageDialog uploadDialog = new MessageDialog(getView().getBaseActivity());
                        uploadDialog.showPlainMessage("提示", errorMsg, "取消", "提交",
                                new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Object data) {
                                        onComplete();
                                        if (data != null && data instanceof File) {
                                            File file = (File) data;
                                            if (file != null && file.exists()) {
                                                uploadImage(file);
                                            }
                                        }
                                    }
                                }, new MessageDialog.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        pendingYid = null;
                                        getView().getHandler().sendEmptyMessage(7);
                                    }
                                }, file);
                    } else {
                        getView().showToast(errorMsg, Gravity.CENTER);
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> response) {
                if (response != null && response.isSuccessfully()) {
                    String yid = "";
                    File file = null;
                    if (this.params != null) {
                        if (this.params.containsKey("yid")) {
                            yid = this.params.get("yid").toString();
                        }
                        if (this.params.containsKey("file")) {
                            file = (File) this.params.get("file");
                        }
                    }
                    // The storage upload starts only with config data, a yid and an existing file.
                    // onComplete is called and an upload progress dialog is shown before
                    // uploadToOss.
                    if (response.getData() != null && !StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        onComplete();
                        getView().showDialog2("上传中...", false, false);
                        uploadToOss(this.params.get("yid").toString(), response.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showToast("获取配置信息失败", Gravity.CENTER);
                        getView().getHandler().sendEmptyMessage(7);
                    }
                } else {
                    getView().dismissProgress();
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("获取失败", Gravity.CENTER);
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public HttpOSSResult convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return gson.fromJson(response, type);
                }
                return null;
            }
        };
        // The callback keeps the yid and the File object itself, which the server never receives,
        // so both handlers can continue or retry with them.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("yid", params.get("yid").toString());
        params2.put("file", newFile);
        callback.setParams(params2);
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath(path)
                .addParams(params)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 修改快递备注
     */
    public void editRemark(int position, String remark) {
        // A position outside the info list only sends message 7. Otherwise this posts type 2, the
        // yid, the new remark, the position and the row's create time to newstage/removePull.
        if (pullResult != null && pullResult.getInfo() != null && pullResult.getInfo().size() > position) {
            String path = "newstage/removePull";
            HttpRequest.removeCache(path);
            getView().showDialog2("修改中...", false, false);
            ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getBaseActivity()) {
                @Override
                public void onRequestCancelled() {
                    if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                        // Cancel and failure only close the progress and show a toast; they send
                        // no message 7 and leave the remarks dialog open.
                        getView().dismissProgress();
                        getView().showToast("已取消", Gravity.CENTER);
                    }
                }

                @Override
                public void onFailed(int statusCode, String errorMsg) {
                    if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                        getView().dismissProgress();
                        if (StringUtils.isEmpty(errorMsg)) {
                            getView().showToast("修改失败", Gravity.CENTER);
                        } else {
                            getView().showToast(errorMsg, Gravity.CENTER);
                        }
                    }
                }

                @Override
                public void onSucceeded(HttpResult<HttpStageResult<PostStage>> response) {
                    getView().dismissProgress();
                    // A valid response must carry the updated stage with a non-empty yid.
                    if (response != null && response.isSuccessfully() && response.getData() != null
                            && response.getData().getInfo() != null && !StringUtils.isEmpty(response.getData().getInfo().getYid())) {
                        int index = -1;
                        // pos was stored as an Integer, so index is the position the edit was
                        // started from; that row copies the returned stage and is redrawn.
                        if (this.params != null && this.params.containsKey("pos") && this.params.get("pos") instanceof Integer) {
                            index = Integer.valueOf(this.params.get("pos").toString());
                        }
                        if (index >= 0) {
                            pullResult.getInfo().get(index).copyPostStage(response.getData().getInfo());
                            scanAdapter.notifyItemChanged(index);
                        }
                        getView().showToast(StringUtils.isEmpty(response.getMessage()) ? "修改成功" : response.getMessage(), Gravity.CENTER);
                        // The remarks dialog is closed and forgotten only on a valid response;
                        // with an error it stays open.
                        if (remarksDialog != null) {
                            if (remarksDialog.isShowing()) {
                                remarksDialog.dismiss();
                            }
                            remarksDialog = null;
                        }
                    } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("修改失败", Gravity.CENTER);
                    }
                }

                @Override
                public HttpStageResult<PostStage> convertData(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        Type type = new TypeToken<HttpStageResult<PostStage>>() {
                        }.getType();
                        Gson gson = new GsonBuilder().setLenient().create();
                        return gson.fromJson(response, type);
                    }
                    return null;
                }
            };
            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("yid", pullResult.getInfo().get(position).getYid());
            params.put("remark", remark);
            params.put("pos", position);
            params.put("t", pullResult.getInfo().get(position).getCreate_time());
            // The same map is kept on the callback so the response handler can read pos back.
            callback.setParams(params);
            new HttpRequest.Builder()
                    .setUrl("https://api.example/api/mobile/")
                    .setPath(path)
                    .addParams(params)
                    .post()
                    .setRequestId(path)
                    .setLifecycleProvider(getTarget())
                    .build()
                    .execute(callback);
        } else {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    /**
     * 上传图片至OSS
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig osConfig, File file) {
        // Second step of the photo upload: posts the storage form fields and the file to the
        // config host. On success it points the row with this yid at the uploaded image.
        HttpRequest.removeCache(osConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", osConfig.getAccessid());
        params.put("callback", osConfig.getCallback());
        params.put("policy", osConfig.getPolicy());
        params.put("signature", osConfig.getSignature());
        // The object key is dir followed by savefile. For example, dir a/ and savefile b.jpg give
        // key a/b.jpg, and the url kept for the row below is host/a/b.jpg.
        params.put("key", osConfig.getDir() + osConfig.getSavefile());
        Map<String, File> params2 = new HashMap<>();
        params2.put("file", file);
        DownloadCallback<String> callback = new DownloadCallback<String>(getView().getBaseActivity()) {

            @Override
            public void onRequestCancelled() {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    getView().showToast("已取消上传", Gravity.CENTER);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            /**
             * 通知进度
             */
            @Override
            public void notifyProgress(File file, long current, long total, float totalCurrent, int totalAll, int fileCount) {
            }

            /**
             * 上传失败
             */
            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("上传失败", Gravity.CENTER);
                    } else {
                        getView().showToast(errorMsg, Gravity.CENTER);
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            /**
             * 上传成功
             */
            @Override
            public void onSucceeded(HttpResult<String> response) {
                getView().dismissProgress();
                if (response != null && response.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(response.getMessage()) ? "上传成功" : response.getMessage(), Gravity.CENTER);

                    String yid = "";
                    String url = "";
                    // yid and url come back from the params set on the callback below, not from
                    // the response.
                    if (this.params != null) {
                        if (this.params.containsKey("yid")) {
                            yid = this.params.get("yid").toString();
                        }
                        if (this.params.containsKey("url")) {
                            url = this.params.get("url").toString();
                        }
                    }
                    int index = -1;
                    // The matching row gets is_upload 1 and the uploaded url plus ? and a
                    // generated suffix. A row with no url gets one suffix; for a row with a url, a
                    // fresh suffix is drawn once more when the old url already ends with the
                    // first.
                    for (int i = 0; i < pullResult.getInfo().size(); i++) {
                        if (pullResult.getInfo().get(i).getYid().equals(yid)) {
                            if (!StringUtils.isEmpty(pullResult.getInfo().get(i).getUrl())) {
                                // 生成后缀名
                                String suffix = CameraUtils2.generateSuffix();
                                if (pullResult.getInfo().get(i).getUrl().endsWith(suffix)) {
                                    suffix = CameraUtils2.generateSuffix();
                                }
                                pullResult.getInfo().get(i).setIs_upload(1);
                                pullResult.getInfo().get(i).setUrl(url + "?" + suffix);
                            } else {
                                pullResult.getInfo().get(i).setIs_upload(1);
                                pullResult.getInfo().get(i).setUrl(url + "?" + CameraUtils2.generateSuffix());
                            }
                            index = i;
                            break;
                        }
                    }
                    // 更新图标状态
                    getView().getHandler().sendEmptyMessage(7);
                    // Only the changed row is redrawn, and none is when no row has this yid any
                    // more, for example after it was cancelled.
                    if (index >= 0) {
                        scanAdapter.notifyItemChanged(index);
                    }
                } else {
                    // A failed response shows the server message or the fixed upload failure text.
                    getView().showToast(response != null && !StringUtils.isEmpty(response.getMessage()) ?
                            response.getMessage() : "上传失败", 17);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public String convertData(String response) {
                return response;
            }
        };
        Map<String, Object> params3 = new HashMap<>();
        params3.put("yid", yid);
        params3.put("isUpload", true);
        params3.put("url", osConfig.getHost() + "/" + osConfig.getDir() + osConfig.getSavefile());
        callback.setParams(params3);
        // The host from the config is both the target url and the request id, and the path is
        // empty.
        new HttpRequest.Builder()
                .setUrl(osConfig.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(params2)
                .setRequestId(osConfig.getHost())
                .setLifecycleProvider(getTarget())
                .build()
                .uploadFiles(callback);
    }

    /**
     * 列表按钮点击事件
     */
    private void onChildClick(BaseQuickAdapter adapter, View v, int position) {
        // Row buttons are routed by view id to cancel, photo view, remarks or retake, each with
        // the row's position; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_cancelPull:
                confirmCancel(position);
                break;
            case R.id.tv_lookPic: // 查看快递拍照照片
                showPicture(position);
                break;
            case R.id.tv_remark: // 快递备注
                showRemarksDialog(position);
                break;
            case R.id.tv_reCamera: // 重拍快递照片
                retakePhoto(position);
                break;
        }
    }

    /**
     * 过滤Item点击事件
     */
    private void onFilterItemClick(BaseQuickAdapter adapter, View v, int position) {
        // Checks the chosen type, empties any typed text, shows the new label and hint, then
        // closes the popup, whose dismiss listener turns the arrow back.
        setGridChecked(position);
        if (!StringUtils.isEmpty(getView().getInput().getText().toString())) {
            getView().getInput().setText("");
        }
        updateSearchHint(position);
        popupWindow.dismiss();
    }

    /**
     * 过滤蒙层点击事件
     */
    private void onMaskClick(View v) {
        // A tap on the mask behind the grid closes the popup too.
        popupWindow.dismiss();
    }

    /**
     * 新增快递 - 加载获取退件原因
     */
    private void loadExpressReasons() {
        // Fetches the reason list from collection/expressNewList with no parameters, once per
        // initView. A failure only shows a toast and keeps the current list.
        String path = "collection/expressNewList";
        HttpRequest.removeCache(path);
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getBaseActivity()) {
            @Override
            public void onFailed(int errorCode, String errorCodeDescription) {
                if (!(getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())) {
                    getView().showToast(errorCodeDescription, Gravity.CENTER);
                }
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> response) {
                // An unsuccessful response shows the server message or the fixed failure text and
                // leaves the list as it was.
                if (response != null && response.isSuccessfully()) {
                    ExpressNewResonEntity body = response.getData();
                    if (body != null && body.getList() != null) {
                        // The list field is replaced by the server's list object, so anyone still
                        // holding the old list keeps the old contents.
                        expressReasons = body.getList();
                    } else {
                        // A success with no list empties the current list in place.
                        expressReasons.clear();
                    }
                } else {
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage(), Gravity.CENTER);
                    } else {
                        getView().showToast("获取失败", Gravity.CENTER);
                    }
                }
            }

            @Override
            public ExpressNewResonEntity convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<ExpressNewResonEntity>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(response, type);
                }
                return null;
            }

            // Cancellation needs no handling, since this request opens no progress dialog and
            // sends no message 6.
            @Override
            public void onRequestCancelled() {
            }
        };

        // No parameters are added; the request is a bare post to the path.
        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath(path)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

}
