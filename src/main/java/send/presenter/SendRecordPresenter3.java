/*
 * Drives a paged list of send records: a search field and a three-column filter popup become query
 * parameters, which are posted to a record endpoint, and each returned page is merged into one
 * shared result object that backs the list adapter. initData must run first, because it builds
 * gridBeans, sendRecordResult and batchSearch, which the other methods read. Search completion,
 * pull-to-refresh, load-more and status tabs all go through loadRecords, whose callback updates
 * the list, the five count labels and the refresh footer via updateLoadState. Row checkboxes,
 * checkAll and uncheckAll share the checked flags on the loaded rows, and openRepeatSend
 * serializes those rows to JSON for the resend screen.
 */
package send.presenter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.renrobex.station.adapter.BatchMobileListAdapter;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.bean.entity.BatchMobileSearch;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendRecordResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.send.ui.ChatActivity;
import com.renrobex.station.ui.send.ui.RepeatSendActivity;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.PhoneDialog;
import app.send.view.StageDetailView;
import app.util.DensityUtils;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

public class SendRecordPresenter3 extends BasePresenter<StageDetailView, com.trello.rxlifecycle3.LifecycleProvider> {
    /**
     * Status tab currently highlighted; onStatusTabClick deselects it before selecting the new
     * one, so only one tab shows as selected.
     */
    private LinearLayout selectedTab;
    /**
     * Last page number that returned at least one row; load-more requests page + 1, so an empty
     * page never advances it.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as "num"; a response with fewer rows than this marks the list
     * as having no more data.
     */
    private int pageSize = 10;
    /**
     * Accumulated result holding the five counts and every loaded row; its list is what the
     * adapter displays and what checkAll/uncheckAll walk.
     */
    private HttpSendRecordResult sendRecordResult;
    /**
     * Current filter: the status from the tabs plus mobile, ticket and send-number fields, of
     * which loadRecords sends only the first non-empty one.
     */
    private BatchMobileSearch batchSearch;
    /**
     * Created lazily on the first showFilterPopup call and reused afterwards.
     */
    private PopupWindow filterPopup;
    /**
     * One entry per title from the view; initData and checkGridItem keep exactly one entry
     * checked, and its index is the search mode.
     */
    private List<GridBean> gridBeans;
    private BatchMobileListAdapter listAdapter;
    private FilterSendRecordAdapter filterAdapter;

    public SendRecordPresenter3(StageDetailView view, com.trello.rxlifecycle3.LifecycleProvider model) {
        super(view, model);
    }

    public void initData() {
        // Makes sure a settings row exists in LitePal: a missing row is created with defaults and
        // saved, and a found row that reports not saved is saved again.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }

        // Builds the filter options from the view's titles with only the first checked, so the
        // search starts in mobile-number mode (index 0).
        gridBeans = new ArrayList<>();
        String[] arrays = getView().getTitles();
        for (int i = 0; i < arrays.length; i++) {
            GridBean bean = new GridBean();
            if (i == 0) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
            bean.setTitle(arrays[i]);
            gridBeans.add(bean);
        }
        // Must follow the loop because updateSearchHint reads gridBeans.get(index); it needs at
        // least one title, since index 0 is returned even when nothing is checked.
        updateSearchHint(getCheckedGridIndex());
        // Starts with an empty list so clearData, checkAll and the page-1 merge have a non-null
        // list before any response arrives.
        sendRecordResult = new HttpSendRecordResult();
        sendRecordResult.setList(new ArrayList<HttpSendRecordResult.SendDetail>());
        batchSearch = new BatchMobileSearch();

        // initList reads batchSearch.getStatus() for the adapter, so batchSearch has to exist
        // before this call.
        initList();
        bindListeners();
    }

