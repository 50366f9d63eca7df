/*
 * Drives a paged, filterable list of stock records and the actions on each row. `init` reads or
 * creates the saved settings row, builds the adapter over the list held by `stockResult`, and
 * wires the spinners, the search box and the refresh layout. `loadStageList` turns the
 * `StockSearch` state into POST parameters, then either replaces the list (page 1) or appends to
 * it, and settles paging through `finishLoad` and `updateEmptyView`. Row taps go through
 * `onItemChildClick` to photo capture or preview, customer editing, selection, status changes,
 * remarks and detail screens. Status changes end in `requestEditPull`, which auto-refreshes the
 * list on success. Image upload is two requests, `uploadImage` then `uploadToOss`, linked by
 * `pendingYid`.
 */
package app.question.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.renrobex.station.adapter.StockPostItemAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.StockSearch;
import com.renrobex.station.bean.litepal.ReasonListLitPal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.PullStatusDialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.LeftSlideView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.view.contract.NiceSpinnerPageView;
import app.util.AppActionUtils;
import app.util.CameraUtils2;
import app.util.ParamFilter;
import app.util.PermissionChecker;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter for a `NiceSpinnerPageView`. `init` must run before any other method, because
 * `stockResult`, `search`, `adapter` and the listeners are all created there. Every network
 * callback bails out when the view or activity is gone or finishing, so no late response touches a
 * dead screen.
 */
@Deprecated
public class StockPullPresenter2 extends BasePresenter<NiceSpinnerPageView, LifecycleProvider> {
    /**
     * Request code passed to `CameraUtils2.openCamera`, so the capture result comes back to the
     * hosting activity under this code. `uploadImage` expects `pendingYid` to have been set by
     * `takePhotoForYid` before that result arrives.
     */
    private static final int REQUEST_TICKET_IMAGE = 164;
    /**
     * Last page that actually returned rows; load-more asks for `pageIndex + 1`. It is advanced
     * only when a response carries a non-empty list. For example, after page 3 returns rows it
     * holds 3; if page 4 comes back empty it stays 3, so the next load-more asks for 4 again.
     */
    private int pageIndex = 1;
    /**
     * Sent as `num`, and compared against the response total in `finishLoad` and `updateLoadMore`.
     * Any total below 10 switches load-more off.
     */
    private int pageSize = 10;
    /**
     * Record id waiting for a photo. `takePhotoForYid` sets it, and `uploadImage` consumes it and
     * sets it back to null. A failed upload with a retry prompt restores it, and cancelling that
     * prompt clears it again.
     */
    private String pendingYid = null;
    /**
     * Holds the current page data. The adapter was built over the list returned by `getList()` at
     * init, and every change here is followed by a notify on the adapter, so both must keep
     * referring to the same list instance.
     */
    private HttpStockManageResult stockResult;
    private StockPostItemAdapter adapter;
    /**
     * Filter state read by `loadStageList`. The date spinner, the account spinner and
     * `setSearchKeyword` write into it; its `isChange` flag is cleared whenever a list or sub-list
     * response succeeds.
     */
    private StockSearch search;
    /**
     * Persisted LitePal settings row supplying the account type and the remembered search-mode
     * index; `init` and the mode listener make sure it is saved before it is updated.
     */
    private SettingLitepal setting;
    /**
     * Created on first preview and reused afterwards; a second preview while it is open only swaps
     * the image.
     */
    private ImagePreviewDialog imagePreviewDialog;
    /**
     * Replaced by a new dialog on each `showRemarkDialog` call. It is dismissed and nulled after a
     * successful `removePull`, and while it is showing it blocks `openStockDetail` and further
     * remark dialogs.
     */
    private ExitPullRemarksDialog remarksDialog;
    private ReasonListDialog reasonDialog;
    /**
     * Created lazily for the single-record return flow in `showPullStatusDialog` and reused
     * afterwards; its listener is replaced on every use, so it always refers to the current
     * reasons.
     */
    private ReasonListDialog secondReasonDialog;
    /**
     * Items of sub-account spinner 2. The entry whose zid is "0" acts as the default choice and is
     * kept at index 0; any other zid selects one sub-account.
     */
    private ArrayList<AccountList> accountList;
    // 查询截止时间（秒），加载第一页时更新
    private long searchEndTime = 0;

