/*
 * Drives the parcel stock list. It pages rows from the server into one shared
 * HttpStockManageResult and renders them through StockPostItem2Adapter. Row taps, the search-mode
 * grid popup, the side filter popup and the status tabs edit StockSearch, and loadStockPage turns
 * StockSearch into request parameters. init must run first: it prepares settings, the choice lists
 * and stockResult before it wires the RecyclerView and the refresh listeners that call
 * loadStockPage. Single-row and batch status edits post to the same edit endpoint and then trigger
 * autoRefresh. Photos move through pendingYid: callphotograph sets it, uploadPicture takes it to
 * fetch an upload config, and uploadToOss sends the file and rewrites the matching row's URL.
 */
package app.claim.reminder.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.ExpressTypeAdapter;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.LabelAdapter;
import com.renrobex.station.adapter.StockPostItem2Adapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.util.ImgUploadUtil;
import app.event.ExpressImageInfo;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.StockInfo;
import com.renrobex.station.bean.entity.StockSearch;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.PullStatus2Dialog;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.LeftSlideView;
import com.renrobex.station.widget.SpaceDecoration;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.qqtheme.framework.picker.DatePicker;

import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.ui.sign.view.FullFormView;
import app.util.PostStageUtils;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.PermissionChecker;
import app.util.CameraUtils2;
import app.util.StringUtils;
import app.util.AppActionUtils;
import app.util.DateUtils;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.core.BasePresenter;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.http.HttpRequest;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter for the stock list. The view supplies the widgets (refresh layout, list, search field,
 * count text views, tip views) and the presenter keeps the list and filter state. It is also the
 * row adapter's item-child listener, so each tap on a row sub-view arrives in onItemChildClick
 * with its adapter position.
 */
