/*
 * Shows the current user's locally stored express photos of one upload type within a chosen date
 * range, lets the user check items and restart their upload, and uploads exported log files to a
 * server. refreshList is the one reload path: the first load in initView, the two tab clicks and
 * the filter popup's confirm all go through it. It rebuilds expressImgBeans, resets the bottom
 * selection bar and clears pendingUploadIds. Selection lives in each bean's check flag, and the
 * bottom bar (iv_check, tv_total, tv_cancel) is recomputed from those flags. Event-bus messages
 * either remove items or, after a delay, add yids to pendingUploadIds, which is handed to the
 * adapter.
 */
package com.renrobex.station.ui.mine.ui;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.UploadFailListItemAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.ui.dialog.TipDialog2;
import com.renrobex.station.widget.PositonIndicatorLayout;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.event.ExpressImageInfo;
import app.log.file.FileLogger;
import app.net.retrofit.RetrofitClient;
import app.common.base.log.export.ExportCallback;
import app.recharge.PhotoLimitHelper;
import app.util.AppSettings;
import app.util.DateUtils;
import app.util.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

public class UploadFailListActivity extends BaseActivity {
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.iv_check)
    public ImageView iv_check;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    /**
     * Bottom selection bar; refreshList hides it whenever the loaded list is null or empty.
     */
    @BindView(R.id.ll_exchange)
    public LinearLayout ll_bottom;
    @BindView(R.id.pil_tip_type)
    public PositonIndicatorLayout pil_tip_type;
    @BindView(R.id.tv_filter_all_show)
    public TextView tv_filter_all_show;

    @BindView(R.id.tv_type_instock)
    public TextView tv_type_instock;

    @BindView(R.id.tv_type_outstock)
    public TextView tv_type_outstock;

    private UploadFailListItemAdapter uploadFailAdapter;
    /**
     * List last loaded by refreshList and passed to the adapter; selectAllItems and the event
     * handler read and change it directly.
     */
    private List<ExpressImgBean> expressImgBeans;
    //上传的类型
    private int uploadType;
    /**
     * Yids added by delayed type-5 events and passed to the adapter through setReuploadYids. It is
     * emptied on every refreshList, and an id is removed when its upload is restarted or a type-2
     * event arrives for it.
     */
    private List<String> pendingUploadIds;

    /**
     * Built lazily by showFilterWindow and reused; dispatchOutsideTouch sets it back to null after
     * dismissing, so the next show inflates a fresh popup.
     */
    private PopupWindow popuFilter;
    /**
     * The four time options shown in the popup grid. onTimeItemSelected keeps exactly one checked,
     * and refreshList shows the checked option's name as the filter label.
     */
    private ArrayList<TimeList> timeList;
    private DataTypeAdapter dataTypeAdapter;
    /**
     * date_type of the last confirmed option. refreshList handles 1, 2 and 6 explicitly; 5 and any
     * other value, including the 0 that confirmTimeFilter writes when nothing is checked, fall to
     * the default week-ago range.
     */
    private int dateType = 5;

    // 处理分发外部触摸事件的方法
    private boolean dispatchOutsideTouch(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int areaX = location[0];
        int areaY = location[1];

        // Dismisses and returns false when the event's x or y lies outside the box from the view's
        // on-screen origin to origin plus width/height. For example, with the view at x 270 and
        // width 810, an x of 100 counts as outside.
        if (ev.getX() < areaX || ev.getX() > (areaX + view.getWidth())
                || ev.getY() < areaY || ev.getY() > (areaY + view.getHeight())) {
            if (popuFilter != null && popuFilter.isShowing()) {
                popuFilter.dismiss();
                popuFilter = null;
            }
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_upload_fail;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {

    }
    /**
     * Reuses the existing list object so a DataTypeAdapter built over it keeps the same reference.
     */
    private void initTimeList() {
        if (timeList == null)
            timeList = new ArrayList<>();
        else
            timeList.clear();
        // Options are added in display order with the date_type 5 option first and checked, and
        // dateType is reset to match, so the label and the query agree.
        TimeList timeBean2 = new TimeList();
        timeBean2.setCheck(true);
        timeBean2.setName("一周内");
        timeBean2.setDate_type(5);
        timeList.add(timeBean2);
        TimeList timeBean1 = new TimeList();
        timeBean1.setCheck(false);
        timeBean1.setName("今天");
        timeBean1.setDate_type(1);
        timeList.add(timeBean1);

        TimeList timeBean3 = new TimeList();
        timeBean3.setCheck(false);
        timeBean3.setName("昨天");
        timeBean3.setDate_type(2);
        timeList.add(timeBean3);
        TimeList timeBean4 = new TimeList();
        timeBean4.setCheck(false);
        timeBean4.setName("一月内");
        timeBean4.setDate_type(6);
        timeList.add(timeBean4);
        dateType=5;
    }
    @Override
    public void initView() {
        // Must exist before refreshList, which clears it, and before any event handler touches it.
        pendingUploadIds = new ArrayList<>();
        initTimeList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList.setLayoutManager(layoutManager);
        // The adapter receives uploadType once at construction; later tab switches change only the
        // field and reload the data.
        uploadFailAdapter = new UploadFailListItemAdapter(this, uploadType);
        rvDataList.setAdapter(uploadFailAdapter);
        rvDataList.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(this, 6.0f)));

        uploadFailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0) {
                    return;
                }
                ExpressImgBean item = uploadFailAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_check:
                        // Toggle check state
                        item.setCheck(!item.isCheck());
                        uploadFailAdapter.notifyItemChanged(position);

                        // Refresh UI with counts from adapter's current data
                        List<ExpressImgBean> currentData = uploadFailAdapter.getData();
                        int checkedCount = 0;
                        for (ExpressImgBean it : currentData) {
                            if (it.isCheck()) checkedCount++;
                        }

                        if (checkedCount == 0) {
                            iv_check.setSelected(false);
                            tv_total.setText("全选");
                            tv_cancel.setVisibility(View.GONE);
                        } else {
                            tv_cancel.setVisibility(View.VISIBLE);
                            iv_check.setSelected(checkedCount == currentData.size());
                            tv_total.setText("已选" + "(" + checkedCount + ")");
                        }
                        break;
                    case R.id.tv_upload_status:
                        TextView tv=((TextView)view);
                        String text = tv.getText().toString();
                        // The action is chosen by the button's current text; only these two texts
                        // start an upload, and any other text is ignored.
                        switch (text) {
                            case "手动上传":
                            case "重新上传":
                                // A quota check for one picture. Only when both success and
                                // hasEnough are true are the stored row and the bean set to start
                                // uploading, the yid dropped from the pending marks, and the row
                                // redrawn.
                                PhotoLimitHelper.checkPictureEnough(UploadFailListActivity.this, 1, (success, hasEnough, message1) ->{
                                    if (success && hasEnough) {
                                        ExpressImgLitePal.updateStartUploadStatus(AppSettings.getUserCurrentUid(),item.getYid(),uploadType);
                                        item.setUpload_status(1);
                                        pendingUploadIds.remove(item.getYid());
                                        uploadFailAdapter.notifyItemChanged(position);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });

        // First load, using the tab index read by initListener and the default dateType of 5.
        refreshList(uploadType);

        // The stored flag is set only from onConfirm, so the tip keeps appearing until the user
        // confirms it once.
        if(!AppSettings.isAtUploadShowDialog()){
            TipDialog2 tipDialog2 = new TipDialog2(UploadFailListActivity.this, "温馨提示", "因网络环境不好等原因，导致的拍摄的图片上传云端失败，请确保手机为4G及以上网络或Wi-Fi环境下，您可手动同步云端。", "我知道了");
            tipDialog2.showDialog(new TipDialog2.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    AppSettings.setAtUploadShowDialog(true);
                }
            });
        }

    }
    @Override
    public void initListener() {
        // Tab index from the intent, defaulting to 0; 0 and 1 are the same indices the two tab
        // clicks pass to setSelectIndex.
        uploadType=getIntent().getIntExtra("upload_type",0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pil_tip_type.setSelectIndex(uploadType);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Alpha is applied to the whole activity window; showFilterWindow dims it to 0.5, and the
        // popup's dismiss listener restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @OnClick({R.id.ll_back, R.id.btn_submit, R.id.iv_check, R.id.tv_total, R.id.tv_cancel, R.id.tv_log,R.id.tv_type_instock,R.id.tv_type_outstock,R.id.rl_filter,R.id.ll_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_type_instock:
                // A tab switch keeps the current dateType and reloads only the type, which also
                // resets selection and pending marks.
                pil_tip_type.setSelectIndex(0);
                uploadType=0;
                refreshList(uploadType);
                break;
            case R.id.tv_type_outstock:
                pil_tip_type.setSelectIndex(1);
                uploadType=1;
                refreshList(uploadType);
                break;
            case R.id.btn_submit:
                // Get all current items and count how many are checked
                List<ExpressImgBean> currentData = uploadFailAdapter.getData();
                int checkedCount = 0;
                for (ExpressImgBean it : currentData) {
                    if (it.isCheck()) checkedCount++;
                }
                if (checkedCount == 0) {
                    showError("请先选择失败图片");
                    return;
                }
                // The number of checked beans is the picture count asked for. In the callback each
                // checked bean gets the stored start status and upload_status 1, its yid leaves
                // the pending marks, and the whole list is redrawn.
                PhotoLimitHelper.checkPictureEnough(UploadFailListActivity.this, checkedCount, (success, hasEnough, message) -> {
                    String currentUid = AppSettings.getUserCurrentUid();
                    for (ExpressImgBean bean : currentData) {
                        if (bean.isCheck()) {
                            ExpressImgLitePal.updateStartUploadStatus(currentUid, bean.getYid(), uploadType);
                            bean.setUpload_status(1);
                            pendingUploadIds.remove(bean.getYid());
                        }
                    }
                    uploadFailAdapter.notifyDataSetChanged();
                });
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // Toggles: when iv_check is already selected this clears all checks, otherwise it
                // checks every item.
                selectAllItems(true ^ iv_check.isSelected());
                break;
            case R.id.tv_cancel:
                selectAllItems(false);
                break;
            case R.id.tv_log:// 手动上传日志
                // The progress dialog opened here is closed on every export result and, for
                // uploads, in both the response and failure paths.
                showDialog2("加载中...", false, false);
                FileLogger.getInstance().exportLogs(new ExportCallback() {
                    @Override
                    public String resolveZipPath(String zipFileName) {
                        // Only the file name is cleaned: the folders of the path may hold '-' too.
                        File zip = new File(zipFileName);
                        // Example: with uid "u1", a file named "log a-b:c.zip" becomes
                        // "log_a-b:c.zip", then "log_ab:c.zip", then "log_abc.zip", then
                        // "log_abcu1.zip", kept in the same folder.
                        return new File(zip.getParent(), zip.getName().replace(" ", "_")
                                .replace("-", "")
                                .replace(":", "")
                                .replace(".zip", AppSettings.getUserCurrentUid() + ".zip")).getPath();
                    }

                    @Override
                    public void onExportResult(boolean success, List<String> filePaths) {
                        if (success && filePaths != null) {
                            // 上传文件
                            uploadFailFiles(filePaths, (success1, result) -> runOnUiThread(() -> {
                                dismissProgress();
                                if (success1) {
                                    showError(result ? "上传成功" : "上传失败");
                                } else {
                                    showError("暂无日志");
                                }
                            }));
                        } else {
                            // A failed export or a null path list only closes the progress dialog;
                            // no message is shown.
                            dismissProgress();
                        }
                    }
                });
                break;
            case R.id.ll_filter:
            case R.id.rl_filter:
                showFilterWindow(view);
                break;
        }
    }
    private void refreshList(int type) {
        // Any type other than 1 styles the first tab as the active one.
        if (type != 1) {
            tv_type_instock.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_type_outstock.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_type_instock.setTextColor(getResources().getColor(R.color.blue_new));
            tv_type_outstock.setTextColor(getResources().getColor(R.color.default_new));
        } else {
            tv_type_instock.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_type_outstock.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_type_instock.setTextColor(getResources().getColor(R.color.default_new));
            tv_type_outstock.setTextColor(getResources().getColor(R.color.blue_new));
        }
        // Pending marks belong to the previous list and are dropped before the new query.
        if(pendingUploadIds!=null){
            pendingUploadIds.clear();
        }
        // The range end is now, and the start comes from dateType. Only the case-2 branch sets
        // hasEndTime, which is passed on to the query.
        long endTime = System.currentTimeMillis();
        long beginTime = 0;
        boolean hasEndTime = false;
        switch (dateType) {
            case 1:
                beginTime = DateUtils.startOfDayGmt8(endTime);
                break;
            case 2:
                beginTime = DateUtils.startOfYesterdayGmt8(endTime);
                hasEndTime = true;
                break;
            case 6:
                beginTime = DateUtils.startOfDayMinus30Days(Long.valueOf(endTime)).longValue();
                break;
            default:
                beginTime = DateUtils.weekAgoStart(Long.valueOf(endTime)).longValue();
                break;
        }
        expressImgBeans = ExpressImgLitePal.getExpressImgBeans(AppSettings.getUserCurrentUid(), type, beginTime,hasEndTime);
        uploadFailAdapter.setNewData(expressImgBeans);
        // After a reload the select-all bar is reset to its empty-selection state, regardless of
        // any earlier selection.
        if (expressImgBeans == null || expressImgBeans.size() == 0) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            tv_total.setText("全选");
            tv_cancel.setVisibility(View.GONE);
            iv_check.setSelected(false);
        }
        // The label follows the timeList check flags, which initTimeList, onTimeItemSelected and
        // resetTimeFilter set.
        for(int i=0;i<timeList.size();i++){
            TimeList timeList1 = timeList.get(i);
            if(timeList1.isCheck()){
                tv_filter_all_show.setText(timeList1.getName());
                break;
            }
        }
    }

    /**
     * Single choice: every option is cleared, then the tapped one is checked. dateType is
     * unchanged until confirmTimeFilter runs.
     */
    private void onTimeItemSelected(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        for (TimeList timeList2 : timeList) {
            timeList2.setCheck(false);
        }
        timeList.get(position).setCheck(true);
        dataTypeAdapter.notifyDataSetChanged();
    }

    private void confirmTimeFilter(View view) {
        // Stays 0 if no option is checked.
        int beginDate = 0;
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeList1 = timeList.get(i);
            if (timeList1.isCheck()) {
                beginDate = timeList1.getDate_type();
                break;
            }
        }
        dateType = beginDate;
        // Dismissing fires the dismiss listener, which restores window alpha before the list
        // reloads.
        popuFilter.dismiss();
        refreshList(uploadType);
    }

    /**
     * Checks only the first option (date_type 5) and sets dateType to 5 at once, without reloading
     * or closing the popup; the list reloads only on confirm or a tab switch.
     */
    private void resetTimeFilter(View view) {
        for(int i=0;i<timeList.size();i++){
            TimeList timeList2 = timeList.get(i);
            if(i==0){
                timeList2.setCheck(true);
            }else{
                timeList2.setCheck(false);
            }
        }
        dateType = 5;
        dataTypeAdapter.notifyDataSetChanged();
    }

    // Result of uploading the log files
    public interface ResultCallback2<T> {
        void onResult(boolean success, T result);
    }

    public void uploadFailFiles(List<String> paths, ResultCallback2<Boolean> callback) {
        // A null list returns without ever invoking the callback.
        if (paths == null) return;
        uploadFiles(paths, 0, callback);
    }

    // Uploads the files one after another, starting at index
    private void uploadFiles(@NonNull List<String> paths, int index, ResultCallback2<Boolean> callback) {
        // Recursion ends when index reaches the size. The success flag index != 0 means at least
        // one file went through: two accepted files give onResult(true, true), while an empty list
        // gives onResult(false, true).
        if (paths.size() <= index) {
            if (callback != null) callback.onResult(index != 0, true);
            return;
        }
        String path = paths.get(index);
        // Each next upload is started from the previous onResponse, so files go strictly one at a
        // time in list order. A non-success response stops the chain with onResult(true, false).
        uploadFile(new File(path), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, where no toast can be shown.
                runOnUiThread(() -> { dismissProgress(); showError("上传失败"); });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    uploadFiles(paths, index + 1, callback);
                    // A file is deleted only after the server accepted it, and after the next
                    // upload has already been enqueued.
                    FileLogger.getInstance().deletePath(path);
                } else {
                    if (callback != null) callback.onResult(true, false);
                }
            }
        });
    }

    /**
     * Uploads a log file as multipart form data.
     */
    public void uploadFile(File file, Callback callback) {
        // A new client is built for each file with RetrofitClient.BASE_URL_INTERCEPTOR added.
        // enqueue is asynchronous, so the callback runs on an OkHttp thread.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(RetrofitClient.BASE_URL_INTERCEPTOR).build();
        // The whole file goes as an octet-stream part named "file" under its own name, next to a
        // fixed "type" field.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("type", "2")
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:9999/yz_upload_log")
                .post(multipartBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 全选或全不选按钮
     * @param isSelect 是否选择
     */
    public void selectAllItems(boolean isSelect) {
        // A null or empty list leaves both the items and the bottom bar untouched.
        if (expressImgBeans == null || expressImgBeans.size() == 0) {
            return;
        }
        for (ExpressImgBean bean : expressImgBeans) {
            if (isSelect) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
        }
        uploadFailAdapter.notifyDataSetChanged();
        if (isSelect) {
            iv_check.setSelected(true);
            tv_cancel.setVisibility(View.VISIBLE);
            // With every item checked, the count shown is the full list size.
            tv_total.setText("已选" + "(" + expressImgBeans.size() + ")");
        } else {
            tv_total.setText("全选");
            tv_cancel.setVisibility(View.GONE);
            iv_check.setSelected(false);
        }
    }

    public void showFilterWindow(View view) {
        // Three-column time grid with 5dp spacing. The decoration is created on each call but
        // added only when a new popup is built.
        int spanCount = 3;
        int spaceValue = DensityUtils.dp2px(this, 5.0f);
        SpaceDecoration space = new SpaceDecoration(spaceValue);
        // The popup and its DataTypeAdapter are built once per popup lifetime; reuse keeps the
        // check state of the same timeList.
        if (popuFilter == null) {
            View filter = View.inflate(this, R.layout.filter_long_search_list, null);
            RecyclerView rv_data_time = filter.findViewById(R.id.rv_data_time);
            // The layout is shared with other filters, so every section except the time grid is
            // hidden.
            filter.findViewById(R.id.ll_filter_status).setVisibility(View.GONE);
            filter.findViewById(R.id.ll_filter_express).setVisibility(View.GONE);
            filter.findViewById(R.id.ll_account).setVisibility(View.GONE);
            filter.findViewById(R.id.ll_filter_miandan).setVisibility(View.GONE);
            rv_data_time.setLayoutManager(new GridLayoutManager(this, spanCount));
            rv_data_time.addItemDecoration(space);
            dataTypeAdapter = new DataTypeAdapter(timeList);
            rv_data_time.setAdapter(dataTypeAdapter);
            dataTypeAdapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
                onTimeItemSelected(baseQuickAdapter, view1, i);
            });
            TextView tv_reset = filter.findViewById(R.id.tv_send_cancel);
            TextView tv_confirm = filter.findViewById(R.id.tv_send_confirm);
            tv_reset.setOnClickListener(view1 -> {
                resetTimeFilter(view1);
            });
            tv_confirm.setOnClickListener(view1 -> {
                confirmTimeFilter(view1);
            });
            // 长筛选框
            int width = DensityUtils.getScreenWidth(UploadFailListActivity.this);
            // Integer division happens first: for a 1080 px screen, 1080 / 4 = 270, and 270 × 3 =
            // 810 px wide, at full height.
            popuFilter = new PopupWindow(filter, width / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //使用动画
            popuFilter.setAnimationStyle(R.style.AnimationRightFade);
            // 设置弹窗外可点击，popuWindow设置setBackgroundDrawable后，就可以使用该属性dismiss窗口
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popuFilter.setBackgroundDrawable(dw);
            filter.setOnTouchListener(new View.OnTouchListener() {
                // 重写onTouch方法
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (dispatchOutsideTouch(filter, motionEvent)) {
                        return true;
                    }
                    return false;
                }
            });
            popuFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
        }
        // Shown at the right edge of the window that holds the clicked view, then the activity
        // window is dimmed.
        popuFilter.showAtLocation(view, Gravity.RIGHT, 0, 0);
        // 背景半透明
        setWindowAlpha(0.5f);
    }

    // 图片上传状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo event) {
        // Type 2 removes every item with the event's yid and drops its pending mark. Type 5 marks
        // the yid as pending after 5000 ms, unless the yid is empty or already pending. Other
        // types are ignored.
        if (event != null) {
            if (event.getType() == 2) {
                // remove data
                String yid = event.getName();
                if (!TextUtils.isEmpty(yid) && expressImgBeans != null) {
                    if (pendingUploadIds.contains(yid)) {
                        pendingUploadIds.remove(yid);
                    }
                    // Iterator removal changes the list safely while walking it and drops every
                    // entry with that yid, not just the first.
                    Iterator<ExpressImgBean> iterator = expressImgBeans.iterator();
                    while (iterator.hasNext()) {
                        if (yid.equals(iterator.next().getYid())) {
                            iterator.remove();
                        }
                    }
                    uploadFailAdapter.setNewData(expressImgBeans);
                }
            } else if (event.getType() == 5) {
                String yid = event.getName();
                if (TextUtils.isEmpty(yid)) {
                    return;
                }
                // The duplicate check is made when the event arrives, not when the delayed
                // runnable runs.
                if (pendingUploadIds.contains(yid)) {
                    return;
                }
                // Runs later on the main thread through the decor view's handler. It reads
                // expressImgBeans at run time, which may by then be a list reloaded by
                // refreshList.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingUploadIds.add(yid);
                        uploadFailAdapter.setReuploadYids(pendingUploadIds);
                        uploadFailAdapter.setNewData(expressImgBeans);
                    }
                },5000);
            }
        }
    }
}