    public StockPullPresenter2(NiceSpinnerPageView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Presenter-level refresh that wipes the whole `HttpRequest` cache. This is separate from the
     * refresh-layout listener, which reloads page 1.
     */
    @Override
    public void onRefresh() {
        HttpRequest.clearCache();
    }

    /**
     * Order matters here: `stockResult` and `search` are created before `initRecycler` and
     * `initFilters`, which read both. `loadSubList` starts before `search` exists, but `search` is
     * only touched in its asynchronous success callback.
     */
    public void init() {
        // Seconds since the epoch; this gives the first request a cutoff even before any refresh.
        searchEndTime = System.currentTimeMillis() / 1000;
        // 账号类型
        setting = LitePal.findFirst(SettingLitepal.class);
        // A missing row is created and a found-but-unsaved row is saved, so the settings always
        // have a database identity; `updateAsync(getBaseId())` in the mode listener relies on
        // that.
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        // Account type 1 shows the sub-account spinner and fetches the sub-accounts; for any other
        // type the spinner stays hidden and no zid filter is ever chosen from it.
        if (setting.getAccountType() == 1) {
            getView().getSpinner(2).setVisibility(View.VISIBLE);
            loadSubList();
        } else {
            getView().getSpinner(2).setVisibility(View.GONE);
        }
        // Restores the remembered search mode before `initFilters` reads the spinner's index to
        // pick the input hint.
        getView().getSpinner(1).setSelectIndex(setting.getMonthSearchIndex());
        // The list starts empty and non-null, because the adapter, `clearList` and every bounds
        // check read `stockResult.getList()`.
        stockResult = new HttpStockManageResult();
        stockResult.setList(new ArrayList<PostStage>());
        // Search data
        search = new StockSearch();
        // Must follow the list setup, because the adapter takes `stockResult.getList()` once, at
        // construction.
        initRecycler();
        initFilters();
        // Clears input focus now, then after 200 ms `showSoftKeyboard` refocuses the field and
        // raises the keyboard.
        hideKeyboardDelayed();
    }

    /**
     * Sets up a vertical list with dividers. Child-view taps are forwarded to `onItemChildClick`
     * with the adapter position.
     */
    private void initRecycler() {
        // Recycler view
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares `stockResult`'s list, so later in-place changes to that list followed
        // by a notify are what refresh the rows.
        adapter = new StockPostItemAdapter(stockResult.getList(), 2);
        // Binding lets `adapter.getViewByPosition` find row views by id, which the image and
        // expand/collapse cases of `onItemChildClick` depend on.
        adapter.bindToRecyclerView(recyclerView);
        // 单击事件
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onItemChildClick(baseQuickAdapter, view, position));

        // recycler
        recyclerView.setAdapter(adapter);
        // 分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * 初始化筛选下拉框、刷新监听和输入框
     */
    private void initFilters() {
        // 日期类型
        search.setDate_type(getView().getSpinner(0).getSelectIndex() + 1);
        // `date_type` is the spinner index plus one, both initially and on change: index 0 sends
        // 1, index 2 sends 3. A change only edits the filter and takes effect on the next load.
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                search.setDate_type(position + 1);
            }
        });
        // 输入框样式
        updateSearchHint(getView().getSpinner(1).getSelectIndex());
        // Switching the search mode persists the index, empties the input, swaps the hint and
        // writes the now-empty text into the field for the new mode. Fields filled under earlier
        // modes are left as they were.
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // 保存选中的搜索方式
                if (setting == null || !setting.isSaved()) {
                    if (setting == null) {
                        setting = new SettingLitepal();
                    }
                    setting.save();
                }
                // `updateAsync` targets the stored base id, which is why the row is saved first if
                // needed; the completion callback ignores the affected-row count.
                setting.setMonthSearchIndex(position);
                setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                    }
                });
                // clear input edit and update search hint
                getView().getInputEdit().setText("");
                updateSearchHint(position);
                // Reads the text after it was cleared, so the keyword for the new mode becomes
                // empty until the user types and refreshes.
                setSearchKeyword(getView().getInputEdit().getText().toString(), position);
                hideKeyboardDelayed();
            }
        });
        // load more with swipe refresh
        getView().getRefreshLayout().setNoMoreData(true);
        // Load-more starts disabled and is re-enabled only by `finishLoad`/`updateLoadMore` when a
        // response total reaches `pageSize`.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                int index = pageIndex + 1;
                // If the filter changed since the last successful response, load-more restarts
                // from page 1 instead of continuing. For example, with `pageIndex` 3 and a new
                // keyword, it requests page 1 rather than page 4.
                if (search.isChange()) {
                    index = 1;
                }
                loadStageList(index, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh first copies the typed text into the field for the current mode,
                // so the reload uses what is in the box.
                setSearchKeyword(getView().getInputEdit().getText().toString(), getView().getSpinner(1).getSelectIndex());
                // 刷新最新数据
                loadStageList(1, true);
            }
        });
        // 可删除的搜索框的监听
        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 如果添加了文本信息，就显示清空按钮
                if (editable.toString().trim().length() > 0) {
                    getView().getIconView().setVisibility(View.VISIBLE);
                } else {
                    getView().getIconView().setVisibility(View.GONE);
                }
            }
        });

        // sub list
        if (accountList == null) {
            // Created here so the listeners below and the default entry have a list to work on
            // before any sub-list response.
            accountList = new ArrayList<>();
        }
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // An empty list or an out-of-range position falls back to zid "0", which
                // `loadStageList` leaves out of the request. Unlike the date spinner, a selection
                // here reloads page 1 at once.
                if (accountList == null || accountList.size() == 0) {
                    search.setZid("0");
                } else {
                    if (accountList.size() > position) {
                        AccountList model = accountList.get(position);
                        search.setZid(model.getZid());
                    } else {
                        search.setZid("0");
                    }

                }
                // 刷新最新数据
                loadStageList(1, true);
            }
        });
        // Supplies the label for each spinner position; a position past the end of `accountList`
        // shows the spinner's own default text.
        getView().getSpinner(2).setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int position) {
                if (accountList == null || accountList.size() <= position) {
                    return getView().getSpinner(2).getDefaultText();
                }
                return accountList.get(position).getShow_nickname();
            }
        });
        // 默认账号项
        accountList.add(new AccountList("", "", "", "0"));
        // The spinner starts with just the default entry; `updateAccountList` rebuilds the items
        // once sub-accounts arrive.
        getView().getSpinner(2).setItems(accountList);
    }

    /**
     * Dispatches on the id of the tapped child view. `model` is fetched up front and used by the
     * copy and modify cases; the other cases look the row up again by position.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // 面单信息
        PostStage model = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_image:
                // 查看面单图片
                LeftSlideView leftSlideView = (LeftSlideView) adapter.getViewByPosition(position, R.id.left_slide_view);
                // An empty tag on the row's slide view means there is no ticket image yet, so a
                // tap starts a capture instead of a preview.
                if (StringUtils.isEmpty(leftSlideView.getTag().toString())) {
                    // 无图片时申请相机权限后拍照上传
                    if (!PermissionChecker.checkPermission(getView().getActivity())) {
                        return;
                    }
                    // `takePhotoForYid` re-checks the position against the list, since the list
                    // can change while the permission prompt is open.
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, () -> takePhotoForYid(position));
                    break;
                }
                // 预览面单
                showImagePreview(position);
                break;
            case R.id.tv_ticketNo:
                AppActionUtils.copyWaybillNo(getView().getActivity(), model.getTicket_no());
                break;
            case R.id.ll_groupName:
                // 分组昵称修改
                openCustomerModify(position);
                break;
            case R.id.ll_content:
                // 点击选中
                selectItem(position);
                break;
            case R.id.iv_showContent:
            case R.id.rl_showContent:
                // 展开，收起动画
                RelativeLayout rlM = (RelativeLayout) adapter.getViewByPosition(position, R.id.rl_showContent);
                ImageView ivM = (ImageView) adapter.getViewByPosition(position, R.id.iv_showContent);
                if (rlM.getVisibility() == View.GONE) {
                    // 默认是收的
                    rlM.setVisibility(View.VISIBLE);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    // 动画结束后保持最终状态
                    rotateAnimation.setFillAfter(true);
                    // 设置动画持续时间
                    rotateAnimation.setDuration(300);
                    // 开始动画
                    ivM.startAnimation(rotateAnimation);
                } else {
                    rlM.setVisibility(View.GONE);
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    // 动画结束后保持最终状态
                    rotateAnimation.setFillAfter(true);
                    // 设置动画持续时间
                    rotateAnimation.setDuration(300);
                    // 开始动画
                    ivM.startAnimation(rotateAnimation);
                }
                break;
            case R.id.cv_notifyState:
                // 修改取件状态
                onNotifyStateClick(position);
                break;
            case R.id.cv_remark:
                // 查看备注/添加备注
                showRemarkDialog(position);
                break;
            case R.id.tv_phone_modify:
                // 修改面单用户信息
                ModifyPutPostDialog modifyPutPostDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
                modifyPutPostDialog.setCancelable(true);
                modifyPutPostDialog.setCanceledOnTouchOutside(false);
                modifyPutPostDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                modifyPutPostDialog.bindStage("", model, new ModifyPutPostDialog.StageSubmitListener() {
                    @Override
                    public void onSubmit(PostStage target) {
                        // 提交修改的用户信息
                        editStageInfo(target);
                    }
                });
                break;
            case R.id.tv_call:
                // 查看通话记录
                openStockDetail(position, 2);
                break;
            case R.id.tv_sms:
                // 查看短信记录
                openStockDetail(position, 1);
                break;
        }

    }

    /**
     * 准备拍照
     */
    private void takePhotoForYid(int position) {
        // Rows without a yid are ignored, because the later upload has no record to attach the
        // image to.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        // 准备拍照的id
        if (StringUtils.isEmpty(stockResult.getList().get(position).getYid())) {
            return;
        }
        // Must be set before the camera opens, because `uploadImage` reads it when the capture
        // result comes back.
        pendingYid = stockResult.getList().get(position).getYid();
        CameraUtils2.openCamera(getView().getActivity(), REQUEST_TICKET_IMAGE);
    }

    /**
     * 查看面单大图
     */
    private void showImagePreview(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        // The preview shows the row's image url; a row without one does nothing.
        String ticketNo = stockResult.getList().get(position).getUrl();
        if (StringUtils.isEmpty(ticketNo)) {
            return;
        }
        // Created once and reused; `show` is skipped while the dialog is already open, so repeated
        // taps just replace the picture.
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(getView().getActivity());
        }
        if (!imagePreviewDialog.isShowing()) {
            imagePreviewDialog.show();
        }
        imagePreviewDialog.showImageUrl(ticketNo);
    }

    /**
     * 直接拨打电话
     */
    private void callMobile(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        String mobile = stockResult.getList().get(position).getMobile();
        // Only mobile numbers pass `PhoneUtils.isMobile`; anything else, landlines included, gets
        // the hint and no dialog.
        if (!PhoneUtils.isMobile(mobile)) {
            // 非手机号弹出提示
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        PhoneDialog phoneDialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        phoneDialog.setPhoneNumber("" + mobile);
        phoneDialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                phoneDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // `ACTION_CALL` places the call directly without the dialer screen, which on
                // Android needs the CALL_PHONE permission to have been granted.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                getView().getActivity().startActivity(intent);
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();

    }

    /**
     * 查看通话/短信记录
     */
    public void openStockDetail(int position, int type) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        // Ignored while the remarks dialog is open, so the detail screen cannot open over it.
        if (remarksDialog != null && remarksDialog.isShowing()) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
        intent.putExtra("title", type == 1 ? "" : "");
        // `type` chooses the record kind on the detail screen: `onItemChildClick` passes 2 for
        // calls and 1 for SMS. Mobile, create time and yid of the row travel as extras.
        intent.putExtra("type", type);
        intent.putExtra("mobile", stockResult.getList().get(position).getMobile());
        intent.putExtra("create_time", stockResult.getList().get(position).getCreate_time());
        intent.putExtra("", stockResult.getList().get(position).getYid());
        getView().getActivity().startActivity(intent);
    }

    /**
     * 选中取件
     */
    private void selectItem(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        // 获取当前item
        PostStage stageInfo = stockResult.getList().get(position);
        // 是否选中
        stageInfo.setPitchOn(!stageInfo.isPitchOn());
        // 控件显示
        getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.VISIBLE);
        // 刷新
        adapter.notifyItemChanged(position);
        // 重新获取选中个数和总数
        int pitchOn = 0;
        // The selected count is recomputed over the whole list rather than tracked incrementally,
        // so it stays right after reloads and select-all.
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                pitchOn++;
            }
        }
        TextView priceView = getView().getPriceView();
        ImageView logoView = getView().getLogoView();
        TextView titleView = getView().getTitleView();
        // No selection clears the count and hides the title. Selecting every row marks the
        // all-selected logo, and a partial selection shows the count with the logo off; with 10
        // rows, 3 selected shows 3, and 10 selected also marks the logo.
        if (pitchOn == 0) {
            priceView.setText("");
            logoView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (pitchOn == stockResult.getList().size()) {
            // 全部选中
            priceView.setText("" + stockResult.getList().size() + ")");
            logoView.setSelected(true);
        } else {
            priceView.setText("" + pitchOn + ")");
            logoView.setSelected(false);
        }
    }

    /**
     * 修改客户信息
     */
    public void openCustomerModify(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        PostStage stage = stockResult.getList().get(position);
        // Opens the editor only for numbers accepted as mobile or landline; other rows ignore the
        // tap.
        if (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isLandline(stage.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", stage.getMobile());
        // Role extras are added only when present. The nickname goes only with a cid, the group
        // name only with a gid, and `localId` only when the role has a local database row.
        if (stage.getRole() != null) {
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("", stage.getRole().getCid());
                if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("", stage.getRole().getGid());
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
        // Launched for a result with request code 23; `pos` and `notify` go along, so the result
        // handler can find the row.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * 请求，获取数据
     * pageIndex 1 重新获取，>1 增量获取数据
     */
    public void loadStageList(int pageIndex, boolean loading) {
        // Only page 1 takes a new cutoff; later pages reuse it, so every page of one listing is
        // requested against the same `search_end_time`.
        if (pageIndex == 1) {
            searchEndTime = System.currentTimeMillis() / 1000;
        }
        // 清除缓存
        HttpRequest.removeCache("newstage/getAll");
        // A blocking progress dialog appears only when the refresh layout is idle; during
        // pull-refresh or load-more, the layout's own indicator is used instead.
        if (loading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpStockManageResult> resultCallback2 = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 完成加载更多
                finishLoad(pageIndex, -1);
                if (pageIndex == 1) {
                    clearList();
                }
                updateEmptyView();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // toast result msg
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("");
                } else {
                    getView().showError(msg);
                }
                // 完成加载更多
                finishLoad(pageIndex, -1);
                if (pageIndex == 1) {
                    clearList();
                }
                updateEmptyView();
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                // Cleared on any success callback, even one whose body reports failure, so the
                // next load-more continues from `pageIndex` instead of restarting.
                search.isChange = false;
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        // 完成加载更多
                        finishLoad(pageIndex, -1);
                    } else {
                        // Page 1 replaces the data. A non-empty result shows the bottom bar and
                        // resets the selection UI, while an empty one shows a message, resets the
                        // view state and hides the bar. Later pages are appended to the list.
                        if (pageIndex == 1) {
                            stockResult.copyResult(result.getData());
                            List<PostStage> list = result.getData().getList();
                            if (list != null && list.size() > 0) {
                                // 清除过滤
                                getView().clearFilter();
                                getView().getActivity().findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
                                // 清除选中状态
                                getView().getLogoView().setSelected(false);
                                getView().getPriceView().setText("");
                                getView().getLogoView().setVisibility(View.VISIBLE);
                            } else {
                                // 全部为空
                                getView().showError("没有更多数据");
                                // 重置过滤
                                getView().resetState();
                                getView().getActivity().findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                            }
                        } else {
                            // 追加数据
                            stockResult.addResult(result.getData());
                        }
                        // notify data change
                        adapter.notifyDataSetChanged();
                        // 完成加载更多
                        finishLoad(pageIndex, result.getData().getTotal());
                        // Only a page that returned rows becomes the current page, so an empty
                        // page 4 leaves the next load-more asking for 4 again.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            // 记录当前页
                            StockPullPresenter2.this.pageIndex = pageIndex;
                        }
                        // Rebuilds the account spinner from the sub-list in the freshly copied
                        // result.
                        updateAccountList();
                    }
                } else {
                    // 完成加载更多
                    finishLoad(pageIndex, -1);
                    if (pageIndex == 1) {
                        clearList();
                    }
                }
                updateEmptyView();
            }

            @Override
            public HttpStockManageResult convertData(String result) {
                // An empty body converts to null rather than reaching Gson; lenient parsing
                // accepts JSON that is slightly malformed.
                if (StringUtils.isEmpty(result)) {
                    return null;
                }
                Gson gson = new GsonBuilder().setLenient().create();
                Type type = new TypeToken<HttpStockManageResult>() {
                }.getType();
                return gson.fromJson(result, type);
            }
        };
        // Every request carries page, size, cutoff, status and date type. The eid filter is sent
        // only when it is non-empty and not "-1", and the sub-account filter only when its zid is
        // not "0".
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("num", pageSize);
        params.put("search_end_time", searchEndTime);
        params.put("status", search.status);
        params.put("date_type", search.date_type);
        if (!StringUtils.isEmpty(search.getEid()) && !StringUtils.isEqual("-1", search.getEid())) {
            params.put("", search.getEid());
        }
        // 子账号
        if (!StringUtils.isEqual("0", search.getZid())) {
            params.put("", search.getZid());
        }
        // Only one keyword is sent, chosen by fixed precedence: full mobile, then ticket no, send
        // no, fuzzy key, mobile last four, ticket last four. A stale field from an earlier mode
        // therefore wins over a later one.
        if (!StringUtils.isEmpty(search.mobile)) {
            params.put("mobile", search.mobile);
        } else if (!StringUtils.isEmpty(search.ticket_no)) {
            params.put("ticket_no", search.ticket_no);
        } else if (!StringUtils.isEmpty(search.send_no)) {
            params.put("send_no", search.send_no);
        } else if (!StringUtils.isEmpty(search.search_key)) {
            params.put("search_key", search.search_key);
        } else if (!StringUtils.isEmpty(search.mobile_four)) {
            params.put("mobile_four", search.mobile_four);
        } else if (!StringUtils.isEmpty(search.ticket_four)) {
            params.put("ticket_four", search.ticket_four);
        } else {
            // With no keyword at all no request is made. `finishLoad` with total 0 stops any
            // running indicator or progress dialog and disables load-more.
            getView().showError("");
            finishLoad(pageIndex, 0);
            return;
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/getAll").addParams(params).post()
                .setRequestId("newstage/getAll").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    /**
     * 修改面单用户信息
     */
    public void editStageInfo(PostStage target) {
        // 清除缓存
        HttpRequest.removeCache("stage/editInfo");
        // Sends the edited fields. On success it patches the first row whose yid matches the
        // response, rather than reloading the list.
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> resultCallback2 = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                String errorMsg = StringUtils.isEmpty(msg) ? "" : msg;
                getView().showError(errorMsg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                // 获取成功，刷新单条数据
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null || StringUtils.isEmpty(result.getData().getYid())) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    } else {
                        // 刷新指定数据
                        for (int i = 0; i < stockResult.getList().size(); i++) {
                            // Each row's yid must be non-null, because `equals` is called on it.
                            if (stockResult.getList().get(i).getYid().equals(result.getData().getYid())) {
                                PostStage info = stockResult.getList().get(i);
                                info.copyPostStage(target);
                                // `send_no` is rebuilt by joining `strack` and `strano`, so "A"
                                // and "12" give "A12". The eid and ename from the server overwrite
                                // local values only when they are non-empty.
                                info.setSend_no(info.getStrack() + info.getStrano());
                                if (!TextUtils.isEmpty(result.getData().getEid())) {
                                    info.setEid(result.getData().getEid());
                                }
                                if (!TextUtils.isEmpty(result.getData().getEname())) {
                                    info.setEname(result.getData().getEname());
                                }
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                // Reached for every success callback, whether or not a row matched, so the
                // progress is always dismissed and the server message shown.
                getView().dismissProgress();
                getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
            }

            @Override
            public HttpStageResult<PostStage> convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("", target.getYid());
        // `type` is fixed at 2 for this edit; the remaining values are taken unchanged from the
        // submitted stage.
        params.put("type", 2);
        params.put("mobile", target.getMobile());
        params.put("mtype", target.getMtype());
        params.put("strack", target.getStrack());
        params.put("strano", target.getStrano());
        params.put("ticket_no", target.getTicket_no());
        params.put("", target.getEid());
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/editInfo").addParams(params).post()
                .setRequestId("stage/editInfo").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    /**
     * 根据状态修改取件状态，需要时弹窗确认
     */
    private void onNotifyStateClick(int position) {
        // Branches on the row's type string. "1" submits status 2 at once, "2" asks for
        // confirmation and then submits 4, and any other type opens the status picker. The row's
        // type and mobile must be non-null, and the position is not range-checked here.
        String type = stockResult.getList().get(position).getType();
        // 取件号码
        String mobile = stockResult.getList().get(position).getMobile();
        if (type.equals("1")) {
            // 统计同一手机号的未取件数量
            int number = 0;
            // Counts rows with the same mobile that are still of type "1". For example, three rows
            // share a mobile and two of them are type "1", giving 2.
            for (PostStage stage : stockResult.getList()) {
                if (stage.getMobile().equals(mobile) && stage.getType().equals("1")) {
                    number++;
                }
            }
            // While a last-four-digits search is active, and the same unmasked number has more
            // pending rows, the filter is narrowed to that full number and the mode spinner set to
            // index 2, with a prompt. The status is submitted either way.
            if (!StringUtils.isEmpty(search.getMobile_four()) && number > 1 && !mobile.contains("*")) {
                search.setMobile_four(mobile);
                getView().getInputEdit().setText(mobile);
                getView().getSpinner(1).setSelectIndex(2);
                getView().showError("该手机号还有其他未取件，请做处理");
            }
            submitPull(stockResult.getList().get(position).getYid(), 2);
        } else if (type.equals("2")) {
            // 提示是否更改为待出库状态
            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(false);
            messageDialog.showPlainMessage("", "是否更改为\"待出库\"状态", "", "", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    submitPull(stockResult.getList().get(position).getYid(), 4);
                }
            }, null, null);
        } else {
            // 弹出状态选项
            showPullStatusDialog(position);
        }
    }

    /**
     * 选择要修改的出库状态
     */
    public void showPullStatusDialog(int position) {
        // Position -1 means a batch over the selected rows and needs at least one selection; any
        // other position targets that one row.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> list = new ArrayList<>();
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                list.add(stockResult.getList().get(i));
            }
        }
        if (position == -1 && list.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }
        PullStatusDialog dialog = new PullStatusDialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatusDialog.OnStatusClickListener() {
            @Override
            public void onStatusClick(int index, int status) {
                // The dialog's `index` is either -1 for the batch or a valid row index; anything
                // else is dropped without a request.
                if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() != 0
                        && stockResult.getList().size() > index
                        && (index == -1 || index < stockResult.getList().size() && index >= 0)) {
                    StringBuilder builder = new StringBuilder();
                    if (index == -1) {
                        // 处理所有选中的记录
                        List<PostStage> reasonStages = new ArrayList<>();
                        int selectedCount = 0;
                        boolean hasReason = false;
                        // Builds "yid|create_time," for each selected row, giving for example
                        // "a|100,b|200,". It also notes which rows have return reasons stored
                        // locally under their eid.
                        for (PostStage stage : stockResult.getList()) {
                            if (stage.isPitchOn()) {
                                selectedCount++;
                                builder.append(stage.getYid() + "|" + stage.getCreate_time() + ",");
                                if (LitePal.where("eid = ?", stage.getEid()).findFirst(ReasonListLitPal.class) != null) {
                                    reasonStages.add(stage);
                                    hasReason = true;
                                }
                            }
                        }
                        // For status 3 with reason-enabled rows, more than one selected row is
                        // refused with a message, and exactly one selected row asks for a reason
                        // first. Otherwise the trailing comma is removed ("a|100,b|200") and the
                        // whole string is submitted.
                        if (selectedCount > 1 && hasReason && status == 3) {
                            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setCancelable(false);
                            messageDialog.showPlainMessage("",
                                    "已开通待签收功能的记录暂不支持批量退件,请将已开通待签收的记录逐个退件",
                                    "", "", new MessageDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(Object data) {
                                            messageDialog.dismiss();
                                        }
                                    }, null, null);
                        } else if (selectedCount == 1 && hasReason && status == 3) {
                            // 单条记录需选择原因
                            List<ReasonListLitPal> reasons = LitePal.where("eid = ?", reasonStages.get(0).getEid())
                                    .find(ReasonListLitPal.class);
                            if (reasons != null && reasons.size() > 0) {
                                if (secondReasonDialog == null) {
                                    secondReasonDialog = new ReasonListDialog(getView().getActivity());
                                }
                                if (!secondReasonDialog.isShowing()) {
                                    secondReasonDialog.showReasons(reasons);
                                }
                                // The listener is set on every use, so the callback refers to this
                                // call's `reasons` and stage. The chosen reason text goes to
                                // `requestEditPull` with the plain yid.
                                secondReasonDialog.setOnStatusClickListener(new ReasonListDialog.OnReasonSelectListener() {
                                    @Override
                                    public void onReasonSelected(int reasonIndex) {
                                        secondReasonDialog.dismiss();
                                        ReasonListLitPal reason = reasons.get(reasonIndex);
                                        requestEditPull(reasonStages.get(0).getYid(), status, reason.getReason());
                                    }
                                });
                            }
                        } else if (!TextUtils.isEmpty(builder.toString())
                                && builder.lastIndexOf(",") + 1 == builder.length()) {
                            // 去掉末尾的逗号
                            builder.deleteCharAt(builder.lastIndexOf(","));
                            submitPull(builder.toString(), status);
                        }
                    } else {
                        // A single row sends only its yid, without the create time used in the
                        // batch format.
                        builder.append(stockResult.getList().get(index).getYid());
                        submitPull(builder.toString(), status);
                    }
                }
            }
        });
        // The preset starts at `search.status`, and a row with a numeric type other than 1
        // overrides it. A row of type "4" passes type 4 and status 4, a row of type "1" passes
        // type 1 and keeps the search status, and the batch passes type -1.
        int status = search.status;
        int type = -1;
        if (position >= 0) {
            if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > position
                    && PhoneUtils.isNumeric(stockResult.getList().get(position).getType())) {
                type = Integer.valueOf(stockResult.getList().get(position).getType());
                if (type != 1) {
                    status = type;
                }
            }
        }
        dialog.showStatus(type, position, status);
    }

    /**
     * 清空待取列表
     */
    public void clearList() {
        if (stockResult == null || stockResult.getList() == null) {
            return;
        }
        // Empties the shared list in place and notifies, so the adapter keeps the same backing
        // list.
        stockResult.getList().clear();
        adapter.notifyDataSetChanged();
        TextView view = getView().getActivity().findViewById(R.id.tv_total);
        if (view != null) {
            view.setText("");
            getView().getLogoView().setSelected(false);
        }
        ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.GONE);
    }

    /**
     * Type 0 clears every row's selection and any other value selects every row; the footer is
     * then updated to match.
     */
    public void setAllPitchOn(int type) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            return;
        }
        // 全选与全部取消的判断
        for (PostStage stage : stockResult.getList()) {
            if (type == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();
        // 底部按钮显示
        TextView priceView = getView().getPriceView();
        TextView titleView = getView().getTitleView();
        if (type == 0) {
            priceView.setText("");
            titleView.setVisibility(View.GONE);
            getView().getLogoView().setSelected(false);
        } else {
            getView().getLogoView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            // Select-all shows the full row count and the title, the same footer state
            // `selectItem` reaches when every row is selected.
            priceView.setText("" + stockResult.getList().size() + ")");
        }
    }

    /**
     * 发短信功能
     */
    public void sendReminder() {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> list = new ArrayList<>();
        for (int i = 0; i < stockResult.getList().size(); i++) {
            PostStage stage = stockResult.getList().get(i);
            // Only selected rows with an `mtype` other than 1 are sent on to the reminder screen.
            if (stage.isPitchOn() && stage.getMtype() != 1) {
                list.add(stockResult.getList().get(i));
            }
        }
        if (list.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }
        // 序列化时过滤字段
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // A field is skipped when `ParamFilter.isNotReservedField` is true, and
                        // fields without a name are always skipped, so the JSON holds only
                        // reserved fields.
                        if (f == null || f.getName() == null) {
                            return true;
                        }
                        return ParamFilter.isNotReservedField(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        // 转换成json
        String result = gson.toJson(list);
        Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
        // The JSON is handed over through `ParamFilter`'s shared instance rather than as an Intent
        // extra; the screen opens with request code 17.
        ParamFilter.getInstance().setText(result);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * 刷新二级账号列表
     */
    public void updateAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        // Only while the "all" choice (zid "0") is active is the list replaced by the server's
        // sub-accounts. With a specific sub-account chosen, the existing items are kept so the
        // selection stays valid.
        if (search.getZid().equals("0")) {
            // 全部昵称才需要重新赋值
            if (stockResult != null && stockResult.getSubList() != null) {
                accountList.clear();
                accountList.addAll(stockResult.getSubList());
            }
        }
        // 没有默认项则加入
        boolean hasDefault = false;
        // Each pass tests index 0, so `hasDefault` is true only when the first entry has zid "0".
        // An empty list, or one that starts elsewhere, gets a default entry inserted at the front.
        for (int i = 0, tempSize = accountList.size(); i < tempSize; i++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "0")) {
                hasDefault = true;
                break;
            }
        }
        if (!hasDefault) {
            AccountList model = new AccountList("", "", "", "0");
            accountList.add(0, model);
        }
        int selectIndex = -1;
        // Finds the entry matching the current zid. If none matches, index -1 is passed to the
        // spinner.
        for (int i = 0, tempSize = accountList.size(); i < tempSize; i++) {
            if (StringUtils.isEqual(search.getZid(), accountList.get(i).getZid())) {
                selectIndex = i;
                break;
            }
        }
        getView().getSpinner(2).setItems(accountList);
        getView().getSpinner(2).setSelectIndex(selectIndex);
    }

    /**
     * 展示备注
     */
    public void showRemarkDialog(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        if (remarksDialog != null && remarksDialog.isShowing()) {
            return;
        }
        // A fresh dialog per call, holding the row's yid, current remark and position.
        // `removePull` closes it after a successful save.
        remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
        remarksDialog.showRemarks(stockResult.getList().get(position).getYid(), stockResult.getList().get(position).getRemark(), position);
    }

    /**
     * Sends a remark for one row with type 2. `pos` is also stored as callback params, so the
     * response can patch that row in place.
     */
    public void removePull(int position, String msg) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        // 清除缓存
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> resultCallback2 = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // dismiss progress dialog
                getView().dismissProgress();
                // toast result msg
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                // dismiss progress dialog
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()
                        && result.getData() != null && result.getData().getInfo() != null
                        && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    int pos = -1;
                    // `params` here is the callback's own map set through `setParams` below. `pos`
                    // is trusted only when it is an `Integer`; otherwise no row is patched.
                    if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                        pos = Integer.valueOf(params.get("pos").toString());
                    }
                    if (pos >= 0) {
                        // Overwrites the row at the remembered position with the server's copy and
                        // redraws only that row.
                        stockResult.getList().get(pos).copyPostStage(result.getData().getInfo());
                        adapter.notifyItemChanged(pos);
                    }
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    if (remarksDialog != null) {
                        if (remarksDialog.isShowing()) {
                            remarksDialog.dismiss();
                        }
                        remarksDialog = null;
                    }
                } else {
                    // 获取失败
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError("");
                    } else {
                        getView().showError(result.getMessage());
                    }
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("", stockResult.getList().get(position).getYid());
        params.put("remark", msg);
        params.put("pos", position);
        resultCallback2.setParams(params);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/removePull").addParams(params).post()
                .setRequestId("newstage/removePull").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    /**
     * 提交状态修改到服务器，待出库等
     *
     * @param yid    单个yid，多个用","分割
     * @param status 要修改的目标状态
     */
    public void submitPull(String yid, int status) {
        // Status change without a reason; `yid` may be a comma-separated batch built by
        // `showPullStatusDialog`.
        requestEditPull(yid, status, "");
    }

    public void requestEditPull(String yid, int status, String reason) {
        // 清除缓存
        HttpRequest.removeCache("newstage/editPull");
        // As in `loadStageList`, the progress dialog appears only when the refresh layout is idle.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 完成加载更多
                finishLoad(0, 0);
                getView().showError("");
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // toast result msg
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("");
                } else {
                    getView().showError(msg);
                }
                // 完成加载更多
                finishLoad(0, 0);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // 完成加载更多
                finishLoad(0, 0);
                if (result != null && result.isSuccessfully()) {
                    // 成功提示
                    if (status != 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }
                    // 刷新列表
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    // 获取失败
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError("");
                    } else {
                        getView().showError(result.getMessage());
                    }
                }
            }

            @Override
            public String convertData(String result) {
                return result;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", status);
        params.put("", yid);
        // The reason is sent only when non-empty, which only the single-record return flow
        // provides.
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/editPull").addParams(params).post()
                .setRequestId("newstage/editPull").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    private void showSoftKeyboard() {
        if (getView() == null) {
            return;
        }
        // Both branches set numeric input, so every search mode gets the number keypad.
        int index = getView().getSpinner(1).getSelectIndex();
        if (index != 0 && index != 4) {
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // 允许获取焦点
        getView().getInputEdit().setFocusable(true);
        getView().getInputEdit().setFocusableInTouchMode(true);
        // 请求获取焦点
        getView().getInputEdit().requestFocus();
        // 调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // `SHOW_FORCED` keeps the keyboard up until it is explicitly hidden.
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 清除焦点后延迟弹出键盘
     */
    public void hideKeyboardDelayed() {
        // 取消输入框焦点
        getView().getInputEdit().clearFocus();
        // 延迟重新获取焦点并弹出键盘
        new Handler().postDelayed(new Runnable() {
                                      // The runnable runs 200 ms later on the looper of the thread
                                      // that created the `Handler`, so this must be called from a
                                      // looper thread such as the main thread.
                                      @Override
                                      public void run() {
                                          showSoftKeyboard();
                                      }
                                  }
                , 200L);
    }

    public void updateSearchHint(int index) {
        // Mode indices match `setSearchKeyword`: 1 fuzzy, 2 mobile last four, 3 full mobile, 4
        // ticket last four; 0, 5 and any other index get their own hints.
        switch (index) {
            case 0:
                getView().getInputEdit().setHint("");
                break;
            case 1:
                // 模糊搜索
                SpannableString sp = new SpannableString("请输入任意三位手机号或单号");
                // 修改字体大小
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
                // The fuzzy-search hint is drawn at 12 dp (`AbsoluteSizeSpan` with dip true)
                // across its whole length.
                sp.setSpan(ass, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(sp);
                break;
            case 2:
                // last four number of mobile
                getView().getInputEdit().setHint("请输入手机号后四位");
                break;
            case 3:
                // full number of mobile
                getView().getInputEdit().setHint("请输入手机号");
                break;
            case 4:
                // last four number of ticket no
                getView().getInputEdit().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getInputEdit().setHint("");
                break;
            default:
                getView().getInputEdit().setHint("");
                break;
        }
    }

    /**
     * Writes the text into one field chosen by mode: 0 send no, 1 fuzzy key, 2 mobile last four, 3
     * mobile, 4 ticket last four, 5 ticket no, and any other index send no. Other fields are not
     * cleared.
     */
    public void setSearchKeyword(String search_key, int selectedIndex) {
        // search key word
        switch (selectedIndex) {
            case 0:
                search.setSend_no(search_key);
                break;
            case 1:
                search.setSearch_key(search_key);
                break;
            case 2:
                // last four number of mobile
                search.setMobile_four(search_key);
                break;
            case 3:
                // full number of mobile
                search.setMobile(search_key);
                break;
            case 4:
                // last four number of ticket no
                search.setTicket_four(search_key);
                break;
            case 5:
                search.setTicket_no(search_key);
                break;
            default:
                search.setSend_no(search_key);
                break;
        }
    }

    /**
     * An idle layout means the request used the progress dialog, so that is dismissed and the
     * no-more flag set directly. A total of 10 keeps load-more on and 9 turns it off. Otherwise
     * the layout's own animation is finished.
     */
    private void finishLoad(int index, int total) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateLoadMore(index, total);
        }
    }

    private void updateLoadMore(int index, int total) {
        // Index 1 ends a pull-refresh and scrolls back to the top; any other index, including the
        // 0 from `requestEditPull`, ends a load-more. Both apply the same total-versus-`pageSize`
        // rule.
        if (index == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            // not load more, when total < pageSize
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // back to first item
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            // not load more, when total < pageSize
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    public void updateEmptyView() {
        // A missing adapter or no rows shows the subtitle in place of the list. Visibility is set
        // only when it would actually change.
        if (adapter == null || adapter.getItemCount() <= 0) {
            if (getView().getSubtitleView().getVisibility() != View.VISIBLE) {
                getView().getSubtitleView().setVisibility(View.VISIBLE);
            }
            if (getView().getRecyclerView().getVisibility() != View.GONE) {
                getView().getRecyclerView().setVisibility(View.GONE);
            }
        } else {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE) {
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            }
            if (getView().getSubtitleView().getVisibility() != View.GONE) {
                getView().getSubtitleView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求子账号列表
     */
    public void loadSubList() {
        // 清除缓存
        HttpRequest.removeCache("stage/subList");
        // Sub-accounts are fetched without a progress dialog. On success they are merged into
        // `stockResult`, and `updateAccountList` rebuilds spinner 2.
        ResultCallback2<HttpStockManageResult> resultCallback2 = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(msg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                // Also clears the filter-change flag, so a sub-list response counts like a list
                // response for load-more.
                search.isChange = false;
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getSubList() != null) {
                        stockResult.addSubList(result.getData());
                    }
                    updateAccountList();
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError("");
                    } else {
                        getView().showError(result.getMessage());
                    }
                }
            }

            @Override
            public HttpStockManageResult convertData(String result) {
                if (StringUtils.isEmpty(result)) {
                    return null;
                }
                Gson gson = new GsonBuilder().setLenient().create();
                Type type = new TypeToken<HttpStockManageResult>() {
                }.getType();
                return gson.fromJson(result, type);
            }
        };
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/subList").post()
                .setRequestId("stage/subList").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    /**
     * 上传最新面单图片
     */
    public void uploadImage(File currentFile) {
        // Needs a pending record and an existing file; otherwise it returns without side effects
        // and `pendingYid` stays set.
        if (StringUtils.isEmpty(pendingYid) || currentFile == null || !currentFile.exists()) {
            return;
        }
        // 清除缓存
        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        // 获取上传配置信息
        Map<String, Object> params = new HashMap<>();
        params.put("name", currentFile.getName());
        // The byte length is sent as a string, alongside the file name and a fixed JPEG content
        // type.
        params.put("size", String.valueOf(currentFile.length()));
        params.put("type", "image/jpeg");
        params.put("", pendingYid);
        // 使用后清空
        pendingYid = null;
        ResultCallback2<HttpOSSResult> resultCallback2 = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("");
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                String errorMsg = StringUtils.isEmpty(msg) ? "" : msg;
                String mid = "";
                File file = null;
                if (params != null) {
                    if (params.containsKey("")) {
                        mid = params.get("").toString();
                    }
                    if (params.containsKey("file")) {
                        file = (File) params.get("file");
                    }
                }
                // A retry is offered only when the id and file are known and the file still
                // exists. The file travels as the dialog's data, so confirming calls `uploadImage`
                // with it and the restored `pendingYid`; cancelling drops the id.
                if (!StringUtils.isEmpty(mid) && file != null && file.exists()) {
                    pendingYid = mid;
                    // 询问是否再次提交
                    errorMsg += ",是否重新提交?";
                    MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                    messageDialog.showPlainMessage("", errorMsg, "", "", new MessageDialog.ConfirmListener() {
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
                        }
                    }, file);
                } else {
                    getView().showError(errorMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    getView().dismissProgress();
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                } else {
                    // 获取成功，开始上传
                    String mid = "";
                    File file = null;
                    if (params != null) {
                        if (params.containsKey("")) {
                            mid = params.get("").toString();
                        }
                        if (params.containsKey("file")) {
                            file = (File) params.get("file");
                        }
                    }
                    // The second step needs the returned config, the id and a still-existing file.
                    // Missing any of them ends with an error and no upload.
                    if (result.getData() == null || StringUtils.isEmpty(mid) || file == null || !file.exists()) {
                        getView().dismissProgress();
                        getView().showError("");
                    } else {
                        onComplete();
                        getView().showDialog2("", false, false);
                        // Reads the id from the callback's own params map set below, then swaps to
                        // a new progress dialog for the file upload.
                        uploadToOss(this.params.get("").toString(), result.getData().getConfig(), file);
                    }
                }
            }

            @Override
            public HttpOSSResult convertData(String result) {
                if (StringUtils.isEmpty(result)) {
                    return null;
                }
                Gson gson = new GsonBuilder().setLenient().create();
                Type type = new TypeToken<HttpOSSResult>() {
                }.getType();
                return gson.fromJson(result, type);
            }
        };
        // Kept apart from the request parameters: the callback needs the id and the `File`, which
        // are not sent with the config request.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("", params.get("").toString());
        resultMap.put("file", currentFile);
        resultCallback2.setParams(resultMap);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("upload/ymiandan").addParams(params).post()
                .setRequestId("upload/ymiandan").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    /**
     * 上传图片到OSS
     */
    public void uploadToOss(String mid, HttpOSSResult.OSSConfig ossConfig, File file) {
        // Posts the file to the config's host as a form upload. The field names are fixed, and the
        // values all come from the server config.
        HttpRequest.removeCache(ossConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        // 固定格式
        params.put("OSSAccessKeyId", ossConfig.getAccessid());
        params.put("callback", ossConfig.getCallback());
        params.put("policy", ossConfig.getPolicy());
        params.put("signature", ossConfig.getSignature());
        // The object key joins `dir` and `savefile`, so "a/" and "b.jpg" give "a/b.jpg". The url
        // kept for the row is host + "/" + that key.
        params.put("key", ossConfig.getDir() + ossConfig.getSavefile());
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);
        DownloadCallback downloadCallback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public String convertData(String result) {
                return result;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                } else {
                    // 上传图片成功
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    // 保存图片的url等信息
                    String mid = "", url = "";
                    if (params != null) {
                        if (params.containsKey("")) {
                            mid = params.get("").toString();
                        }
                        if (params.containsKey("url")) {
                            url = params.get("url").toString();
                        }
                    }
                    String img_cid;
                    // Patches the first row whose yid matches and sets `is_upload` to 1. The url
                    // gets a "?"-suffix from `CameraUtils2.newCacheSuffix`; when a row already has
                    // a url ending in the same suffix, a second one is drawn so the new url
                    // differs.
                    for (int i = 0; i < stockResult.getList().size(); i++) {
                        if (stockResult.getList().get(i).getYid().equals(mid)) {
                            if (!StringUtils.isEmpty(stockResult.getList().get(i).getUrl())) {
                                // 已有图片，追加新后缀刷新缓存
                                img_cid = CameraUtils2.newCacheSuffix();
                                if (stockResult.getList().get(i).getUrl().endsWith(img_cid)) {
                                    img_cid = CameraUtils2.newCacheSuffix();
                                }
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(url + "?" + img_cid);
                            } else {
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(url + "?" + CameraUtils2.newCacheSuffix());
                            }
                            break;
                        }
                    }
                }
                // Runs after failure too, so the list is redrawn whatever the outcome.
                adapter.notifyDataSetChanged();
            }

            // Upload progress is not shown; only the progress dialog from `uploadImage` marks the
            // upload as running.
            @Override
            public void notifyProgress(File file, long currentByte, long totalBytes, float progress, int networkSpeed, int notifyTimes) {
            }
        };
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("", mid);
        resultMap.put("isUpload", true);
        resultMap.put("url", ossConfig.getHost() + "/" + ossConfig.getDir() + ossConfig.getSavefile());
        downloadCallback.setParams(resultMap);
        new HttpRequest.Builder().setUrl(ossConfig.getHost()).setPath("").addParams(params)
                .setFiles(fileMap).setRequestId(ossConfig.getHost())
                .setLifecycleProvider(getTarget()).build().uploadFiles(downloadCallback);
    }
}