    private void bindListeners() {
        getView().getInputView().setDelayTime(500);
        getView().getInputView().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String content) {
                // In mobile mode (index 0) only empty text or a valid mobile number starts a
                // search, so a partial number such as "1380" loads nothing, while clearing the
                // field resets the mobile filter and reloads page 1. Other modes search on any
                // text. Only the current mode's field is written, so values left in other fields
                // stay in batchSearch.
                int gridIndex = getCheckedGridIndex();
                if (gridIndex == 0) {
                    if (StringUtils.isEmpty(content) || PhoneUtils.isMobile(content)) {
                        setSearchValue(content, gridIndex);
                        loadRecords(1, false);
                    }
                } else {
                    setSearchValue(content, gridIndex);
                    loadRecords(1, false);
                }
            }
        });
        getView().getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more normally asks for the page after the last non-empty one, but while
                // batchSearch reports a change it restarts at page 1 so rows from the new filter
                // are not skipped; onSucceeded clears the flag.
                int pageTemp = page + 1;
                if (batchSearch.isChange()) {
                    pageTemp = 1;
                }
                loadRecords(pageTemp, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always reloads page 1; the progress dialog in loadRecords stays hidden
                // here because the layout is already in a refreshing state.
                loadRecords(1, true);
            }
        });
    }

    // 初始化列表
    private void initList() {
        RecyclerView rvRecordList = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRecordList.setLayoutManager(layoutManager);
        // The adapter receives the filter status as it is at setup time.
        listAdapter = new BatchMobileListAdapter(batchSearch.getStatus());
        rvRecordList.setAdapter(listAdapter);

        // Orientation 1 is the vertical constant, giving a divider between stacked rows.
        rvRecordList.addItemDecoration(new DividerItemDecoration(getView().getActivity(), 1));

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The item is looked up once for every clicked child, but only the checkbox branch
                // guards against a null row.
                HttpSendRecordResult.SendDetail bean = listAdapter.getItem(position);

                switch (view.getId()) {
                    case R.id.ll_check:
                        if (bean == null) {
                            return;
                        }

                        // Toggles the row, then counts checked rows across all loaded data: zero
                        // hides the action panel; otherwise the panel shows and the icon is
                        // selected only when every row is checked. Example: 3 of 10 rows checked
                        // gives a visible panel, an unselected icon and the title "3)".
                        bean.setChecked(!bean.isChecked());
                        listAdapter.notifyItemChanged(position);

                        List<HttpSendRecordResult.SendDetail> datas = listAdapter.getData();
                        int count = 0;
                        for (HttpSendRecordResult.SendDetail bean2 : datas) {
                            if (bean2.isChecked()) {
                                count++;
                            }
                        }
                        if (count == 0) {
                            getView().getPanelLayout().setVisibility(View.GONE);
                        } else {
                            getView().getPanelLayout().setVisibility(View.VISIBLE);
                            if (count == datas.size()) {
                                getView().getIconView().setSelected(true);
                                getView().getTitleView().setText(count+")");
                            } else {
                                getView().getIconView().setSelected(false);
                                getView().getTitleView().setText(count+")");
                            }
                        }
                        break;
                    case R.id.ll_callPhone:
                        // Placing a call needs the CALL_PHONE runtime permission, so callMobileAt
                        // runs only from onGranted; a denial shows a toast built from the denied
                        // list instead.
                        LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                new PermissionResultListener() {
                                    @Override
                                    public void onGranted() {
                                        callMobileAt(position);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedList, String target, boolean misTipNotAsk) {
                                        PermissionDeniedToast.showDeniedToast(this, deniedList, target, misTipNotAsk);
                                    }
                                });
                        break;
                    case R.id.tv_ticketNo:
                        copyTicketNo(position);
                        break;
                }
            }
        });
    }

    // 跳转到回复界面
    private void openChat(int position) {
        // Returns without action when there is no list or the position is past its size.
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position) {
            return;
        }
        if (sendRecordResult.getList().get(position).getSend_state() == 3) { //3 是失败状态
            getView().showError("发送已失败，不能跳转回复界面");
            return;
        }
        // 群呼不能回复
        if (sendRecordResult.getList().get(position).getSend_type() == 2) {
            if (sendRecordResult.getList().get(position).getSms_send() == 1) {
                Intent it = new Intent(getView().getActivity(), ChatActivity.class);
                it.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
                it.putExtra("", sendRecordResult.getList().get(position).getRid());
                it.putExtra("create_time", sendRecordResult.getList().get(position).getCreate_time() + "");
                getView().getActivity().startActivity(it);
            } else {
                getView().showError("群呼不能跳转到回复界面");
            }
            return;
        }
        // In the status 4 list, a row with see_reply 1 is set to 0 locally and redrawn before the
        // chat opens; nothing here sends that change to the server.
        if (batchSearch.getStatus() == 4) {
            // 已回复列表中将回复标记为已查看
            if (sendRecordResult.getList().get(position).getSee_reply() == 1) {
                sendRecordResult.getList().get(position).setSee_reply(0);
                listAdapter.notifyItemChanged(position);
            }
        }
        // The chat screen receives the mobile number, the row's rid and the creation time
        // converted to a string.
        Intent it = new Intent(getView().getActivity(), ChatActivity.class);
        it.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
        it.putExtra("", sendRecordResult.getList().get(position).getRid());
        it.putExtra("create_time", sendRecordResult.getList().get(position).getCreate_time() + "");
        getView().getActivity().startActivity(it);
    }

    // 根据索引拨打电话
    private void callMobileAt(int position) {
        // Reads the number from the adapter row, so the position must be valid; numbers that fail
        // PhoneUtils.isMobile are rejected with a message before any dialog opens.
        final String mobile = listAdapter.getItem(position).getMobile();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        final PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber(mobile + "");
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // ACTION_CALL dials immediately without the dialer's own confirmation, which is
                // why the permission is requested first and this confirmation dialog is shown.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 复制运单号
    private void copyTicketNo(int position) {
        HttpSendRecordResult.SendDetail bean = listAdapter.getItem(position);
        // Puts the row's ticket number on the system clipboard as a plain-text clip with an empty
        // label, then confirms with a message.
        ClipboardManager cm = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("", bean.getTicket_no());
        cm.setPrimaryClip(mClipData);
        getView().showError("复制单号成功");
    }

    // 展开筛选项
    public void showFilterPopup(View view) {
        // Spacing between grid cells: 5 dp converted to pixels for this device.
        int distance = DensityUtils.dp2px(getView().getActivity(), 5.0f);
        final SpaceDecoration sd = new SpaceDecoration(distance);
        // The first call inflates the grid, wires its clicks and builds the popup; later calls
        // skip this and only refresh the grid, because checkGridItem may have changed which entry
        // is checked.
        if (filterPopup == null) {
            View user = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = user.findViewById(R.id.rv_send_record_list);
            View maskView = user.findViewById(R.id.maskView);
            recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            filterAdapter = new FilterSendRecordAdapter(gridBeans);
            recyclerView.setAdapter(filterAdapter);
            recyclerView.addItemDecoration(sd);
            filterAdapter.setOnItemClickListener((adapter, view1, position) -> onFilterItemClick(adapter, view1, position));
            maskView.setOnClickListener(v -> onFilterMaskClick(v));
            // Full width, content height and focusable, so touches outside and the back key
            // dismiss the popup; a fully transparent background drawable is set.
            filterPopup = new PopupWindow(user, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            filterPopup.setBackgroundDrawable(dw);

            // Dismissal by any route turns the arrow back; the getView check skips the animation
            // when the view is gone.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }

        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }

        // Opens under the anchor view and turns the arrow to 180 degrees, matching the reverse
        // turn in the dismiss listener.
        filterPopup.showAsDropDown(view);
        rotateArrow(true);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Switches the search mode, clears any text typed for the previous mode and updates the
        // label and hint; batchSearch itself is left unchanged and no reload happens here.
        checkGridItem(position);
        if (!StringUtils.isEmpty(getView().getInputView().getText().toString())) {
            getView().getInputView().setText("");
        }
        updateSearchHint(position);
        filterPopup.dismiss();
    }

    private void onFilterMaskClick(View v) {
        filterPopup.dismiss();
    }

    public void updateSearchHint(int index) {
        // The label shows the chosen title; only mode 0 sets a non-empty hint.
        getView().getCountView().setText(gridBeans.get(index).getTitle());
        switch (index) {
            case 0:
                getView().getInputView().setHint("请输入手机号");
                break;
            case 1:
                getView().getInputView().setHint("");
                break;
            case 2:
                getView().getInputView().setHint("");
                break;
            default:
                getView().getInputView().setHint("");
                break;
        }
    }

    public void setSearchValue(String content, int number) {
        // Maps the search mode to a filter field: 0 mobile, 1 ticket number, 2 send number; any
        // other index falls back to mobile.
        switch (number) {
            case 0:
                batchSearch.setMobile(content);
                break;
            case 1:
                batchSearch.setTicket_no(content);
                break;
            case 2:
                batchSearch.setSend_no(content);
                break;
            default:
                batchSearch.setMobile(content);
                break;
        }
    }

    /**
     * Returns the first checked index, or 0 when none is checked, so callers never receive -1.
     */
    public int getCheckedGridIndex() {
        for (int i = 0; i < gridBeans.size(); i++) {
            if (gridBeans.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }


    public void checkGridItem(int index) {
        // Exclusive selection: the given index is checked and every other entry unchecked; an
        // out-of-range index leaves nothing checked, after which getCheckedGridIndex falls back to
        // 0.
        for (int i = 0; i < gridBeans.size(); i++) {
            if (i == index) {
                gridBeans.get(i).setCheck(true);
            } else {
                gridBeans.get(i).setCheck(false);
            }
        }
    }

    /**
     * Size -1 stands for a failed or empty load; because -1 < pageSize it marks no more data.
     */
    private void updateLoadState(int pageTemp, int size) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        // A non-idle layout means a pull-refresh or load-more gesture started this load, so its
        // indicator must be finished; an idle layout means the progress dialog from loadRecords
        // was used, so that is dismissed instead. Example: 10 rows equals pageSize and keeps
        // load-more enabled, while 7 rows disables it.
        if (getView().getRefreshLayout().getState() != RefreshState.None) {
            updateLoadStateByPage(pageTemp, size);
        } else {
            getView().dismissProgress();
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    private void updateLoadStateByPage(int pageTemp, int size) {
        // Page 1 ends the refresh header and scrolls back to the top, since the list content was
        // replaced; later pages end the load-more footer and keep the scroll position. Both pass a
        // 1 ms delay.
        if (pageTemp == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    // 箭头方向旋转
    public void rotateArrow(boolean haveRotate) {
        // Turns the arrow about its centre over 300 ms: 0 to 180 degrees when the popup opens and
        // 180 back to 0 when it closes; fillAfter keeps the final angle once the animation ends.
        ImageView arrow = getView().getArrowView();
        if (!haveRotate) {
            RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setFillAfter(true);
            ra.setDuration(300);
            arrow.startAnimation(ra);
        } else {
            RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setFillAfter(true);
            ra.setDuration(300);
            arrow.startAnimation(ra);
        }
    }

    // 加载列表
    public void loadRecords(final int pageTemp, final boolean showProgress) {
        // Drops any cached response under this request id so every load goes to the network and
        // new filters take effect.
        HttpRequest.removeCache("record/getPhone");
        // The dialog appears only for loads started while the layout is idle, such as tab clicks
        // or searches; pull gestures show their own indicator.
        if (showProgress && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }

        ResultCallback2<HttpSendRecordResult> callback = new ResultCallback2<HttpSendRecordResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Skips all UI updates once the screen is gone or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Ends the pending indicator as a failed load; on page 1 the list is emptied and
                // the counts become "*".
                SendRecordPresenter3.this.updateLoadState(pageTemp, -1);
                if (pageTemp == 1) {
                    clearData();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(message);
                SendRecordPresenter3.this.updateLoadState(pageTemp, -1);
                if (pageTemp == 1) {
                    clearData();
                }
            }

            @Override
            public HttpSendRecordResult convertData(String value) {
                // Parses the body with lenient Gson; an empty body yields null, which arrives here
                // as missing data.
                if (!StringUtils.isEmpty(value)) {
                    return new GsonBuilder().setLenient().create().fromJson(value, new TypeToken<HttpSendRecordResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendRecordResult> result) {
                // The change flag is cleared for every response, so the next load-more continues
                // from page + 1 instead of restarting.
                batchSearch.setChange(false);
                if (result == null || !result.isSuccessfully()) {
                    SendRecordPresenter3.this.updateLoadState(pageTemp, -1);
                    if (pageTemp == 1) {
                        listAdapter.setNewData(null);
                        clearData();
                    }
                    return;
                }
                if (result.getData() == null) {
                    updateLoadState(pageTemp, -1);
                    if (pageTemp == 1) {
                        listAdapter.setNewData(null);
                        clearData();
                    }
                } else {
                    // For page 1 the shared list and sublist are emptied in place, or created when
                    // null, before copySendRecord fills them from the response, and the counts are
                    // redrawn; later pages call copySendRecord on the accumulated object and leave
                    // the counts alone.
                    if (pageTemp == 1) {
                        listAdapter.setNewData(null);
                        if (sendRecordResult.getList() != null) {
                            sendRecordResult.getList().clear();
                        } else {
                            sendRecordResult.setList(new ArrayList<HttpSendRecordResult.SendDetail>());
                        }
                        if (sendRecordResult.getSubList() != null) {
                            sendRecordResult.getSubList().clear();
                        } else {
                            sendRecordResult.setSubList(new ArrayList<>());
                        }
                        sendRecordResult.copySendRecord(result.getData());
                        refreshCounts();
                    } else {
                        sendRecordResult.copySendRecord(result.getData());
                    }
                    // The adapter is handed the whole accumulated list, not only the rows of this
                    // page.
                    listAdapter.replaceData(sendRecordResult.getList());
                    listAdapter.notifyDataSetChanged();

                    // A missing list counts as 0 rows. The page advances only when rows came back:
                    // with page 2, an empty page 3 keeps page at 2 and marks no more data.
                    SendRecordPresenter3.this.updateLoadState(pageTemp, result.getData().getList() == null ? 0 : result.getData().getList().size());
                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        page = pageTemp;
                    }
                }
            }
        };
        // Always sends the page and page size plus the view's id; send_state is added only for a
        // non-zero status, and at most one search field is added, in the order mobile, ticket
        // number, send number.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", pageTemp);
        paramMap.put("num", pageSize);
        paramMap.put("", getView().getId());
        if (batchSearch.getStatus() != 0) {
            paramMap.put("send_state", batchSearch.getStatus());
        }
        if (!StringUtils.isEmpty(batchSearch.getMobile())) {
            paramMap.put("mobile", batchSearch.getMobile());
        } else if (!StringUtils.isEmpty(batchSearch.getTicket_no())) {
            paramMap.put("ticket_no", batchSearch.getTicket_no());
        } else if (!StringUtils.isEmpty(batchSearch.getSend_no())) {
            paramMap.put("send_no", batchSearch.getSend_no());
        }
        // Posted with a request id equal to the cache key removed at the top; the lifecycle
        // provider from getTarget ties the request to the screen.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/").setPath("record/getPhone")
                .addParams(paramMap).post().setRequestId("record/getPhone")
                .setLifecycleProvider(getTarget());
        HttpRequest request = builder.build();
        request.execute(callback);
    }

    public void refreshCounts() {
        // Writes send, receive, received, fail and reply counts into text views 0 to 4, showing
        // "*" for -1, the value clearData uses for unknown.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (sendRecordResult != null) {
            if (sendRecordResult.getSend_num() == -1) {
                getView().getTextView(0).setText("*");
            } else {
                getView().getTextView(0).setText(sendRecordResult.getSend_num() + "");
            }
            if (sendRecordResult.getReceive_num() == -1) {
                getView().getTextView(1).setText("*");
            } else {
                getView().getTextView(1).setText(sendRecordResult.getReceive_num() + "");
            }
            if (sendRecordResult.getReceived_num() == -1) {
                getView().getTextView(2).setText("*");
            } else {
                getView().getTextView(2).setText(sendRecordResult.getReceived_num() + "");
            }
            if (sendRecordResult.getFail_num() == -1) {
                getView().getTextView(3).setText("*");
            } else {
                getView().getTextView(3).setText(sendRecordResult.getFail_num() + "");
            }
            if (sendRecordResult.getReply_num() == -1) {
                getView().getTextView(4).setText("*");
            } else {
                getView().getTextView(4).setText(sendRecordResult.getReply_num() + "");
            }
        }
    }

    // 打开重新发送
    public void openRepeatSend() {
        // Collects the checked rows in adapter order; with none checked a message is shown and
        // nothing is started.
        List<HttpSendRecordResult.SendDetail> repeatDetails = new ArrayList<>();
        List<HttpSendRecordResult.SendDetail> details = listAdapter.getData();
        int size = details.size();
        for (int i = 0; i < size; i++) {
            if (details.get(i).isChecked()) {
                repeatDetails.add(details.get(i));
            }
        }

        if (repeatDetails.size() == 0) {
            getView().showError("请先选择需要发送的信息");
            return;
        }
        // The exclusion strategy keeps only fields for which ParamFilter.isNotReservedField
        // returns false; fields with no name are skipped, and no class is skipped.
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
        String json = gson.toJson(repeatDetails);

        // The JSON goes both into the intent extra and into the ParamFilter singleton; request
        // code 0x11 (17) identifies the result in onActivityResult.
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        intent.putExtra("json", json);
        ParamFilter.getInstance().setText(json);
        getView().getActivity().startActivityForResult(intent, 0x11);
    }

    // 全部选中
    public boolean checkAll() {
        // Returns false without touching the view when nothing is loaded; otherwise every loaded
        // row is checked, the icon selected and the title set to the row count, such as "10)".
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0) {
            return false;
        }
        for (int i = 0; i < sendRecordResult.getList().size(); i++) {
            sendRecordResult.getList().get(i).setChecked(true);
        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        getView().getIconView().setSelected(true);
        getView().getTitleView().setText(sendRecordResult.getList().size()+")");
        return true;
    }

    //全部取消选中
    public boolean uncheckAll() {
        // Returns false when nothing is loaded; otherwise clears every flag, hides the action
        // panel and empties the title, the same view state the checkbox handler sets at zero
        // checked rows.
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0) {
            return false;
        }
        for (int i = 0; i < sendRecordResult.getList().size(); i++) {
            sendRecordResult.getList().get(i).setChecked(false);
        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        getView().getPanelLayout().setVisibility(View.GONE);
        getView().getIconView().setSelected(false);
        getView().getTitleView().setText("");
        return true;
    }

    public void clearData() {
        // Sets every count and the total to -1, which refreshCounts shows as "*", and empties the
        // shared list in place so the adapter sees no rows; refreshCounts runs even when the list
        // is null.
        if (sendRecordResult != null && sendRecordResult.getList() != null) {
            sendRecordResult.setReply_num(-1);
            sendRecordResult.setTotal(-1);
            sendRecordResult.setFail_num(-1);
            sendRecordResult.setReceived_num(-1);
            sendRecordResult.setReceive_num(-1);
            sendRecordResult.setSend_num(-1);
            sendRecordResult.getList().clear();
            listAdapter.notifyDataSetChanged();
        }
        refreshCounts();
    }

    public void onStatusTabClick(View view) {
        // The view must be a LinearLayout carrying a tag; a non-numeric tag maps to status 0, so
        // tag "4" gives status 4 and tag "x" gives 0.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) view;
        String num = selectedTab.getTag().toString();
        int status = 0;
        if(PhoneUtils.isNumeric(num)) {
            status = Integer.valueOf(num);
        }
        batchSearch.setStatus(status);
        selectedTab.setSelected(true);

        if (status != 0 || status != 3) {
            getView().getPanelLayout().setVisibility(View.GONE);
        }
        // Every tab change reloads from page 1 with the progress dialog.
        loadRecords(1, true);
    }

    /**
     * The static helpers below expose the page counter, filter, result, adapter and private
     * actions of a given presenter to code that holds only the instance.
     */
    public static int getPage(SendRecordPresenter3 presenter) {
        return presenter.page;
    }

    /**
     * Sets the page counter and returns the value just assigned.
     */
    public static int setPage(SendRecordPresenter3 presenter, int page) {
        return presenter.page = page;
    }

    /**
     * Runs updateLoadState for the given presenter, with the same -1 meaning for a failed load.
     */
    public static void updateLoadStateOf(SendRecordPresenter3 presenter, int pageTemp, int size) {
        presenter.updateLoadState(pageTemp, size);
    }

    public static BatchMobileSearch getBatchSearch(SendRecordPresenter3 presenter) {
        return presenter.batchSearch;
    }

    public static HttpSendRecordResult getSendRecordResult(SendRecordPresenter3 presenter) {
        return presenter.sendRecordResult;
    }

    public static BatchMobileListAdapter getListAdapter(SendRecordPresenter3 presenter) {
        return presenter.listAdapter;
    }

    public static void copyTicketNoOf(SendRecordPresenter3 presenter, int position) {
        presenter.copyTicketNo(position);
    }

    public static void callMobile(SendRecordPresenter3 presenter, int position) {
        presenter.callMobileAt(position);
    }
}