@Deprecated
public class StockManagePresenter extends BasePresenter<FullFormView, com.trello.rxlifecycle3.LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Built in initRecycler over the row list held by stockResult. Row changes in this class are
     * followed by a notify call on it, either for one item or for the whole set.
     */
    private StockPostItem2Adapter stockAdapter;
    /**
     * Current list data: rows, per-status counts and the express companies the server returned.
     * Page 1 replaces its content through copyResult, and later pages go through addResult.
     */
    private HttpStockManageResult stockResult;
    /**
     * Criteria read by loadStockPage: status, inbound or outbound date type, custom range, express
     * id, sub-account id, label, face type and the text keys. applySearchKey clears every text key
     * before it sets one.
     */
    private StockSearch stockSearch;
    /**
     * Dates held as yyyy-MM-dd strings, the shape the pickers split on. startDate/endDate hold the
     * inbound custom range, outStartDate/outEndDate the outbound one, and todayDate is the
     * pickers' upper bound. initDates sets the start values to yesterday and the end values to
     * today.
     */
    private String startDate, endDate, todayDate, outStartDate, outEndDate;
    private SimpleDateFormat sdf;
    /**
     * Date-type choices for inbound and outbound time in the filter popup. The click handlers
     * clear both lists before checking one entry, and the list that holds the check matches
     * outMode.
     */
    private ArrayList<TimeList> dateTypeList, outDateTypeList;
    /**
     * Adapters for the two date grids. selectGridItem and the click handlers refresh them after
     * the lists are rebuilt or re-checked, so both grids stay in step with the lists.
     */
    private DataTypeAdapter timeTypeAdapter, outTimeTypeAdapter;
    /**
     * selectedStatusLayout is the tab last passed to onStatusSelected, and its tag holds the
     * status code. outTimeLayout is the outbound-time section of the filter popup, hidden while
     * that tag is 1 or 4.
     */
    private LinearLayout selectedStatusLayout, outTimeLayout;
    /**
     * 筛选布局
     */
    private PopupWindow filterPopup, gridPopup;

    /**
     * True while an outbound date type is chosen. loadStockPage then sends out_date_type and the
     * out_time range names instead of date_type and the time range.
     */
    private boolean outMode = false;

    /**
     * expressList holds every express-company choice, with an entry of id -1 as the no-filter
     * default. expressShown is what the popup grid displays: either the first 9 entries or all of
     * them, so it is always a prefix of expressList.
     */
    private List<PostExpress> expressList, expressShown;
    /**
     * Search modes shown in the mode grid. rebuildVisibleGrid can drop entries from gridBeans, so
     * a position here can differ from the same mode's index in gridBeans, which findGridIndex
     * resolves.
     */
    private ArrayList<GridBean> visibleGridBeans;
    /**
     * Unix time in seconds taken when page 1 is requested. It is sent as search_end_time on that
     * page and on each later page, so load-more requests share page 1's cutoff.
     */
    private long lastRequestTime = 0L;
    /**
     * Sub-account choices. initAccountList puts an entry with zid 0 first, which loadStockPage
     * never sends, followed by the fetched sub-accounts.
     */
    private ArrayList<AccountList> accountList;
    private List<AccountList> subAccountList;
    private ArrayList<TimeList> faceTypeList;
    private List<ExpressLabelBean.LabelsDTO> labelList;
    /**
     * pageIndex is the last page that returned rows, and onLoadMore requests pageIndex + 1.
     * pageSize is both the requested page size and the threshold below which no-more-data is set.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Id of the row waiting for a photo. callphotograph sets it, uploadPicture clears it as it
     * starts, and only the retry path in uploadPicture's failure callback restores it.
     */
    private String pendingYid = null;
    private ExpressTypeAdapter expressAdapter;
    private ImagePreviewDialog imagePreviewDialog;
    /**
     * Local settings record. stockManageIndex2 keeps the chosen search mode as an index into
     * gridBeans, and accountType decides whether the sub-account filter is used.
     */
    private SettingLitepal setting;
    /**
     * Search modes built from the view's labels in init. The checked entry is the current mode,
     * and getSelectedGridIndex returns its index, or 0 when none is checked.
     */
    private List<GridBean> gridBeans;
    private ExitPullRemarksDialog remarksDialog;
    private FilterSendRecordAdapter gridAdapter;
    /**
     * Return-reason lists per express company, fetched again on each onResume. A row whose company
     * has an entry here goes through the reason dialog in dispatchStageAction before it is
     * submitted.
     */
    private List<ExpressNewResonEntity.ListBean> expressReasons = new ArrayList<>();
    private NewReasonListDialog newReasonDialog;
    /**
     * Read from the launching Intent's search extra. The next list reply, failure or cancel clears
     * it once and opens the keyboard on the search field.
     */
    private boolean searchFromIntent;
    private final String emptyString = "";
    /**
     * Popup labels for the four dates. The date-click handlers pass them to the pickers, so a pick
     * updates the label of the range being edited.
     */
    private TextView startDateView, endDateView, outStartDateView, outEndDateView;

    public StockManagePresenter(FullFormView view, com.trello.rxlifecycle3.LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read before the switch, so every branch that uses item sees the same
        // PostStage as the tapped position.
        PostStage item = stockAdapter.getItem(position);
        switch (view.getId()) {
            // 编辑信息
            case R.id.ll_item_modify:
                modifyYi(position);
                break;
            //发送短信
            case R.id.tv_sms:
                //发短信
                openDetailWithType(position, 1);
                break;
            case R.id.tv_call:
                //拨打
                openDetailWithType(position, 2);
                break;
            case R.id.iv_check:
                togglePitchOn(position);
                break;
            // 备注
            case R.id.tv_remark:
                RemarkDetail(position);
                break;
            case R.id.ll_content:
                //打开详情界面
                Intent stockDetailIntent = new Intent(getView().getActivity(), StockDetail2Activity.class);
                // PostStage is cast to Parcelable for the extra, and the detail screen is started
                // for a result.
                stockDetailIntent.putExtra("item", (Parcelable) item);
                getView().getActivity().startActivityForResult(stockDetailIntent, 16);
                break;
            case R.id.tv_speed_pull:
                //拉取
                toggleDetail2(position);
                break;
            case R.id.iv_showContent:
            case R.id.rl_showContent:
                // Expands or collapses the row's extra content and rotates its arrow: 0 to 180
                // degrees when opening, 180 back to 0 when closing, both over 300 ms. setFillAfter
                // keeps the arrow at the end angle once the animation stops.
                RelativeLayout rlShowContent =
                        (RelativeLayout) stockAdapter.getViewByPosition(position, R.id.rl_showContent);
                ImageView ivShowContent =
                        (ImageView) stockAdapter.getViewByPosition(position, R.id.iv_showContent);
                if (rlShowContent.getVisibility() == View.GONE) {
                    rlShowContent.setVisibility(View.VISIBLE);
                    RotateAnimation mShowAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    mShowAnimation.setFillAfter(true);
                    mShowAnimation.setDuration(300);
                    ivShowContent.startAnimation(mShowAnimation);
                } else {
                    rlShowContent.setVisibility(View.GONE);
                    RotateAnimation mHiddenAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    mHiddenAnimation.setFillAfter(true);
                    mHiddenAnimation.setDuration(300);
                    ivShowContent.startAnimation(mHiddenAnimation);
                }
                break;
            //修改客户信息
            case R.id.ll_groupName:
                openCustomerModify(position);
                break;
            //查看图片
            case R.id.iv_image:
            case R.id.tv_look_pic:
                LeftSlideView item_LeftSlideView =
                        (LeftSlideView) stockAdapter.getViewByPosition(position, R.id.left_slide_view);
                // The tag on the row's LeftSlideView decides the branch: a non-empty tag opens the
                // bill image preview for the row.
                if (!StringUtils.isEmpty(item_LeftSlideView.getTag().toString())) {
                    showBillImage(position);
                } else {
                    if (!PermissionChecker.isGranted(getView().getActivity())) {
                        return;
                    }
                }
                break;
            //复制单号
            case R.id.tv_ticketNo:
                // The row's ticket number is handed to AppActionUtils.copyWaybillNo together with
                // the activity.
                AppActionUtils.copyWaybillNo(getView().getActivity(),item.getTicket_no());
                break;
            default:
                break;
        }
    }

    private void modifyYi(int position) {
        // Edit dialog for one row. Back can cancel it, but a touch outside cannot. On submit, the
        // edited stage goes to editStageInfo with over_refuse 0.
        ModifyPutPostDialog modifyPutPostDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        modifyPutPostDialog.setCancelable(true);
        modifyPutPostDialog.setCanceledOnTouchOutside(false);
        modifyPutPostDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        PostStage item = stockAdapter.getItem(position);
        modifyPutPostDialog.bindStage("", item, new ModifyPutPostDialog.StageSubmitListener() {

            @Override
            public void onSubmit(PostStage item) {
                editStageInfo(item, false);
            }
        });
    }

    /**
     * 搜索方式选择弹窗
     */
    public void showSendRecordPopup(View parent) {
        // Builds the three-column search-mode grid once and reuses it. Each show notifies the
        // adapter, because visibleGridBeans may have been rebuilt by a date-type click since the
        // last show.
        int spaceSize = DensityUtils.dpToPx(getView().getActivity(), 5.0F);
        SpaceDecoration sd = new SpaceDecoration(spaceSize);
        if (gridPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView list = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);

            //三列网格布局
            list.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            list.setAdapter(gridAdapter = new FilterSendRecordAdapter(visibleGridBeans));
            list.addItemDecoration(sd);
            gridAdapter.setOnItemClickListener((adapter, v, position) -> onSendRecordItemSelected(adapter, v, position));
            // A tap on the mask area behind the grid closes the popup.
            maskView.setOnClickListener(v -> dismissGridPopup(v));
            // Focusable popup at full width with wrap-content height and a transparent background.
            gridPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable mWeiZhi = new ColorDrawable(Color.TRANSPARENT);
            gridPopup.setBackgroundDrawable(mWeiZhi);
            gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The dismiss listener turns the arrow back only while a view is still
                    // attached, so rotateArrow(true) after each show and rotateArrow(false) on
                    // dismiss keep the arrow in step with the popup.
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        gridPopup.showAsDropDown(parent);
        rotateArrow(true);
    }

    /**
     * Ends the loading UI after a list or edit request. While the refresh layout is idle it
     * dismisses the blocking progress dialog; otherwise finishListRefresh closes the refresh or
     * load-more animation. Both paths set no-more-data when the count argument is below pageSize:
     * with pageSize 10, a total of 7 or the -1 passed on errors sets it, and a total of 25 clears
     * it.
     */
    private void updateListState(int nowPage, int totalPage) {
        if (getView() == null || getView().getRefreshLayout() == null) return;
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (totalPage < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishListRefresh(nowPage, totalPage);
        }
    }

    /**
     * Page 1 finishes the pull-to-refresh and scrolls the list back to the top. Any other page
     * number, including the 0 that the status-edit callbacks pass, finishes a load-more. The int
     * argument of finishRefresh and finishLoadMore is the library's delay in milliseconds.
     */
    private void finishListRefresh(int nowPage, int totalPage) {
        if (nowPage == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (totalPage < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getImageList().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (totalPage < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    private void dismissGridPopup(View v) {
        gridPopup.dismiss();
    }

    /**
     * 获取列表
     */
    public void loadStockPage(final int page, boolean show) {
        // A new first page takes a fresh cutoff time, and deeper pages reuse the stored one, so
        // search_end_time stays the same through one paging run.
        if (page == 1) {
            lastRequestTime = System.currentTimeMillis() / 1000L;
        }
        // Removes any cached entry under the request id used below before the request is built.
        HttpRequest.removeCache("newstage/getAll");
        // The blocking dialog is shown only when show is true and the refresh layout is idle;
        // during pull-to-refresh or load-more the layout's own indicator is already running.
        if (show && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2(emptyString, false, true);
        }
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // On cancel or failure, page 1 empties the list and counts while deeper pages keep
                // what is already loaded. The -1 total marks no more data.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                updateListState(page, -1);
                if (page == 1) {
                    clearStockList();
                }
                if (searchFromIntent) {
                    searchFromIntent = false;
                    showSoftKeyboard();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (StringUtils.isEmpty(message)) {
                    message = emptyString;
                }
                getView().showError(message);
                updateListState(page, -1);
                if (page == 1) {
                    clearStockList();
                }
                if (searchFromIntent) {
                    searchFromIntent = false;
                    showSoftKeyboard();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                // Any reply clears the changed flag, so the next load-more continues from
                // pageIndex instead of restarting at page 1.
                stockSearch.isChange = false;

                // An unsuccessful or missing reply is handled like a failure: the list state is
                // closed with -1, and on page 1 the rows and counts are cleared.
                if (result == null || !result.isSuccessfully()) {
                    //失败
                    updateListState(page, -1);
                    if (page == 1) {
                        clearStockList();
                    }
                } else {
                    //成功
                    if (result.getData() == null) {
                        updateListState(page, -1);
                    } else {
                        // Page 1 replaces the stored result and refreshes the counts. An empty
                        // first page calls the view's reloadData. A non-empty one clears the input
                        // and resets the selection tip, select-all image and title, since the
                        // previous check marks belonged to replaced rows.
                        if (page == 1) {
                            List<PostStage> listCopy = result.getData().getList();
                            stockResult.copyResult(result.getData());
                            if (listCopy == null || listCopy.size() == 0) {
                                getView().reloadData();
                            } else {
                                getView().clearInput();
                                TextView tip_View = getView().getTipView();
                                TextView icon_View = getView().getTitleView();
                                ImageView imageView = getView().getImageView();
                                if (tip_View != null) {
                                    tip_View.setText(emptyString);
                                    imageView.setSelected(false);
                                    icon_View.setVisibility(View.GONE);
                                }
                            }
                            updateStockCounts();
                        } else {
                            // Later pages are merged into the same result object, and the adapter,
                            // which was built over its row list, is notified right after.
                            stockResult.addResult(result.getData());
                        }
                        stockAdapter.notifyDataSetChanged();
                        updateListState(page, result.getData().getTotal());
                        // pageIndex only moves when rows arrived, so an empty load-more page
                        // leaves the next request at the same page number.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            pageIndex = page;
                        }
                        // Passes the row list to PostStage.updateResultMark, then rebuilds the
                        // express filter list from the result's express data.
                        refreshResultMarks();
                    }
                    syncExpressList();
                }
                if (searchFromIntent) {
                    searchFromIntent = false;
                    showSoftKeyboard();
                }
            }

            // Parses the raw body with a lenient Gson. Empty text yields null, which onSucceeded's
            // null-data check turns into the -1 list state.
            @Override
            public HttpStockManageResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return (new GsonBuilder().setLenient().create()).fromJson(data, new TypeToken<HttpStockManageResult>() {
                    }.getType());
                }
                return null;
            }


        };
        // Request body: page, page size, the shared cutoff time and the status, then either
        // date_type or out_date_type depending on outMode.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);//页数
        params.put("num", pageSize);//每页大小
        params.put("search_end_time", lastRequestTime);//last request time
        params.put("status", stockSearch.status);//状态
        if (outMode) {
            params.put("out_date_type", stockSearch.out_date_type);
        } else {
            params.put("date_type", stockSearch.date_type);
        }
        // A custom range (type 7) sends the StockSearch start and end under the inbound or
        // outbound names. Both modes read the same stored range, which applyFilter and
        // onStatusSelected fill from that mode's own dates.
        if (stockSearch.date_type == 7 && !outMode) {
            //自定义时间
            params.put("time_star", stockSearch.getStartTime());//开始日期
            params.put("time_end", stockSearch.getEndTime());//结束日期
        }
        if (stockSearch.out_date_type == 7 & outMode) {
            //自定义时间
            params.put("out_time_star", stockSearch.getStartTime());//开始日期
            params.put("out_time_end", stockSearch.getEndTime());//结束日期
        }
        // Optional filters are sent only when set: no eid for empty or -1, no zid for 0, and no
        // label_name for an empty label. is_third is sent on every request.
        if (!StringUtils.isEmpty(stockSearch.getEid()) && !StringUtils.isEqual("-1", stockSearch.getEid())) {
            params.put("eid", stockSearch.getEid());//快递公司ID
        }
        if (!StringUtils.isEqual("0", stockSearch.getZid())) {
            params.put("zid", stockSearch.getZid());//子账号
        }
        if (!StringUtils.isEmpty(stockSearch.getLabelName()) && !StringUtils.isEqual("", stockSearch.getLabelName())) {
            params.put("label_name", stockSearch.getLabelName());//标签
        }
        params.put("is_third", stockSearch.getIs_third());

        // At most one text key is sent, taken in this order: full mobile, ticket number, send
        // number, free search key, last four of mobile, last four of ticket, fuzzy send number,
        // name. A later key is dropped if an earlier one is non-empty.
        if (!StringUtils.isEmpty(stockSearch.mobile)) {
            params.put("mobile", stockSearch.mobile);//手机号码
        } else if (!StringUtils.isEmpty(stockSearch.ticket_no)) {
            params.put("ticket_no", stockSearch.ticket_no);//快递运单
        } else if (!StringUtils.isEmpty(stockSearch.send_no)) {
            params.put("send_no", stockSearch.send_no);
        } else if (!StringUtils.isEmpty(stockSearch.search_key)) {
            params.put("search_key", stockSearch.search_key);
        } else if (!StringUtils.isEmpty(stockSearch.mobile_four)) {
            params.put("mobile_four", stockSearch.mobile_four);//手机号后四位
        } else if (!StringUtils.isEmpty(stockSearch.ticket_four)) {
            params.put("ticket_four", stockSearch.ticket_four);//快递运单号后四位
        } else if (!StringUtils.isEmpty(stockSearch.send_no_like)) {
            params.put("send_no_like", stockSearch.send_no_like);//模糊搜索
        } else if (!StringUtils.isEmpty(stockSearch.name)) {
            params.put("name", stockSearch.name);//姓名
        }

        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/getAll").addParams(params)
                .post().setRequestId("newstage/getAll").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    private void refreshResultMarks() {
        // Runs only when rows exist, and passes the whole row list to PostStage.updateResultMark
        // with true.
        if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() != 0) {
            PostStage.updateResultMark(stockResult.getList(), true);
        }
    }

    /**
     * 更新统计数
     */
    public void updateStockCounts() {

        // Fills the five count views by index: all_num, unpull_num, qpull_num, tpull_num and
        // pro_num go to indexes 0 to 4. A missing StockInfo shows an asterisk in each view, which
        // clearStockList relies on after it nulls the count.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        StockInfo count = stockResult.getCount();
        if (count == null) {
            getView().getTextView(0).setText("*");
            getView().getTextView(1).setText("*");
            getView().getTextView(2).setText("*");
            getView().getTextView(3).setText("*");
            getView().getTextView(4).setText("*");
        } else {
            getView().getTextView(0).setText(emptyString + count.getAll_num());
            getView().getTextView(1).setText(emptyString + count.getUnpull_num());
            getView().getTextView(2).setText(emptyString + count.getQpull_num());
            getView().getTextView(3).setText(emptyString + count.getTpull_num());
            getView().getTextView(4).setText(emptyString + count.getPro_num());
        }
    }

    /**
     * 上传图片
     */
    public void uploadPicture(File file) {
        // Needs a pending row id and an existing file; otherwise it returns without a request.
        if (StringUtils.isEmpty(pendingYid) || file == null || !file.exists()) {
            return;
        }
        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        // The pending id goes into the request, and pendingYid is cleared at once, so a second
        // call without a new capture returns at the first check.
        params.put("", pendingYid);
        pendingYid = null;
        // Inside these callbacks, params is the map given to callback.setParams below, holding the
        // row id and the File. The posted fields do not include the File.
        ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError(emptyString);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = emptyString;
                }
                String yid = emptyString;
                File file = null;
                if (params != null) {
                    if (params.containsKey("")) {
                        yid = params.get("").toString();
                    }
                    if (params.containsKey("file")) {
                        file = (File) params.get("file");
                    }

                }
                // When the id and the file are still known, pendingYid is restored and a dialog
                // offers to resend. The File travels as the dialog's data object and goes back
                // into uploadPicture on confirm, while cancel drops the pending id.
                if (!StringUtils.isEmpty(yid) && file != null && file.exists()) {
                    pendingYid = yid;
                    String msgRe = message + ",是否重新提交?";
                    new MessageDialog(getView().getActivity()).showPlainMessage("", msgRe, "", "", new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object objData) {
                            onComplete();
                            if (objData != null && objData instanceof File) {
                                File reFile = (File) objData;
                                if (reFile != null && reFile.exists()) {
                                    uploadPicture(reFile);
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
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    //失败
                    getView().dismissProgress();
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                } else {
                    //成功
                    String yid = emptyString;
                    File file = null;
                    if (params != null) {
                        if (params.containsKey("")) {
                            yid = params.get("").toString();
                        }
                        if (params.containsKey("file")) {
                            file = (File) params.get("file");
                        }
                    }
                    // Success needs the upload config plus the id and the file. A progress dialog
                    // then covers the file transfer in uploadToOss, which receives the id, the
                    // config and the file.
                    if (result.getData() == null || StringUtils.isEmpty(yid) || file == null || !file.exists()) {
                        getView().dismissProgress();
                        getView().showError(emptyString);
                    } else {
                        onComplete();
                        getView().showDialog2(emptyString, false, false);
                        uploadToOss(params.get("").toString(), result.getData().getConfig(), file);
                    }
                }
            }

            @Override
            public HttpOSSResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return (new GsonBuilder().setLenient().create()).fromJson(data, new TypeToken<HttpOSSResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // Separate map for the callbacks only. It carries the row id and the File object so that
        // failure and success handlers can retry or continue with the same photo.
        Map<String, Object> newParams = new HashMap<>();
        newParams.put("", params.get("").toString());
        newParams.put("file", file);
        callback.setParams(newParams);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("upload/ymiandan")
                .addParams(params).post().setRequestId("upload/ymiandan")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    @Override
    public void onRefresh() {
        // Drops cached entries for the list and edit requests, then clears the whole request
        // cache.
        HttpRequest.removeCache("newstage/getAll");
        HttpRequest.removeCache("newstage/editPull");
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        // Releases presenter state: clears the search keys and drops StockSearch, closes an open
        // preview or remarks dialog, empties the row and express lists before dropping them, and
        // nulls the adapter, pending id and settings.
        super.onDestroy();
        if (stockSearch != null) {
            stockSearch.setMobile_four(null);
            stockSearch.setMobile(null);
            stockSearch.setEid(null, null);
            stockSearch.setTicket_no(null);
            stockSearch.setSend_no(null);
            stockSearch.setName(null);
            stockSearch.setSearch_key(null);
            stockSearch = null;
        }
        if (imagePreviewDialog != null) {
            if (imagePreviewDialog.isShowing()) {
                imagePreviewDialog.cancel();
            }
            imagePreviewDialog = null;
        }
        if (remarksDialog != null) {
            if (remarksDialog.isShowing()) {
                remarksDialog.dismiss();
            }
            remarksDialog = null;
        }
        if (stockResult != null) {
            if (stockResult.getList() != null) {
                stockResult.getList().clear();
                stockResult.setList(null);
            }
            if (stockResult.getExpress() != null) {
                stockResult.getExpress().clear();
                stockResult.setExpress(null);
            }
            stockResult = null;
        }
        if (expressList != null) {
            expressList.clear();
            expressList = null;
        }
        stockAdapter = null;
        pendingYid = null;
        setting = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loads pause with the screen and resume with it. Both calls run only on the main
        // thread.
        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            com.bumptech.glide.Glide.with(getView().getActivity()).pauseRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            com.bumptech.glide.Glide.with(getView().getActivity()).resumeRequests();
        }
        // Return reasons are fetched again on every resume, so dispatchStageAction and the batch
        // dialog see the current list.
        loadExpressReasons();
    }

    /**
     * 显示备注内容
     */
    public void RemarkDetail(int position) {
        // The position must be inside the loaded rows. A new remarks dialog opens with the row's
        // id, remark and position unless one is already showing, so repeated taps do not stack
        // dialogs.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }

        if (remarksDialog == null || !remarksDialog.isShowing()) {
            remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
            remarksDialog.showRemarks(stockResult.getList().get(position).getYid(),
                    stockResult.getList().get(position).getRemark(), position);
        }
    }

    public void rotateArrow(boolean show) {
        // Called with true after showSendRecordPopup shows the grid and with false from its
        // dismiss listener, so the header arrow follows the popup's open state.
        ImageView ivSelectBoxDown = getView().getIconView();
        if (show) {
            //图标顺时针旋转180度
            RotateAnimation mShowAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);//当前位置为中心
            mShowAnimation.setFillAfter(true); //设置动画结束后，停留在结束位置
            mShowAnimation.setDuration(300);
            ivSelectBoxDown.startAnimation(mShowAnimation);
        } else {
            //逆时针旋转
            RotateAnimation mHiddenAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);//当前位置为中心
            mHiddenAnimation.setFillAfter(true);
            mHiddenAnimation.setDuration(300);
            ivSelectBoxDown.startAnimation(mHiddenAnimation);
        }
    }

    /**
     * 获取选择的下标
     */
    public int findGridIndex(int position) {
        // Maps a position in visibleGridBeans to the index of the same title in gridBeans, the
        // index the saved setting, updateSearchHint and applySearchKey use. Example: if visible
        // entry 2 sits at gridBeans index 3 because an earlier entry is hidden, it returns 3. A
        // title with no match gives 0.
        GridBean gridBean = visibleGridBeans.get(position);
        int findPosition = 0;
        for (int i = 0; i < gridBeans.size(); i++) {
            GridBean item = gridBeans.get(i);
            if (item.getTitle().equals(gridBean.getTitle())) {
                findPosition = i;
                break;//找到也要跳出
            }
        }
        return findPosition;
    }

    public void sendSelectedStock() {
        // Needs loaded rows; otherwise an error is shown and nothing starts.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showError(emptyString);
            return;
        }

        // Collects checked rows whose mtype is not 1. With none left, a prompt asks the user to
        // pick rows first.
        List<PostStage> selectedList = new ArrayList<>();
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn() && stockResult.getList().get(i).getMtype() != 1) {
                selectedList.add(stockResult.getList().get(i));
            }
        }
        if (selectedList.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }
        // The exclusion strategy skips every field for which ParamFilter.isNotReservedField
        // returns true, and any field without a name, so the JSON keeps only the fields that check
        // lets through.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f != null && f.getName() != null) {
                    return ParamFilter.isNotReservedField(f.getName());
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        String selectedListString = gson.toJson(selectedList);
        Intent sendIntent = new Intent(getView().getActivity(), SendReminderActivity.class);
        // The JSON is stored in the ParamFilter singleton, not in the Intent, and
        // SendReminderActivity is started for a result.
        ParamFilter.getInstance().setText(selectedListString);
        getView().getActivity().startActivityForResult(sendIntent, 17);
    }

    private void callphotograph(int position) {
        // Records the row id as pendingYid before launching the camera, so uploadPicture and
        // getPendingStage later know which row the photo belongs to. Rows without an id are
        // ignored.
        if (!(stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)) {
            if (!StringUtils.isEmpty(stockResult.getList().get(position).getYid())) {
                pendingYid = stockResult.getList().get(position).getYid();
                CameraUtils2.takePhoto(getView().getActivity(), 164);
            }
        }
    }

    /**
     * 拨打收件人电话
     */
    private void callPhone(int position) {
        // Only numbers that PhoneUtils.isMobile accepts get the call dialog. Confirming sends
        // ACTION_CALL with a tel: URI, which places the call directly instead of opening the
        // dialer, and then closes the dialog.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        String mobile = stockResult.getList().get(position).getMobile();
        if (!PhoneUtils.isMobile(mobile)) {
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
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                getView().getActivity().startActivity(intent);
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }

    /**
     * 查看面单图片
     */
    private void showBillImage(int position) {
        // Reuses one preview dialog: it is shown if hidden and then loads the row's URL. A row
        // without a URL, or a position outside the loaded rows, does nothing.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        String url = stockResult.getList().get(position).getUrl();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(getView().getActivity());
        }
        if (!imagePreviewDialog.isShowing()) {
            imagePreviewDialog.show();
        }
        imagePreviewDialog.showImageUrl(url);
    }

    /**
     * 切换单条记录的选中状态并刷新选中数量
     */
    private void togglePitchOn(int position) {
        // Flips the row's check mark, reveals the cancel and send controls, and recounts checked
        // rows over the whole list. None checked clears the tip and hides the title. All checked
        // marks the select-all image. Otherwise the image is unmarked; for example, 3 of 10
        // checked puts 3 followed by a closing parenthesis in the tip.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        PostStage stage = stockResult.getList().get(position);
        stage.setPitchOn(!stage.isPitchOn());
        getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.VISIBLE);
        stockAdapter.notifyItemChanged(position);
        int pitchCount = 0;
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                pitchCount++;
            }
        }
        TextView tip_View = getView().getTipView();
        TextView icon_View = getView().getTitleView();
        ImageView imageView = getView().getImageView();
        if (pitchCount == 0) {
            tip_View.setText(emptyString);
            imageView.setSelected(false);
            icon_View.setVisibility(View.GONE);
        } else if (pitchCount == stockResult.getList().size()) {
            tip_View.setText(emptyString + stockResult.getList().size() + ")");
            imageView.setSelected(true);
        } else {
            tip_View.setText(emptyString + pitchCount + ")");
            imageView.setSelected(false);
        }
    }

    public int getSelectedGridIndex() {
        // Index in gridBeans of the first checked mode, or 0 when none is checked. The search
        // field, the keyboard input type and applySearchKey all use this index.
        for (int i = 0; i < gridBeans.size(); i++) {
            GridBean item = gridBeans.get(i);
            if (item.isCheck()) {
                return i;
            }
        }
        return 0;
    }

    public void selectTimeType(int type) {
        // Clears both date lists, then checks the first inbound entry with the given type. A type
        // missing from dateTypeList leaves nothing checked. Neither outMode nor StockSearch is
        // changed.
        for (TimeList l : dateTypeList) {
            l.setCheck(false);
        }
        for (TimeList l : outDateTypeList) {
            l.setCheck(false);
        }
        for (TimeList l : dateTypeList) {
            if (l.getDate_type() == type) {
                l.setCheck(true);
                break;
            }
        }
    }

    /**
     * 获取子账号列表
     */
    public void loadSubAccountList() {
        // Fetches sub-accounts, then rebuilds accountList with the default entry first. A
        // successful reply without a sub list keeps the previous subAccountList for that rebuild.
        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {

                if (result == null || !result.isSuccessfully()) {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(emptyString);
                    } else {
                        getView().showError(result.getMessage());
                    }
                } else {
                    //成功
                    if (result.getData() != null && result.getData().getSubList() != null) {
                        subAccountList = result.getData().getSubList();

                    }
                    initAccountList();
                }
            }

            @Override
            public HttpStockManageResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return (new GsonBuilder().setLenient().create()).fromJson(data, new TypeToken<HttpStockManageResult>() {
                    }.getType());
                }
                return null;
            }
        };
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/subList")
                .post().setRequestId("stage/subList").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    public void selectGridItem(int position) {
        // Marks the chosen mode in both mode lists by title. The lists share GridBean objects, so
        // the second loop mostly refreshes the visible check marks.
        GridBean selected = visibleGridBeans.get(position);
        for (GridBean dto : gridBeans) {
            if (selected.getTitle().equals(dto.title)) {
                dto.setCheck(true);
            } else {
                dto.setCheck(false);
            }
        }
        for (int i = 0; i < visibleGridBeans.size(); i++) {
            if (i == position) {
                visibleGridBeans.get(i).setCheck(true);
            } else {
                visibleGridBeans.get(i).setCheck(false);
            }
        }

        // Whether an inbound or an outbound date entry is checked is recorded before the lists are
        // rebuilt, because the rebuild creates every entry unchecked.
        boolean found = false, foundOut = false;
        for (TimeList l : dateTypeList) {
            if (l.isCheck()) {
                found = true;
                break;
            }
        }
        for (TimeList l : outDateTypeList) {
            if (l.isCheck()) {
                foundOut = true;
                break;
            }
        }

        int dateType = stockSearch.getDate_type();
        // For the mode whose title equals the literal tested here, the short lists (types 5, 1, 2)
        // are used and a current type 6 or 7 falls back to 5. Other modes get the full lists,
        // which include 6 and 7. Example: date type 7 with an inbound check becomes 5, and the
        // first short entry is checked.
        if ("".equals(selected.getTitle())) {
            initDateTypeShort();
            initOutDateTypeShort();
            if (dateType == 6 || dateType == 7) {
                dateType = 5;
            }
        } else {
            initOutDateTypeList();
            initDateTypeList();
        }
        // Only the list that held a check gets it back, on the entry matching dateType. The
        // resolved type is then stored as the inbound date_type.
        if (found) {
            for (TimeList v : dateTypeList) {
                v.setCheck(v.getDate_type() == dateType);
            }
        } else if (foundOut) {
            for (TimeList v : outDateTypeList) {
                v.setCheck(v.getDate_type() == dateType);
            }
        }
        stockSearch.setDate_type(dateType);
        if (timeTypeAdapter != null) {
            timeTypeAdapter.notifyDataSetChanged();
        }
        if (outTimeTypeAdapter != null) {
            outTimeTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开客户信息修改界面
     */
    public void openCustomerModify(int position) {
        // Customer editing opens only for rows whose number is a mobile or landline per
        // PhoneUtils. The screen is started for a result with the position and number, plus what
        // the row's role provides.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        PostStage item = stockAdapter.getItem(position);
        if (!(PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isLandline(item.getMobile()))) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        //通知改变信息
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", item.getMobile());

        // A nick name is sent only together with a customer id, and a group name only with a group
        // id. A local id is added only when the role record is saved.
        if (item.getRole() != null) {
            //客户ID
            if (!StringUtils.isEmpty(item.getRole().getCid())) {
                intent.putExtra("cid", item.getRole().getCid());
                if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                    intent.putExtra("nickName", item.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getGid())) {
                intent.putExtra("gid", item.getRole().getGid());
                if (!StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    intent.putExtra("group_name", item.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getRemark())) {
                intent.putExtra("remark", item.getRole().getRemark());
            }
            if (item.getRole().isSaved()) {
                intent.putExtra("localId", item.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }

    //显示结束日期选择框
    public void showEndDatePicker(TextView view) {
        // Opens a date picker bounded by the fixed start set in setRangeStart and by today, with
        // the active mode's stored end date preselected. The stored value must be yyyy-MM-dd so
        // splitting on - yields year, month and day.
        DatePicker picker = new DatePicker(getView().getActivity());
        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String old_date = null;
        if (outMode) {
            old_date = outEndDate;
        } else {
            old_date = endDate;
        }
        String endData[] = old_date.split("-");
        picker.setRangeStart(2010, 1, 1);
        String endData2[] = todayDate.split("-");
        picker.setRangeEnd(Integer.valueOf(endData2[0]), Integer.valueOf(endData2[1]), Integer.valueOf(endData2[2]));
        picker.setSelectedItem(Integer.valueOf(endData[0]), Integer.valueOf(endData[1]), Integer.valueOf(endData[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String s, String s1, String s2) {
                // The pick is stored with dashes into the outbound or inbound end date, matching
                // outMode at the moment of the pick, and the label text is built from the three
                // parts.
                if (outMode) {
                    outEndDate = s + "-" + s1 + "-" + s2;
                } else {
                    endDate = s + "-" + s1 + "-" + s2;
                }
                view.setText(s + "" + s1 + "" + s2 + "");
            }
        });
        picker.show();
    }

    //显示开始日期选择框
    public void showStartDatePicker(TextView view) {
        // Same as the end picker but for the start date. A NumberFormatException while parsing
        // today or the stored date is caught, leaving whatever range and selection were set before
        // it.
        DatePicker picker = new DatePicker(getView().getActivity());

        picker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker.setRangeStart(2010, 1, 1);
        try {
            String endData2[] = todayDate.split("-");
            picker.setRangeEnd(Integer.valueOf(endData2[0]), Integer.valueOf(endData2[1]), Integer.valueOf(endData2[2]));
            String old_date = null;
            if (outMode) {
                old_date = outStartDate;
            } else {
                old_date = startDate;
            }

            String startData[] = old_date.split("-");

            picker.setSelectedItem(Integer.valueOf(startData[0]), Integer.valueOf(startData[1]), Integer.valueOf(startData[2]));
        } catch (NumberFormatException nu) {

        }
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String s, String s1, String s2) {
                if (outMode) {
                    outStartDate = s + "-" + s1 + "-" + s2;
                } else {
                    startDate = s + "-" + s1 + "-" + s2;
                }
                view.setText(s + "" + s1 + "" + s2 + "");
            }
        });
        picker.show();
    }

    /**
     * Handles the quick pull button by row type: type 1 is marked out with type 2, type 2 asks for
     * confirmation and submits type 4, and any other type opens the status dialog for that row.
     */
    private void toggleDetail2(int position) {
        String curType = stockResult.getList().get(position).getType();
        String curMobile = stockResult.getList().get(position).getMobile();

        if (curType.equals("1")) {
            //拉取
            int countNum = 0;
            for (PostStage postStage1 : stockResult.getList()) {
                if (postStage1.getMobile().equals(curMobile) && postStage1.getType().equals("1")) {
                    countNum++;
                }
            }
            // While searching by the last four digits, a second unpulled row with the same
            // unmasked number makes the full number the search text and selects the first visible
            // mode. The limit is raised to 11 first because InputFilters also apply to setText, so
            // a limit of 4 would cut the number. The pull is submitted either way.
            if (!StringUtils.isEmpty(stockSearch.getMobile_four()) && countNum > 1) {
                if (!curMobile.contains("*")) {
                    stockSearch.setMobile(curMobile);
                    getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    getView().getCompleteEdit().setText(curMobile);
                    getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    selectGridItem(0);
                    getView().showError("该手机号还有其他未取件，请做处理");
                }
            }
            submitPull(stockResult.getList().get(position), 2);

        } else if (curType.equals("2")) {
            //回待出库
            final MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(false);
            messageDialog.showPlainMessage("", "是否更改为\"待出库\"状态", "", "", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object objData) {
                    submitPull(stockResult.getList().get(position), 4);
                }
            }, null, null);
        } else {
            showPullStatus(position);
        }
    }


    /**
     * 修改出库状态
     */
    public void submitPull(PostStage stage, int type) {
        // Types 2 and 3 on a row whose over-time flag is set are not sent; the copy-link dialog
        // from PostStageUtils opens instead. Every other case goes to sendStageEdit without a
        // reason.
        boolean intercept = (type == 2 || type == 3) && stage.getOverTime();
        if (!intercept) {
            sendStageEdit(stage, type, "");
        } else {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        }
    }

    /**
     * 校验起止日期
     */
    public boolean checkDateRange(String startData, String endData) {
        // Validates a custom range: both strings must parse with sdf, the start must not be after
        // the end, and both must fall in the same calendar month per monthKey. Each check shows
        // its own toast and returns false, and a parse failure shows the empty-time toast.
        Date newStart = null;
        Date newEnd = null;
        try {
            newStart = sdf.parse(startData);
            newEnd = sdf.parse(endData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (newStart == null || newEnd == null) {
            getView().showToast("时间不能为空");
            return false;
        }
        if (newStart.getTime() > newEnd.getTime()) {
            getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        } else {
            if (monthKey(newStart) != monthKey(newEnd)) {
                getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Packs the year and zero-based month into year*100+month, so two dates give equal keys only
     * when they share year and month. The last day of one month and the first day of the next
     * always give different keys.
     */
    public int monthKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return (year * 100) + month;
    }

    /**
     * 编辑信息
     */
    public void editStageInfo(PostStage stage, boolean enableOverTime) {
        // Posts one row's edited fields with type 2, where enableOverTime becomes over_refuse 1 or
        // 0. The reply is handled by StageEditCallback, which receives this presenter, the
        // activity and the stage.
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2(emptyString, false, false);
        StageEditCallback callback = new StageEditCallback(this, getView().getActivity(), stage);
        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("mtype", stage.getMtype());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());
        params.put("ticket_no", stage.getTicket_no());
        params.put("eid", stage.getEid());
        params.put("over_refuse", enableOverTime ? 1 : 0);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/editInfo")
                .addParams(params).post().setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 显示拉取状态
     */
    public void showPullStatus(int position) {

        // Status dialog for one row. Stage 6 opens one of two scan activities, chosen by
        // AppSettings.isOutStockOld. Any other stage is submitted for the position the dialog
        // reports, after that position is checked against the loaded rows.
        PullStatus2Dialog status2Dialog = new PullStatus2Dialog(getView().getActivity());
        status2Dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int stage) {
                if (stockResult == null || stockResult.getList() == null ||
                        stockResult.getList().size() == 0 || stockResult.getList().size() <= position) {
                    return;
                }
                if (stage == 6) {
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivity(intent);
                } else {
                    submitPull(stockResult.getList().get(position), stage);
                }
            }
        });

        // The dialog's preset status is the search status unless the row has a numeric type other
        // than 1, in which case the row type wins. Example: a row of type 3 opens with type 3 and
        // status 3, while type 1 keeps the search status and passes type 1.
        int status = stockSearch.status;
        int type = -1;
        if (position >= 0) {
            if (!(stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)) {
                if (PhoneUtils.isNumeric(stockResult.getList().get(position).getType())) {
                    type = Integer.valueOf(stockResult.getList().get(position).getType());
                    if (type != 1) {
                        status = type;
                    }
                }
            }
        }
        status2Dialog.showWithStatus(type, position, status);
    }

    /**
     * 批量标记出库状态
     */
    public void showPullStatusDialog() {
        // Batch status dialog, opened with position -1. Stage 6 starts a scan activity for a
        // result; the other stages act on every checked row.
        PullStatus2Dialog location = new PullStatus2Dialog(getView().getActivity());
        location.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int stage) {
                if (stage == 6) {
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivityForResult(intent, 17);
                } else {
                    if (stockResult == null || stockResult.getList() == null ||
                            stockResult.getList().size() == 0) {
                        return;
                    }
                    if (stockResult.getList().size() <= position) {
                        return;
                    }
                    // Nothing is sent when no row is checked; a prompt asks the user to mark rows
                    // first.
                    int arrayNum = 0;
                    for (PostStage p : stockResult.getList()) {
                        if (p.isPitchOn()) {
                            arrayNum++;

                        }
                    }
                    if (arrayNum == 0) {
                        getView().showError("请先选择需要标记的出库件");
                        return;
                    } else {
                        if (position == -1) {
                            // Builds the id list as yid|create_time pairs, each followed by a
                            // comma, the same pair format sendStageEdit sends for one row. It also
                            // collects checked rows whose eid has a return-reason entry, and b
                            // records whether any did.
                            int i = 0;
                            StringBuilder sBuilder = new StringBuilder();
                            List<PostStage> nowItems = new ArrayList<>();
                            boolean b = false;
                            for (PostStage postStage : stockResult.getList()) {
                                if (postStage.isPitchOn()) {
                                    i++;
                                    sBuilder.append(postStage.getYid() + "|" + postStage.getCreate_time() + ",");

                                    for (ExpressNewResonEntity.ListBean lb : expressReasons) {

                                        if (!TextUtils.isEmpty(lb.getEid())) {
                                            if (lb.getEid().equals(postStage.getEid())) {
                                                b = true;
                                                nowItems.add(postStage);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // With more than one checked row, at least one of them reason-enabled
                            // and stage 3, the batch is refused with a message. A single
                            // reason-enabled row with stage 3 goes through dispatchStageAction for
                            // its reason dialog. Everything else is sent in bulk once the trailing
                            // comma is removed, so a|t1,b|t2, becomes a|t1,b|t2.
                            if (i <= 1 || !b || stage != 3) {
                                if (i == 1 &&
                                        b && stage == 3) {
                                    //单个代收信息并且选择退回
                                    dispatchStageAction(getView().getActivity(), nowItems.get(0), stage);
                                } else {
                                    String ord = emptyString;
                                    if (!TextUtils.isEmpty(sBuilder.toString()) &&
                                            (sBuilder.lastIndexOf(",") + 1) == sBuilder.length()) {
                                        ord = sBuilder.deleteCharAt(sBuilder.lastIndexOf(",")).toString();
                                    } else {
                                        ord = sBuilder.toString();
                                    }
                                    handleBatchOperation(stockResult.getList(), ord, stage);
                                }
                            } else {
                                //代收并且,选择了退回
                                final MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                                messageDialog.setCanceledOnTouchOutside(false);
                                messageDialog.setCancelable(false);
                                messageDialog.showPlainMessage("", "已开通待签收功能的记录暂不支持批量退件,请将已开通待签收的记录逐个退件", "",
                                        "", new MessageDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(Object objData) {
                                                messageDialog.dismiss();
                                            }
                                        }, null, null);
                            }
                        }
                    }
                }
            }
        });
        location.showWithStatus(-1, -1, stockSearch.status);
    }

    /**
     * 筛选界面
     */
    public void showFilterPopup(View parent) {
        // Builds the filter drawer once: date types, custom ranges, express companies, labels,
        // sub-accounts and face types, each as a three-column grid whose click handler edits the
        // shared model list. The express, label and account grids show their first 9 items with a
        // toggle when there are more than 9.
        int spaceSize = DensityUtils.dpToPx(getView().getActivity(), 5.0F);
        SpaceDecoration sd = new SpaceDecoration(spaceSize);
        final ForegroundColorSpan span = new ForegroundColorSpan(getView().getActivity().getResources().getColor(R.color.colorPrimaryDark));
        final RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        if (filterPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_stock_manage_list, null);
            //隐藏快递类型布局
            View mLlPackageType = contentView.findViewById(R.id.ll_package_type);
            mLlPackageType.setVisibility(View.GONE);
            TextView startReminderView = contentView.findViewById(R.id.tv_start_time_reminder);

            TextView endReminderView = contentView.findViewById(R.id.tv_end_time_reminder);

            startReminderView.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
            endReminderView.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");

            RecyclerView rvDataTime = contentView.findViewById(R.id.rv_data_time);
            RecyclerView outRecyclerView = contentView.findViewById(R.id.rv_data_out_time);
            outTimeLayout = contentView.findViewById(R.id.ll_out_time);
            LinearLayout timeStartEndLayout = contentView.findViewById(R.id.ll_time);
            LinearLayout timeStartEndLayout1 = contentView.findViewById(R.id.ll_time1);
            RelativeLayout layoutEndTime = contentView.findViewById(R.id.rl_end_time);
            RelativeLayout layoutEndTime1 = contentView.findViewById(R.id.rl_end_time1);
            RelativeLayout layoutStartTime = contentView.findViewById(R.id.rl_start_time);
            RelativeLayout layoutStartTime1 = contentView.findViewById(R.id.rl_start_time1);
            startDateView = contentView.findViewById(R.id.tv_start_time);
            outStartDateView = contentView.findViewById(R.id.tv_start_time1);
            endDateView = contentView.findViewById(R.id.tv_end_time);
            outEndDateView = contentView.findViewById(R.id.tv_end_time1);

            String start_date[] = startDate.split("-");
            startDateView.setText(start_date[0] + "" + start_date[1] + "" + start_date[2] + "");
            String end_date[] = endDate.split("-");
            endDateView.setText(end_date[0] + "" + end_date[1] + "" + end_date[2] + ""); //时间

            String start_date1[] = outStartDate.split("-");
            String end_date1[] = outEndDate.split("-");
            outStartDateView.setText(start_date1[0] + "" + start_date1[1] + "" + start_date1[2] + "");
            outEndDateView.setText(end_date1[0] + "" + end_date1[1] + "" + end_date1[2] + ""); //时间
            //入库时间
            rvDataTime.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvDataTime.addItemDecoration(sd);
            rvDataTime.setAdapter(timeTypeAdapter = new DataTypeAdapter(dateTypeList));

            //出库时间
            outRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            outRecyclerView.addItemDecoration(sd);
            outRecyclerView.setAdapter(outTimeTypeAdapter = new DataTypeAdapter(outDateTypeList));

            //自定义时间时显示起止时间布局
            boolean foundEndTime = false;
            for (TimeList ll : dateTypeList) {
                if (ll.isCheck()) {
                    if (ll.getDate_type() == 7) {
                        foundEndTime = true;
                    }
                    break;
                }
            }
            if (foundEndTime) {
                timeStartEndLayout.setVisibility(View.VISIBLE);
            } else {
                timeStartEndLayout.setVisibility(View.GONE);
            }


            foundEndTime = false;
            for (TimeList ll : outDateTypeList) {
                if (ll.isCheck()) {
                    if (ll.getDate_type() == 7) {
                        foundEndTime = true;
                    }
                    break;
                }
            }
            if (foundEndTime) {
                timeStartEndLayout1.setVisibility(View.VISIBLE);
            } else {
                timeStartEndLayout1.setVisibility(View.GONE);
            }

            // The out-time adapter passes the two range rows in swapped order, so inside
            // onOutDateTypeClick the first parameter is the outbound range row.
            timeTypeAdapter.setOnItemClickListener((adapter, view, position) -> onDateTypeClick(timeStartEndLayout, timeStartEndLayout1,
                    adapter, view, position));
            outTimeTypeAdapter.setOnItemClickListener((adapter, view, position) -> onOutDateTypeClick(timeStartEndLayout1,
                    timeStartEndLayout, adapter, view, position));

            layoutStartTime.setOnClickListener(view -> {
                onStartDateClick(view);
            });
            layoutEndTime.setOnClickListener(view -> {
                onEndDateClick(view);
            });

            layoutStartTime1.setOnClickListener(view -> {
                onOutStartDateClick(view);
            });

            layoutEndTime1.setOnClickListener(view -> {
                onOutEndDateClick(view);
            });


            //设置快递公司布局
            RecyclerView rvDataExpress = contentView.findViewById(R.id.rv_data_express);
            RelativeLayout layoutExpressCollapse = contentView.findViewById(R.id.rl_express_collapse);
            ImageView imageExpressCollapse = contentView.findViewById(R.id.iv_express_collapse);
            // expressShown is a separate list so collapsing can swap its content without touching
            // expressList, which applyFilter reads.
            expressShown = new ArrayList<>();
            if (expressList.size() > 9) {
                layoutExpressCollapse.setVisibility(View.VISIBLE);
                expressShown.addAll(expressList.subList(0, 9));
            } else {
                expressShown.addAll(expressList);
                layoutExpressCollapse.setVisibility(View.GONE);
            }
            layoutExpressCollapse.setOnClickListener(v ->toggleExpressCollapse(imageExpressCollapse,v));
            rvDataExpress.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvDataExpress.addItemDecoration(sd);
            rvDataExpress.setAdapter(expressAdapter = new ExpressTypeAdapter(expressShown));
            expressAdapter.setOnItemClickListener((adapter, view, position) -> onExpressItemClick(adapter, view, position));


            //设置标签类型
            RecyclerView rvLabel = contentView.findViewById(R.id.rv_label);
            RelativeLayout layoutLabelCollapse = contentView.findViewById(R.id.rl_label_collapse);
            ImageView imageLabelCollapse = contentView.findViewById(R.id.iv_label_collapse);
            List<ExpressLabelBean.LabelsDTO> labelListShow = new ArrayList<>();
            if (labelList.size() > 9) {
                layoutLabelCollapse.setVisibility(View.VISIBLE);
                labelListShow.addAll(labelList.subList(0, 9));
            } else {
                labelListShow.addAll(labelList);
                layoutLabelCollapse.setVisibility(View.GONE);
            }
            rvLabel.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvLabel.addItemDecoration(sd);
            LabelAdapter labelAdapter = new LabelAdapter(labelListShow);
            rvLabel.setAdapter(labelAdapter);
            layoutLabelCollapse.setOnClickListener(v ->toggleLabelCollapse(labelListShow,labelAdapter,imageLabelCollapse,v));
            labelAdapter.setOnItemClickListener((adapter, view, position) -> onLabelItemClick(labelAdapter, adapter, view, position));

            //设置账号布局
            LinearLayout sendLayout = contentView.findViewById(R.id.ll_account);
            // The sub-account section is shown only for account type 1, the same condition under
            // which applyFilter and onStatusSelected read the account choice.
            if (setting.getAccountType() == 1) {
                sendLayout.setVisibility(View.VISIBLE);
            } else {
                sendLayout.setVisibility(View.GONE);
            }
            RecyclerView rvDataAccount = contentView.findViewById(R.id.rv_data_account);
            RelativeLayout layoutSendCollapse = contentView.findViewById(R.id.rl_send_collapse);
            ImageView imageAccountCollapse = contentView.findViewById(R.id.iv_account_collapse);
            List<AccountList> accountListShow = new ArrayList<>();
            if (accountList.size() > 9) {
                layoutSendCollapse.setVisibility(View.VISIBLE);
                accountListShow.addAll(accountList.subList(0, 9));
            } else {
                accountListShow.addAll(accountList);
                layoutSendCollapse.setVisibility(View.GONE);
            }
            rvDataAccount.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvDataAccount.addItemDecoration(sd);
            AccountAdapter accountAdapter = new AccountAdapter(accountListShow);
            rvDataAccount.setAdapter(accountAdapter);
            layoutSendCollapse.setOnClickListener(v ->toggleAccountCollapse(accountListShow,accountAdapter,imageAccountCollapse,v));
            accountAdapter.setOnItemClickListener((adapter, view, position) -> onAccountItemClick(accountAdapter, adapter, view, position));

            //选择面单类型
            RecyclerView rvFaceType = contentView.findViewById(R.id.rv_data_Face_sheet_type);
            rvFaceType.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvFaceType.addItemDecoration(sd);
            DataTypeAdapter faceTypeAdapter = new DataTypeAdapter(faceTypeList);
            rvFaceType.setAdapter(faceTypeAdapter);
            faceTypeAdapter.setOnItemClickListener((adapter, view, position) -> onFaceTypeItemClick(faceTypeAdapter, adapter, view, position));

            TextView cancelView = contentView.findViewById(R.id.tv_send_cancel);
            TextView confirmView = contentView.findViewById(R.id.tv_send_confirm);
            cancelView.setOnClickListener(view -> resetFilters(timeStartEndLayout,timeStartEndLayout1,labelListShow,layoutLabelCollapse,labelAdapter,accountListShow,layoutSendCollapse,accountAdapter,faceTypeAdapter,view));

           confirmView.setOnClickListener(v -> applyFilter(v));

            // The drawer is three quarters of the screen width, computed as 3 * (width / 4) in
            // integers: a 1080 px screen gives 3 * 270 = 810 px.
            final int hsHeight = DensityUtils.getScreenWidth(getView().getActivity()) / 4;
            filterPopup = new PopupWindow(contentView, 3 * hsHeight, ViewGroup.LayoutParams.MATCH_PARENT, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable mWeiZhi = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(mWeiZhi);
            // Touches on the content view go through isTouchInside, which consumes touches inside
            // and dismisses and discards the popup for touches outside its bounds.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isTouchInside(contentView, event)) {
                        return true;
                    }
                    return false;
                }
            });
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1.0f);
                    }
                }
            });
        }

        // Runs on every show: refresh the date grids, hide the outbound-time section for status
        // tags 1 and 4, and reload expressShown from expressList. Exactly 9 shown entries means
        // collapsed, and that state is kept.
        timeTypeAdapter.notifyDataSetChanged();
        outTimeTypeAdapter.notifyDataSetChanged();
        //处理出库时间筛选的显示和隐藏
        if (selectedStatusLayout != null) {
            String showStr = selectedStatusLayout.getTag().toString();
            if (showStr.equals("1") || showStr.equals("4")) {
                outTimeLayout.setVisibility(View.GONE);
            } else {
                outTimeLayout.setVisibility(View.VISIBLE);
            }
        }
        if (expressAdapter != null) {

            if (expressList.size() > 9) {
                if (expressShown.size() == 9) {
                    expressShown.clear();
                    expressShown.addAll(expressList.subList(0, 9));
                } else {
                    expressShown.clear();
                    expressShown.addAll(expressList);
                }
            } else {
                expressShown.clear();
                expressShown.addAll(expressList);
            }
            expressAdapter.notifyDataSetChanged();
        }
        // Shown against the right edge. The window is dimmed to 0.5 alpha until the dismiss
        // listener restores 1.0.
        filterPopup.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
    }
    private void onDateTypeClick(LinearLayout timeStartEndLayout, LinearLayout timeStartEndLayout1,
                         BaseQuickAdapter adapter, View view, int position) {
        // Choosing an inbound type turns outMode off and clears both lists, so only this entry is
        // checked. Type 7 shows the inbound range row and hides the outbound one. Types 6 and 7
        // drop the restricted search modes from the grid through rebuildVisibleGrid(false).
        outMode = false;
        for (TimeList l : dateTypeList) {
            l.setCheck(false);
        }
        for (TimeList l : outDateTypeList) {
            l.setCheck(false);
        }

        TimeList selected = dateTypeList.get(position);
        selected.setCheck(true);
        if (selected.getDate_type() == 7) {
            timeStartEndLayout.setVisibility(View.VISIBLE);
            timeStartEndLayout1.setVisibility(View.GONE);
        } else {
            timeStartEndLayout.setVisibility(View.GONE);
        }
        rebuildVisibleGrid(selected.getDate_type() != 6 && selected.getDate_type() != 7);



        timeTypeAdapter.notifyDataSetChanged();
        outTimeTypeAdapter.notifyDataSetChanged();
    }
    private void onOutDateTypeClick(LinearLayout timeStartEndLayout, LinearLayout timeStartEndLayout1,
                                    BaseQuickAdapter adapter, View view, int position) {
        // Mirror for outbound types with outMode on. Because the rows arrive swapped, the type-7
        // branch shows the outbound range row and hides the inbound one.
        outMode = true;
        for (TimeList l : dateTypeList) {
            l.setCheck(false);
        }
        for (TimeList l : outDateTypeList) {
            l.setCheck(false);
        }

        TimeList selected = outDateTypeList.get(position);
        selected.setCheck(true);
        if (selected.getDate_type() == 7) {
            timeStartEndLayout.setVisibility(View.VISIBLE);
            timeStartEndLayout1.setVisibility(View.GONE);
        } else {
            timeStartEndLayout.setVisibility(View.GONE);
        }
        rebuildVisibleGrid(!(selected.getDate_type() == 6 || selected.getDate_type() == 7));

        outTimeTypeAdapter.notifyDataSetChanged();
        timeTypeAdapter.notifyDataSetChanged();
    }
    private void toggleAccountCollapse(List<AccountList> accountListShow,AccountAdapter accountAdapter,
                                       ImageView imageAccountCollapse,View v) {
        // The expanded state is read from the shown size: more than 9 collapses back to the first
        // 9, otherwise the list expands to all entries. The toggle is visible only when
        // accountList had more than 9 entries when the popup was built, which subList(0, 9) needs.
        if (accountListShow.size() > 9) {
            accountListShow.clear();
            accountListShow.addAll(accountList.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            imageAccountCollapse.setImageResource(R.drawable.ic_down_hide);
        } else {
            accountListShow.clear();
            accountListShow.addAll(accountList);
            accountAdapter.notifyDataSetChanged();
            imageAccountCollapse.setImageResource(R.drawable.ic_up_hide);
        }
    }

    private void rebuildVisibleGrid(boolean retainAll) {
        // Rebuilds the visible modes from gridBeans in order. Entries whose title equals the
        // literal tested here are kept only when retainAll is true. The GridBean objects are
        // shared, so check marks stay in step between both lists.
        visibleGridBeans.clear();
        for (GridBean dto : gridBeans) {
            if (("").equals(dto.getTitle())) {
                if (retainAll) {
                    visibleGridBeans.add(dto);
                }
            }else{
                visibleGridBeans.add(dto);
            }
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void onAccountItemClick(AccountAdapter accountAdapter,BaseQuickAdapter adapter, View view, int position) {
        // Single choice: clear all and check the tapped entry. The position indexes accountList
        // directly, which matches the grid because the shown list is always a prefix of
        // accountList.
        for (AccountList a : accountList) {
            a.setCheck(false);
        }
        accountList.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    private void onFaceTypeItemClick(DataTypeAdapter faceTypeAdapter,BaseQuickAdapter adapter, View view, int position) {
        // Single choice among the face types; the list is shown in full, so the position indexes
        // faceTypeList directly.
        for (TimeList timeList : faceTypeList) {
            timeList.setCheck(false);
        }
        faceTypeList.get(position).setCheck(true);
        faceTypeAdapter.notifyDataSetChanged();
    }

    private void resetFilterState(LinearLayout timeStartEndLayout, LinearLayout timeStartEndLayout1, List<ExpressLabelBean.LabelsDTO> labelListShow,RelativeLayout layoutLabelCollapse,
                             LabelAdapter labelAdapter,List<AccountList> accountListShow,RelativeLayout layoutSendCollapse,
                             AccountAdapter accountAdapter,DataTypeAdapter faceTypeAdapter, View v) {
        // Returns every filter to its first entry: the first inbound date type with outMode off,
        // no outbound type, and express, label, account (for account type 1) and face type at
        // index 0. Expanded label and account grids are collapsed by clicking their toggles.
        // StockSearch is not touched, so the reset reaches a request only through applyFilter or
        // onStatusSelected.
        outMode = false;
        for (int i = 0; i < dateTypeList.size(); i++) {
            TimeList item = dateTypeList.get(i);
            if (i == 0) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
                timeStartEndLayout.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < outDateTypeList.size(); i++) {
            TimeList item = outDateTypeList.get(i);
            item.setCheck(false);
            timeStartEndLayout1.setVisibility(View.GONE);
        }
        timeTypeAdapter.notifyDataSetChanged();
        outTimeTypeAdapter.notifyDataSetChanged();
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress item = expressList.get(i);
            if (i == 0) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        expressAdapter.notifyDataSetChanged();
        for (int i = 0; i < labelList.size(); i++) {
            ExpressLabelBean.LabelsDTO item = labelList.get(i);
            if (i == 0) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        if (labelListShow.size() > 9) {
            layoutLabelCollapse.performClick();
        }
        labelAdapter.notifyDataSetChanged();
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList item = accountList.get(i);
                if (i == 0) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
            }
            if (accountListShow.size() > 9) {
                layoutSendCollapse.performClick();
            }
            accountAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList dto = faceTypeList.get(i);
            if (i == 0) {
                dto.setCheck(true);
            } else {
                dto.setCheck(false);
            }
        }
        faceTypeAdapter.notifyDataSetChanged();
    }
    /**
     * Copies the popup choices into StockSearch and reloads page 1 without the blocking dialog.
     * The date list is picked by outMode, and with no checked entry the date type stays 0.
     */
    private void applyFilter(View v) {
        StringBuilder sb = new StringBuilder();
        int dateType = 0;
        if (outMode) {
            for (TimeList l : outDateTypeList) {
                if (l.isCheck()) {
                    dateType = l.getDate_type();
                    sb.append(l.getName());
                    break;
                }
            }
            // A custom range must pass checkDateRange. On failure the method returns before
            // dismiss, so the drawer stays open for correction and StockSearch keeps its old
            // range.
            if (dateType == 7) {
                sb.delete(0, sb.length());
                if (!checkDateRange(outStartDate, outEndDate)) {
                    return;
                }
                stockSearch.setTime(outStartDate, outEndDate);
                sb.append(DateUtils.formatChineseMonthDayString(outStartDate)).append("-").append(DateUtils.formatChineseMonthDayString(outEndDate));
            }
            stockSearch.setOutDate_type(dateType);
        } else {
            for (TimeList l : dateTypeList) {
                if (l.isCheck()) {
                    dateType = l.getDate_type();
                    sb.append(l.getName());
                    break;
                }
            }
            if (dateType == 7) {
                sb.delete(0, sb.length());
                if (!checkDateRange(startDate, endDate)) {
                    return;
                }
                stockSearch.setTime(startDate, endDate);
                sb.append(DateUtils.formatChineseMonthDayString(startDate)).append("-").append(DateUtils.formatChineseMonthDayString(endDate));
            }
            stockSearch.setDate_type(dateType);
        }


        // The first selected express entry supplies eid and name, and the -1 default entry leaves
        // loadStockPage without an eid. Only non-default choices join the summary text.
        String express_eid = emptyString, express_name = emptyString;
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress dto = expressList.get(i);
            if (dto.isSelected()) {
                express_eid = dto.getEid();
                express_name = dto.getName();
                if (i != 0) {
                    sb.append(" >> ");
                    sb.append(dto.getName());
                }
                break;
            }
        }
        stockSearch.setEid(express_eid, express_name);
        // The sub-account defaults to zid 0, which loadStockPage never sends. The account choice
        // is read only for account type 1.
        String mZid = "0";
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList dto = accountList.get(i);
                if (dto.isCheck()) {
                    mZid = dto.getZid();
                    if (i != 0) {
                        sb.append(" >> ");
                        sb.append(dto.getShow_nickname());
                    }
                    break;
                }
            }
        }
        stockSearch.setZid(mZid);

        // The first selected label gives label_name, and the default entry at index 0 is not added
        // to the summary text.
        String label_name = emptyString;
        for (int i = 0; i < labelList.size(); i++) {
            ExpressLabelBean.LabelsDTO dto = labelList.get(i);
            if (dto.isSelected()) {
                label_name = dto.getName();
                if (i != 0) {
                    sb.append(" >> ");
                    sb.append(label_name);
                }
                break;
            }
        }
        stockSearch.setLabelName(label_name);
        // The face type defaults to 2, the value of the first face-type entry built in
        // initFaceTypeList.
        int is_third = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList timeList = faceTypeList.get(i);
            if (timeList.isCheck()) {
                is_third = timeList.getFace_type();
                if (i != 0) {
                    sb.append(" >> ").append(timeList.getName());
                }
                break;
            }
        }
        stockSearch.setIs_third(is_third);
        filterPopup.dismiss();
        if (getView() != null) {
            loadStockPage(1, false);
        }
    }

    /**
     * 切换状态分类并按当前筛选条件刷新列表
     */
    public void onStatusSelected(View view) {
        // Switches the status tab. The view's tag is the status code, and a non-numeric tag
        // becomes 0. The previous tab is unselected first so only one tab shows as selected.
        if (selectedStatusLayout != null) {
            selectedStatusLayout.setSelected(false);
        }
        selectedStatusLayout = (LinearLayout) view;
        String status = selectedStatusLayout.getTag().toString();
        if (PhoneUtils.isNumeric(status)) {
            stockSearch.setStatus(Integer.valueOf(status));
        } else {
            stockSearch.setStatus(0);
        }
        selectedStatusLayout.setSelected(true);
        StringBuilder sb = new StringBuilder();
        // Statuses other than 1 and 4 keep the active mode and clear the other date list. An
        // invalid custom range returns before loading, but the new status and tab are already
        // stored.
        if (!status.equals("1") && !status.equals("4")) {
            int dateType = 0;
            if (outMode) {
                for (TimeList l : dateTypeList) {
                    l.setCheck(false);
                }
                for (TimeList l : outDateTypeList) {
                    if (l.isCheck()) {
                        dateType = l.getDate_type();
                        sb.append(l.getName());
                        break;
                    }
                }
                if (dateType == 7) {
                    sb.delete(0, sb.length());
                    if (!checkDateRange(outStartDate, outEndDate)) {
                        return;
                    }
                    stockSearch.setTime(outStartDate, outEndDate);
                    sb.append(DateUtils.formatChineseMonthDayString(outStartDate)).append("-").append(DateUtils.formatChineseMonthDayString(outEndDate));
                }
                stockSearch.setOutDate_type(dateType);
            } else {
                for (TimeList l : outDateTypeList) {
                    l.setCheck(false);
                }
                for (TimeList l : dateTypeList) {
                    if (l.isCheck()) {
                        dateType = l.getDate_type();
                        sb.append(l.getName());
                        break;
                    }
                }
                if (dateType == 7) {
                    sb.delete(0, sb.length());
                    if (!checkDateRange(startDate, endDate)) {
                        return;
                    }
                    stockSearch.setTime(startDate, endDate);
                    sb.append(DateUtils.formatChineseMonthDayString(startDate)).append("-").append(DateUtils.formatChineseMonthDayString(endDate));
                }
                stockSearch.setDate_type(dateType);
            }
        } else {
            //待出库和退回件只按入库时间筛选
            outMode = false;
            int dateType = 0;
            boolean found = false;
            for (TimeList l : dateTypeList) {
                if (l.isCheck()) {
                    dateType = l.getDate_type();
                    sb.append(l.getName());
                    found = true;
                    break;
                }
            }
            if (!found) {
                dateTypeList.get(0).setCheck(true);
                dateType = dateTypeList.get(0).getDate_type();
                sb.append(dateTypeList.get(0).getName());
            }
            if (dateType == 7) {
                sb.delete(0, sb.length());
                if (!checkDateRange(startDate, endDate)) {
                    return;
                }
                stockSearch.setTime(startDate, endDate);
                sb.append(DateUtils.formatChineseMonthDayString(startDate)).append("-").append(DateUtils.formatChineseMonthDayString(endDate));
            }
            stockSearch.setDate_type(dateType);
        }

        // Express, sub-account and face type are read again as in applyFilter; the label keeps its
        // last applied value.
        String express_eid = emptyString, express_name = emptyString;
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress dto = expressList.get(i);
            if (dto.isSelected()) {
                express_eid = dto.getEid();
                express_name = dto.getName();
                if (i != 0) {
                    sb.append(" >> ");
                    sb.append(dto.getName());
                }
                break;
            }
        }
        stockSearch.setEid(express_eid, express_name);
        String mZid = "0";
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList dto = accountList.get(i);
                if (dto.isCheck()) {
                    mZid = dto.getZid();
                    if (i != 0) {
                        sb.append(" >> ");
                        sb.append(dto.getShow_nickname());
                    }
                    break;
                }
            }
        }
        stockSearch.setZid(mZid);
        int is_third = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList timeList = faceTypeList.get(i);
            if (timeList.isCheck()) {
                is_third = timeList.getFace_type();
                if (i != 0) {
                    sb.append(" >> ").append(timeList.getName());
                }
                break;
            }
        }
        stockSearch.setIs_third(is_third);
        // Unlike applyFilter, this reload shows the blocking dialog.
        loadStockPage(1, true);
    }

    private void onStartDateClick(View view) {
        showStartDatePicker(startDateView);
    }
    private void toggleLabelCollapse(List<ExpressLabelBean.LabelsDTO> labelListShow,LabelAdapter labelAdapter,
                                     ImageView imageLabelCollapse,View v) {
        // Same toggle rule as the account grid, applied to the shown label list against labelList.
        if (labelListShow.size() > 9) {
            labelListShow.clear();
            labelListShow.addAll(labelList.subList(0, 9));
            labelAdapter.notifyDataSetChanged();
            imageLabelCollapse.setImageResource(R.drawable.ic_down_hide);
        } else {
            labelListShow.clear();
            labelListShow.addAll(labelList);
            labelAdapter.notifyDataSetChanged();
            imageLabelCollapse.setImageResource(R.drawable.ic_up_hide);
        }
    }
    private void onOutEndDateClick(View view) {
        showEndDatePicker(outEndDateView);
    }
    private void onEndDateClick(View view) {
        showEndDatePicker(endDateView);

    }
    private void onOutStartDateClick(View view) {
        showStartDatePicker(outStartDateView);
    }
    private void toggleExpressCollapse(ImageView imageExpressCollapse,View v) {
        // Same toggle on expressShown. The adapter is reached through the field that
        // showFilterPopup set.
        if (expressShown.size() > 9) {
            expressShown.clear();
            expressShown.addAll(expressList.subList(0, 9));
            expressAdapter.notifyDataSetChanged();
            imageExpressCollapse.setImageResource(R.drawable.ic_down_hide);
        } else {
            expressShown.clear();
            expressShown.addAll(expressList);
            expressAdapter.notifyDataSetChanged();
            imageExpressCollapse.setImageResource(R.drawable.ic_up_hide);
        }
    }
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single choice. The position indexes expressList, which is valid because expressShown is
        // always a prefix of it.
        for (PostExpress dto : expressList) {
            dto.setSelected(false);
        }
        expressList.get(position).setSelected(true);
        expressAdapter.notifyDataSetChanged();
    }
    /**
     * For types 2 and 3, a row with its over-time flag set stops at the copy-link dialog. If the
     * row's express company has a reason list, the reason dialog opens at that company's index and
     * the chosen reason text goes to sendStageEdit. Otherwise the row goes through submitPull.
     */
    private void dispatchStageAction(Context context, PostStage item, int item1) {
        if (item != null && expressReasons != null) {
            boolean hasPost = false;
            if (item1 == 2 || item1 == 3) {
                if (item.getOverTime()) {
                    PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                    return;
                }
            }
            for (int i = 0; i < expressReasons.size(); i++) {
                if (expressReasons.get(i).getEid().equals(item.getEid())) {
                    if (newReasonDialog == null) {
                        newReasonDialog = new NewReasonListDialog(context);
                    }
                    if (!newReasonDialog.isShowing()) {
                        //初始化
                        newReasonDialog.setReasonData(expressReasons, i);
                        newReasonDialog.show();

                    }
                    // The listener is replaced on every call, even when the dialog was already
                    // showing, so the latest row receives the chosen reason.
                    newReasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                        @Override
                        public void onReasonSelected(String reasonText, String reasonType) {
                            newReasonDialog.dismiss();
                            sendStageEdit(item, item1, reasonText);
                        }
                    });
                    hasPost = true;
                    break;
                }
            }
            if (!hasPost) {
                submitPull(item, item1);
            }
        }
    }
    private void onLabelItemClick(LabelAdapter labelAdapter, BaseQuickAdapter adapter, View view, int position
    ) {
        // Single choice among labels. The position indexes labelList, which matches because the
        // shown label list is always a prefix of it.
        for (ExpressLabelBean.LabelsDTO dto : labelList) {
            dto.setSelected(false);
        }
        labelList.get(position).setSelected(true);
        labelAdapter.notifyDataSetChanged();
    }
    /**
     * 批量修改出库状态
     */
    public void handleBatchOperation(List<PostStage> list, String curOrders, int stage) {
        // Branches on PostStageUtils.countOverTime for the list and stage. A count of 1 shows the
        // copy-link dialog. A count above 1 joins ids through joinStageIds and sends those after
        // the overdue confirmation, and an empty joined string falls back to the copy-link dialog.
        // A count of 0 sends curOrders unchanged.
        if (PostStageUtils.countOverTime(list, stage) == 1) {
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else {
            if (PostStageUtils.countOverTime(list, stage) > 1) {
                String yids = emptyString;
                yids = PostStageUtils.joinStageIds(list, stage);
                if (TextUtils.isEmpty(yids)) {
                    PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                    return;
                }
                String finalYids = yids;
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                    @Override
                    public void onConfirm() {
                        editPull(finalYids, stage, "");
                    }
                });
            } else {
                editPull(curOrders, stage, "");
            }
        }
    }
    /**
     * 编辑单条信息
     */
    public void sendStageEdit(PostStage stage, int stage1, String reason) {
        // The row is addressed as yid|create_time, the pair format used in bulk edits. A reason is
        // sent only when non-empty.
        String sid = stage.getYid() + "|" + stage.getCreate_time();
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2(emptyString, false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // Edit callbacks pass 0 as the page, which ends a refresh or load-more animation
                // or closes the dialog, and sets no-more-data since 0 is below pageSize.
                updateListState(0, 0);
                getView().showError(emptyString);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError(StringUtils.isEmpty(message) ? emptyString : message);
                updateListState(0, 0);
                getView().dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                updateListState(0, 0);
                if (result == null || !result.isSuccessfully()) {
                    //失败
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                } else {
                    // Type 2 sets the view's stage listener to 3 instead of showing the server
                    // message. Any success triggers autoRefresh, which reloads page 1 through the
                    // refresh listener.
                    if (stage1 != 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                    } else {
                        getView().getStageListener().setStage(3);
                    }
                    getView().getRefreshLayout().autoRefresh();
                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", stage1);
        params.put("yid", sid);
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/editPull")
                .addParams(params).post().setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 批量修改信息
     */
    public void editPull(String yid, int stage, String reason) {
        // Bulk counterpart of sendStageEdit: yid is the comma-joined pair list, and the callbacks
        // behave the same way.
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2(emptyString, false, false);
        }

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                updateListState(0, 0);
                getView().showError(emptyString);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError(StringUtils.isEmpty(message) ? emptyString : message);
                updateListState(0, 0);
                getView().dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                updateListState(0, 0);
                if (result == null || !result.isSuccessfully()) {
                    //失败
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                } else {
                    if (stage != 2) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                    } else {
                        getView().getStageListener().setStage(3);
                    }
                    getView().getRefreshLayout().autoRefresh();
                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", stage);
        params.put("yid", yid);
        if (!StringUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/editPull")
                .addParams(params).post().setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget()).build().execute(callback);

    }

    /**
     * 初始化筛选界面的面单类型数据
     */
    private void initFaceTypeList() {
        // Two face-type choices: face type 2 checked first, then 1. The reset in resetFilterState
        // and the default of 2 in applyFilter rely on this order.
        faceTypeList = new ArrayList<>();

        TimeList ll = new TimeList();
        ll.setCheck(true);
        ll.setName("");
        ll.setFace_type(2);
        faceTypeList.add(ll);

        TimeList ll1 = new TimeList();
        ll1.setCheck(false);
        ll1.setName("");
        ll1.setFace_type(1);
        faceTypeList.add(ll1);
    }

    /**
     * 获取快递公司退回原因列表
     */
    private void loadExpressReasons() {
        // On success, the reply's list replaces expressReasons, or the list is emptied when the
        // data is missing. Failures and cancels leave the previous list.
        HttpRequest.removeCache("collection/expressNewList");
        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> result) {
                if (result == null || !result.isSuccessfully()) {
                    if (result != null) {
                        StringUtils.isEmpty(result.getMessage());
                    }
                } else {
                    ExpressNewResonEntity data = result.getData();
                    if (data != null && data.getList() != null) {
                        expressReasons = data.getList();
                    } else {
                        expressReasons.clear();
                    }
                }
            }

            @Override
            public ExpressNewResonEntity convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    TypeToken<ExpressNewResonEntity> subListToken = new TypeToken<ExpressNewResonEntity>() {
                    };
                    return (new GsonBuilder().setLenient().create()).fromJson(data, subListToken.getType());
                }
                return null;
            }

            @Override
            public void onFailed(int code, String message) {

            }
        };
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("collection/expressNewList")
                .post().setRequestId("collection/expressNewList").setLifecycleProvider(getTarget()).build()
                .execute(callback);
    }

    private void showSoftKeyboard() {
        // Waits 200 ms through a Handler message, then sets the search field's input type for the
        // current mode (text for mode 7, numbers otherwise), focuses the field and asks
        // InputMethodManager to show the keyboard.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getSelectedGridIndex() == 0) {
                    getView().getCompleteEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (getSelectedGridIndex() == 7) {
                    getView().getCompleteEdit().setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    getView().getCompleteEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                getView().getCompleteEdit().requestFocus();
                ((InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(getView().getCompleteEdit(), 0);
            }
        }.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 触摸点在弹窗内返回true，否则关闭筛选弹窗并返回false
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        // Compares the raw touch point with the view's on-screen bounds. For a touch outside, the
        // filter popup is dismissed and the field nulled, so showFilterPopup builds a fresh one.
        // The return value is true only inside, which consumes the touch.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        if (event.getRawX() < viewX || event.getRawX() > (viewX + view.getWidth()) ||
                event.getRawY() < viewY || event.getRawY() > (viewY + view.getHeight())) {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        }
        return true;
    }

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Sets the activity window's alpha: 0.5 dims it while the filter drawer is open, and 1.0
        // restores it.
        if (getView() == null) {
            return;
        }
        final Activity activity = getView().getActivity();
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 初始化一些事件监听
     */
    private void initListeners() {
        // Pull-to-refresh always loads page 1. Load-more asks for pageIndex + 1 unless
        // StockSearch.isChange marks changed criteria, in which case it restarts at 1.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                int targetPage = pageIndex + 1;
                if (stockSearch.isChange) {
                    targetPage = 1;
                }
                loadStockPage(targetPage, true);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                loadStockPage(1, true);
            }
        });
        // The search field reports completed input after the delay configured here. The text then
        // becomes a StockSearch key, and page 1 reloads without the dialog.
        getView().getCompleteEdit().setDelayTime(1000);
        getView().getCompleteEdit().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String text) {
                int targetState = getSelectedGridIndex();
                // Modes 0 and 5 search only on empty text or exactly 4 characters, mode 4 only on
                // empty text or a valid mobile, and the other modes on any text. For example,
                // typing 3 digits in mode 0 triggers nothing, and clearing the field reloads
                // without a key.
                if(targetState ==0||targetState==5){
                    if(StringUtils.isEmpty(text)||text.length()==4){
                        applySearchKey(text,targetState);
                        loadStockPage(1, false);
                    }
                }else if(targetState == 4){
                    if(StringUtils.isEmpty(text)||PhoneUtils.isMobile(text)){
                        applySearchKey(text,targetState);
                        loadStockPage(1, false);
                    }
                } else{
                    applySearchKey(text,targetState);
                    loadStockPage(1, false);
                }
            }
        });
    }
    /**
     * 初始化列表
     */
    private void initRecycler() {
        // The adapter is built over stockResult's row list, so init must create stockResult first.
        // The presenter is registered for row sub-view taps, and a vertical LinearLayoutManager
        // lays out the rows.
        RecyclerView list = getView().getImageList();
        LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(llm);
        stockAdapter = new StockPostItem2Adapter(stockResult.getList(), 1);
        stockAdapter.setOnItemChildClickListener(this);
        stockAdapter.bindToRecyclerView(list);
        list.setAdapter(stockAdapter);
        SpaceDecoration sd = new SpaceDecoration(0, 10, 0, 0);
        list.addItemDecoration(sd);
        if (getView().getActivity().getIntent() != null) {
            searchFromIntent = getView().getActivity().getIntent().getBooleanExtra("search", false);
        }
    }

    private void initDates() {
        // sdf formats as yyyy-MM-dd, the shape the pickers and checkDateRange rely on. The start
        // dates are set one day before today; the end dates and todayDate are today.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        startDate = sdf.format(cal.getTime());
        outStartDate = sdf.format(cal.getTime());
        System.out.println("" + sdf.format(cal.getTime()));
        cal = Calendar.getInstance();
        todayDate = sdf.format(cal.getTime());
        System.out.println("" + sdf.format(cal.getTime()));
        outEndDate = endDate = todayDate;
    }

    public void init() {
        // The first cutoff time is taken before any request can start.
        lastRequestTime = System.currentTimeMillis() / 1000L;
        // Settings are loaded, or created and saved, before anything reads stockManageIndex2.
        setting = LitePal.findFirst(SettingLitepal.class);
        if(setting == null || !setting.isSaved()){
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        String[] array = getView().getLabels();
        gridBeans = new ArrayList<>();
        visibleGridBeans = new ArrayList<>();
        // gridBeans and visibleGridBeans start with the same GridBean objects, and the entry at
        // the saved index is checked.
        for (int i = 0; i < array.length; i++) {
            GridBean dto = new GridBean();
            dto.setTitle(array[i]);
            if (setting.getStockManageIndex2() == i) {
                dto.setCheck(true);
            } else {
                dto.setCheck(false);
            }
            gridBeans.add(dto);
            visibleGridBeans.add(dto);
        }
        updateSearchHint(getSelectedGridIndex());
        stockResult = new HttpStockManageResult();
        stockResult.setList(new ArrayList<>());
        stockSearch = new StockSearch();
        initDates();
        // Saved mode 2 starts with the short inbound list and the other modes with the full one.
        // The first entry (type 5) is checked and date type 5 stored to match it, and both lists
        // must exist before the filter popup or selectGridItem uses them.
        if(setting.getStockManageIndex2() ==2){
            initDateTypeShort();
        }else{
            initDateTypeList();
        }
        initOutDateTypeList();
        dateTypeList.get(0).setCheck(true);
        stockSearch.setDate_type(5);

        initFaceTypeList();
        // Sub-accounts and labels load in the background. accountList and labelList are created
        // here if still null, so the filter drawer has lists even before the replies arrive.
        loadSubAccountList();
        loadLabels();
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        // The -1 express entry is the no-filter default and starts selected.
        PostExpress expressDto = new PostExpress("-1", "");
        expressDto.setSelected(true);
        expressList.add(expressDto);

        StringBuilder sb = new StringBuilder();
        Intent intent1 = getView().getActivity().getIntent();
        // An Intent with ename presets the search. A non-empty eid adds a selected company entry,
        // and date_type maps 1 to 1, 3 to 6, 5 to 5, and 4 to a custom range (7) that uses
        // start_time and end_time when they contain a dash. date_type must be numeric here, since
        // Integer.valueOf parses it.
        if (intent1.hasExtra("ename")) {
            String ename = getView().formatValue("ename");
            String eid = getView().formatValue("eid");
            String date_type = getView().formatValue("date_type");
            String start_time = getView().formatValue("start_time");
            String end_time = getView().formatValue("end_time");
            if (!TextUtils.isEmpty(eid)) {
                stockSearch.setEid(eid, ename);
                expressDto.setSelected(false);
                PostExpress dto2 = new PostExpress(eid, ename);
                dto2.setSelected(true);
                expressList.add(dto2);
            }
            outMode = false;
            if (Integer.valueOf(date_type) == 1) {
                selectTimeType(1);
                stockSearch.setDate_type(1);
                sb.append("");
            } else if (Integer.valueOf(date_type) == 3) {
                selectTimeType(6);
                stockSearch.setDate_type(6);
                sb.append("");
            } else if (Integer.valueOf(date_type) == 5) {
                selectTimeType(5);
                stockSearch.setDate_type(5);
                sb.append("");
            } else if (Integer.valueOf(date_type) == 4) {
                selectTimeType(7);
                if (!TextUtils.isEmpty(start_time)) {
                    if (start_time.contains("-")) {
                        startDate = start_time;
                    }
                }
                if (!TextUtils.isEmpty(end_time)) {
                    if (end_time.contains("-")) {
                        endDate = end_time;
                    }
                }
                sb.append(DateUtils.formatChineseMonthDayString(startDate)).append("-").append(DateUtils.formatChineseMonthDayString(endDate));
                stockSearch.setTime(startDate, endDate);
                stockSearch.setDate_type(7);
            }
            sb.append(" >> ").append(ename);
        } else {
            sb.append("");
        }

        // The list and the listeners are wired last, after the state they read exists.
        initRecycler();
        initListeners();
    }
    /**
     * 初始化账号列表
     */
    private void initAccountList() {
        // Rebuilds accountList in place with the checked zid 0 default first, then the fetched
        // sub-accounts.
        if (accountList == null) {
            accountList = new ArrayList<>();
        } else {
            accountList.clear();
        }


        AccountList accountList1 = new AccountList();
        accountList1.setCheck(true);
        accountList1.setNickname(emptyString);
        accountList1.setShow_nickname(emptyString);
        accountList1.setZid("0");
        accountList1.setUsername(emptyString);
        accountList.add(accountList1);
        if (subAccountList != null && subAccountList.size() > 0) {
            accountList.addAll(subAccountList);
        }
    }
    /**
     * 获取标签列表
     */
    private void loadLabels() {
        // Fetches labels behind a progress dialog. On success the list is reset to the default
        // entry and the server labels appended. A failed or data-less reply leaves the list as it
        // was and shows the message.
        HttpRequest.removeCache("stage/labels");
        getView().showDialog2(emptyString, false, true);
        ResultCallback2<ExpressLabelBean> callback = new ResultCallback2<ExpressLabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = emptyString;
                    getView().showError(message);
                } else {
                    getView().showError(message);
                }

            }

            @Override
            public void onSucceeded(HttpResult<ExpressLabelBean> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully() || result.getData() == null) {
                    //失败
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                } else {
                    //成功
                    initEmptyLabels();
                    labelList.addAll(result.getData().getLabels());
                }
            }

            @Override
            public ExpressLabelBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return (new GsonBuilder().setLenient().create()).fromJson(data, ExpressLabelBean.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/labels")
                .addParams(params).post().setRequestId("stage/labels").setLifecycleProvider(getTarget())
                .build().execute(callback);
    }
    /**
     * 重置标签列表，只保留默认项
     */
    private void initEmptyLabels() {
        // Keeps the existing list object when there is one and leaves a single selected entry with
        // id 0.
        if (labelList == null) {
            labelList = new ArrayList<>();
        } else {
            labelList.clear();
        }
        labelList.add(new ExpressLabelBean.LabelsDTO(0, "", true));
    }
    /**
     * Short outbound list with types 5, 1 and 2, used for the mode that hides types 6 and 7.
     */
    private void initOutDateTypeShort() {
        if (outDateTypeList == null) {
            outDateTypeList = new ArrayList<>();
        } else {
            outDateTypeList.clear();
        }
        outDateTypeList.add(new TimeList("", 5, false));
        outDateTypeList.add(new TimeList("", 1, false));
        outDateTypeList.add(new TimeList("", 2, false));
    }
    private void initDateTypeShort() {
        // Short inbound list with the same three types, filled in place when the list already
        // exists.
        if (dateTypeList == null) {
            dateTypeList = new ArrayList<>();
        } else {
            dateTypeList.clear();
        }
        dateTypeList.add(new TimeList("", 5, false));
        dateTypeList.add(new TimeList("", 1, false));
        dateTypeList.add(new TimeList("", 2, false));
    }
    /**
     * 出库时间类型
     */
    private void initOutDateTypeList() {
        // Full outbound list: types 5, 1, 2, 6 and 7, where 7 is the custom range that shows the
        // start and end rows.
        if (outDateTypeList == null) {
            outDateTypeList = new ArrayList<>();
        } else {
            outDateTypeList.clear();
        }
        outDateTypeList.add(new TimeList("", 5, false));
        outDateTypeList.add(new TimeList("", 1, false));
        outDateTypeList.add(new TimeList("", 2, false));
        outDateTypeList.add(new TimeList("", 6, false));
        outDateTypeList.add(new TimeList("", 7, false));
    }

    /**
     * 入库时间类型
     */
    private void initDateTypeList() {
        // Full inbound list in the same order, so index 0 is always type 5.
        if (dateTypeList == null) {
            dateTypeList = new ArrayList<>();
        } else {
            dateTypeList.clear();
        }
        dateTypeList.add(new TimeList("", 5, false));
        dateTypeList.add(new TimeList("", 1, false));
        dateTypeList.add(new TimeList("", 2, false));
        dateTypeList.add(new TimeList("", 6, false));
        dateTypeList.add(new TimeList("", 7, false));
    }

    private void onSendRecordItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Applies the picked mode, then stores its gridBeans index in settings, saving a new
        // record first if needed. It then clears the search text, sets the hint and input rules
        // for the mode and closes the grid.
        selectGridItem(position);
        if(setting == null || !setting.isSaved()){
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        int findPosition = findGridIndex(position);
        setting.setStockManageIndex2(findPosition);
        setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
            }
        });

        if (!StringUtils.isEmpty(getView().getCompleteEdit().getText().toString())) {
            getView().getCompleteEdit().setText(emptyString);
        }
        updateSearchHint(findPosition);
        gridPopup.dismiss();
    }
    /**
     * Replaces the express choices with the result's express list when one is present. A -1
     * default entry is put at the head when the first entry does not have id -1. The entry whose
     * eid matches StockSearch is then selected; if none matches, an entry with the search's eid
     * and name is appended and selected, so a preset company stays listed.
     */
    public void syncExpressList() {
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        if (stockResult != null && stockResult.getExpress() != null) {
            expressList.clear();
            expressList.addAll(stockResult.getExpress());
        }

        boolean defFound = false;
        for (int i = 0, size = expressList.size(); i < size; i++) {
            String eid = expressList.get(0).getEid();
            if (StringUtils.isEqual(eid, "-1")) {
                defFound = true;
                break;
            }
        }
        if (!defFound) {
            PostExpress expressDto = new PostExpress();
            expressDto.setEid("-1");
            expressDto.setName("");
            expressDto.setSelected(true);
            expressList.add(0, expressDto);
        }
        int selectedIndex = -1;
        for (int i = 0, size = expressList.size(); i < size; i++) {
            expressList.get(i).setSelected(false);
        }
        for (int i = 0, size = expressList.size(); i < size; i++) {
            if (StringUtils.isEqual(stockSearch.getEid(), expressList.get(i).getEid())) {
                expressList.get(i).setSelected(true);
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex < 0) {
            PostExpress expressDto = new PostExpress();
            expressDto.setEid(stockSearch.getEid());
            expressDto.setName(stockSearch.getEname());
            expressDto.setSelected(true);
            expressList.add(expressDto);
        }
    }
    /**
     * Empties the rows and the count, and resets the selection tip, before refreshing the count
     * views, which show asterisks for the null count.
     */
    public void clearStockList() {
        if (stockResult != null && stockResult.getList() != null) {
            stockResult.setCount(null);
            stockResult.getList().clear();
            stockAdapter.notifyDataSetChanged();
            TextView tip_View = getView().getTipView();
            TextView icon_View = getView().getTitleView();
            ImageView imageView = getView().getImageView();
            if (tip_View != null) {
                tip_View.setText(emptyString);
                imageView.setSelected(false);
                icon_View.setVisibility(View.GONE);
            }
        }
        updateStockCounts();
    }

    /**
     * Position 0 unchecks every row and clears the tip. Any other value checks all rows and shows
     * the total; for example, 12 rows puts 12 followed by a closing parenthesis in the tip.
     */
    public void selectAllStages(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            return;
        }

        for (PostStage stage : stockResult.getList()) {
            if (position == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        stockAdapter.notifyDataSetChanged();
        TextView tip_View = getView().getTipView();
        TextView icon_View = getView().getTitleView();

        if (position == 0) {
            tip_View.setText(emptyString);
            icon_View.setVisibility(View.GONE);
            getView().getImageView().setSelected(false);
        } else {
            getView().getImageView().setSelected(true);
            icon_View.setVisibility(View.VISIBLE);
            tip_View.setText(emptyString + stockResult.getList().size() + ")");
        }
    }


    /**
     * Returns the mode count minus 2 for gridBeans (type 0) or visibleGridBeans (other types),
     * with 6 or 5 when the list is null. For example, 8 modes give 6.
     */
    public int getGridCount(int type) {
        if (type == 0) {
            return (gridBeans == null) ? 6 : gridBeans.size() - 2;
        }
        return (visibleGridBeans==null) ? 5 : visibleGridBeans.size()  - 2;
    }

    /**
     * Clears every text key in StockSearch, then sets the one for the mode position. In mode 0, a
     * key longer than 4 characters is stored as a full mobile number. Unknown positions fall back
     * to the last four of the mobile. key must not be null, since its length is read first.
     */
    public void applySearchKey(String key, int position) {
        stockSearch.setMobile(null);
        stockSearch.setMobile_four(null);
        stockSearch.setSend_no(null);
        stockSearch.setSend_no_like(null);
        stockSearch.setSearch_key(null);
        stockSearch.setTicket_four(null);
        stockSearch.setTicket_no(null);
        stockSearch.setName(null);
        if(key.length() > 4 && position == 0) {
            stockSearch.setMobile(key);
        }else{
            switch (position) {
                case 0:
                    stockSearch.setMobile_four(key);
                    break;
                case 1:
                    stockSearch.setSend_no(key);
                    break;
                case 2:
                    stockSearch.setSend_no_like(key);
                    break;
                case 3:
                    stockSearch.setSearch_key(key);
                    break;
                case 4:
                    stockSearch.setMobile(key);
                    break;
                case 5:
                    stockSearch.setTicket_four(key);
                    break;
                case 6:
                    stockSearch.setTicket_no(key);
                    break;
                case 7:
                    stockSearch.setName(key);
                    break;
                default:
                    stockSearch.setMobile_four(key);
                    break;
            }
        }
    }
    /**
     * Sets the mode label, hint and length limit, and resets input to numbers, with mode 7
     * switching to text. Limits are 4 for modes 0 and 5, 20 for 1, 11 for 4 and 30 for 3, 6, 7 and
     * others. Mode 2 changes only the hint, which is drawn at 12 dp, and keeps the previous limit.
     */
    public void updateSearchHint(int position) {
        getView().getHintView().setText(gridBeans.get(position).getTitle());
        getView().getCompleteEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        switch (position) {
            case 0:
                getView().getCompleteEdit().setHint("请输入手机号后四位");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                break;
            case 1:
                getView().getCompleteEdit().setHint("");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            case 2:
                SpannableString spannableString2 = new SpannableString("");
                AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
                spannableString2.setSpan(absoluteSizeSpan2, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getCompleteEdit().setHint(spannableString2);
                break;
            case 3:
                SpannableString spannableString3 = new SpannableString("请输入任意三位手机号或单号");
                AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(12, true);
                spannableString3.setSpan(absoluteSizeSpan3, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getCompleteEdit().setHint(spannableString3);
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;
            case 4:
                getView().getCompleteEdit().setHint("请输入手机号");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 5:
                getView().getCompleteEdit().setHint("请输入单号后四位");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                break;
            case 6:
                getView().getCompleteEdit().setHint("");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;
            case 7:
                getView().getCompleteEdit().setHint("");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                getView().getCompleteEdit().setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                getView().getCompleteEdit().setHint("");
                getView().getCompleteEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;
        }
    }
    public void notifyStockChanged() {
        // Redraws only when rows are loaded and the adapter still exists.
        if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > 0) {
            if (stockAdapter != null) {
                stockAdapter.notifyDataSetChanged();
            }
        }
    }

    public void openDetailWithType(int position, int type) {
        // Opens the detail screen with a type (1 from the SMS button, 2 from the call button) plus
        // the row's mobile, create time and id. Nothing opens while a remarks dialog is showing.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        if (remarksDialog == null || !remarksDialog.isShowing()) {
            Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
            intent.putExtra("title", (type == 1) ? "" : "");
            intent.putExtra("type", type);
            intent.putExtra("mobile", stockResult.getList().get(position).getMobile());
            intent.putExtra("create_time", stockResult.getList().get(position).getCreate_time());
            intent.putExtra("yid", stockResult.getList().get(position).getYid());
            getView().getActivity().startActivity(intent);
        }
    }

    public void removePullWithRemark(int position, String remark) {
        // Posts the remark for one row. The position is sent in the parameters and read back
        // through the callback's params, where only an Integer counts, so the right row gets the
        // new remark and is redrawn.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2(emptyString, false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError(emptyString);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = emptyString;
                }
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                // Success also needs the reply's info object with a non-empty yid. After a success
                // the remarks dialog is closed and released.
                if (result == null || !result.isSuccessfully() ||
                        result.getData() == null || result.getData().getInfo() == null ||
                        StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    //失败
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                } else {
                    //成功
                    int position = -1;
                    if (params != null) {
                        if (params.containsKey("pos")) {
                            if (params.get("pos") instanceof Integer) {
                                position = Integer.valueOf(params.get("pos").toString());
                            }
                        }
                    }
                    if (position >= 0) {
                        stockResult.getList().get(position).setRemark(remark);
                        stockAdapter.notifyItemChanged(position);
                    }
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                    if (remarksDialog != null) {
                        if (remarksDialog.isShowing()) {
                            remarksDialog.dismiss();
                        }
                        remarksDialog = null;
                    }
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    TypeToken<HttpStageResult<PostStage>> subListToken = new TypeToken<HttpStageResult<PostStage>>() {
                    };
                    return (new GsonBuilder().setLenient().create()).fromJson(data, subListToken.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("yid", stockResult.getList().get(position).getYid());
        params.put("remark", remark);
        params.put("pos", position);
        params.put("t", stockResult.getList().get(position).getCreate_time());
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("newstage/removePull")
                .addParams(params).post().setRequestId("newstage/removePull")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Uploads the file as a form post to the host from the config, with the access id, callback,
     * policy, signature and the key dir + savefile as fields. The callback's own parameters carry
     * the row id and the final URL, host/dir + savefile.
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File file) {
        HttpRequest.removeCache(config.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        params.put("key", config.getDir() + config.getSavefile());
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);

        DownloadCallback callback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public void notifyProgress(File saveFile, long max, long progress, float speed, int delay, int index) {
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError(emptyString);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = emptyString;
                }
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    //失败
                    getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());
                } else {
                    //成功
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? emptyString : result.getMessage());

                    String yid = emptyString;
                    String resultStr = emptyString;
                    if (params != null) {
                        if (params.containsKey("")) {
                            yid = params.get("").toString();
                        }
                        if (params.containsKey("url")) {
                            resultStr = params.get("url").toString();
                        }
                    }
                    // On success, the row with that id is marked uploaded and its URL set to the
                    // final URL plus ? and a new file name. If the old URL already ends with that
                    // name, another name is generated, so the stored URL changes.
                    for (int i = 0; i < stockResult.getList().size(); i++) {
                        if (stockResult.getList().get(i).getYid().equals(yid)) {
                            String uuid = CameraUtils2.newFileName();
                            if (!StringUtils.isEmpty(stockResult.getList().get(i).getUrl())) {
                                String originUrl = stockResult.getList().get(i).getUrl();
                                if (originUrl.endsWith(uuid)) {
                                    uuid = CameraUtils2.newFileName();
                                }
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(resultStr + "?" + uuid);
                            } else {
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(resultStr + "?" + uuid);
                            }
                            break;
                        }
                    }
                }
                // The list and the view are refreshed after an unsuccessful reply as well as a
                // successful one.
                stockAdapter.notifyDataSetChanged();
                getView().refresh();
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> newParams = new HashMap<>();
        newParams.put("", yid);
        newParams.put("isUpload", true);
        newParams.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(newParams);
        new HttpRequest.Builder().setUrl(config.getHost()).setPath(emptyString).addParams(params)
                .setFiles(fileMap).setRequestId(config.getHost()).setLifecycleProvider(getTarget())
                .build().uploadFiles(callback);
    }

    public void resetFilters(LinearLayout timeStartEndLayout,LinearLayout timeStartEndLayout1,List<ExpressLabelBean.LabelsDTO> labelListShow,RelativeLayout layoutLabelCollapse,
                             LabelAdapter labelAdapter,List<AccountList> accountListShow,RelativeLayout layoutSendCollapse,
                             AccountAdapter accountAdapter,DataTypeAdapter faceTypeAdapter, View view) {
        resetFilterState( timeStartEndLayout,timeStartEndLayout1,labelListShow,layoutLabelCollapse,labelAdapter,
         accountListShow,layoutSendCollapse,
                 accountAdapter,faceTypeAdapter,view);
    }

    public HttpStockManageResult getStockResult() {
        return stockResult;
    }

    public StockPostItem2Adapter getStockAdapter() {
        return stockAdapter;
    }

    /**
     * The row whose photo is being taken (set by callphotograph), or null.
     */
    public PostStage getPendingStage() {
        // Linear search by id. It returns null when nothing is pending or the row is no longer
        // among the loaded ones.
        if (StringUtils.isEmpty(pendingYid) || stockResult == null || stockResult.getList() == null) {
            return null;
        }
        for (PostStage stage : stockResult.getList()) {
            if (pendingYid.equals(stage.getYid())) {
                return stage;
            }
        }
        return null;
    }

    /**
     * After the pull photo of an in-stock row (type "1") is saved, the row is marked out (2).
     */
    public void handlePull(PostStage stage) {
        // Rows of any other type are left unchanged.
        if (stage != null && "1".equals(stage.getType())) {
            submitPull(stage, 2);
        }
    }

    /**
     * 更新单条stage
     */
    public void updateStage(PostStage stage) {
        // Copies the fields of the given stage into the loaded row with the same id and redraws
        // only that row. An unknown id changes nothing.
        if (stockResult == null || stockResult.getList() == null || stockAdapter == null) {
            return;
        }
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).getYid().equals(stage.getYid())) {
                stockResult.getList().get(i).copyPostStage(stage);
                stockAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * An uploaded photo (name is the yid, picturePath the new URL) replaces the row's URL.
     */
    public void updateStageUrl(ExpressImageInfo info) {
        // A fresh suffix from CameraUtils2.getUrlSuffix follows the ?, and the whole list is
        // notified even when no row matched.
        if (stockResult == null || stockResult.getList() == null || stockAdapter == null) {
            return;
        }
        for (PostStage postStage : stockResult.getList()) {
            if (postStage.getYid().equals(info.getName())) {
                postStage.setIs_upload(1);
                postStage.setUrl(info.getPicturePath() + "?" + CameraUtils2.getUrlSuffix());
                break;
            }
        }
        stockAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads a locally kept photo in the background and deletes its record once uploaded.
     */
    public void uploadExpressImg(ExpressImageInfo info) {
        // Runs the blocking upload on a new thread, and on success deletes the local record for
        // the id. The result message is posted back to the UI thread, and getView() is checked
        // before and inside that post.
        final ExpressImgBean bean = info.getExpressImage();
        if (bean == null) {
            return;
        }
        getView().showDialog2(emptyString, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean uploaded = ImgUploadUtil.uploadBlocking(AppSettings.getUserCurrentUid(), bean.transToLitepal(), false);
                if (uploaded) {
                    ExpressImgLitePal.deleteExpressData(bean.getYid(), null, true);
                }
                if (getView() != null) {
                    getView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().dismissProgress();
                                getView().showError(uploaded ? "上传成功" : "上传失败");
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
