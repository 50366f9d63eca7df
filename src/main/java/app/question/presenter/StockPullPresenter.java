/*
 * Drives a screen that searches recent parcel stock by a keyword and month, shows the matches in a
 * paged list and acts on single or selected rows: changing pickup status, editing details,
 * removing with a remark, photographing and uploading an image, or handing selected rows to a
 * reminder screen. initData must run first, because it creates the settings, the result holder and
 * the QueryFilter that every listener and request reads. Search input flows from the spinners and
 * the edit box into QueryFilter, then into loadLongList. The response merges into the result
 * holder, whose list backs the adapter. Most actions end in an autoRefresh that reloads page 1,
 * and each network call goes through an HttpRequest builder whose callback first checks that the
 * activity is still alive before it touches the view.
 */
package app.question.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StockPostItemAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.PullStatusDialog;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.LeftSlideView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.view.contract.NiceSpinnerPageView;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.util.AppActionUtils;
import app.util.CameraUtils2;
import app.util.ParamFilter;
import app.util.PermissionChecker;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

@Deprecated
public class StockPullPresenter extends BasePresenter<NiceSpinnerPageView, LifecycleProvider> {
    /**
     * Last page number that actually returned rows; load-more asks for page + 1, and loadLongList
     * advances it only on a non-empty page, so an empty page is retried on the next load-more
     * instead of being skipped.
     */
    private int page = 1;
    /**
     * Page size sent as "num" and used as the threshold for no-more-data: any page shorter than 20
     * rows, including the -1 and 0 sizes passed on failure or empty input, marks the list
     * finished.
     */
    private int pageSize = 20;

    /**
     * Bound to result.getList() in setupRecycler, so every change to that list must be followed by
     * a notify call on this adapter.
     */
    private StockPostItemAdapter adapter;
    /**
     * Holds the rows shown in the list plus the account sub-list; created empty in initData and
     * refilled by loadLongList, where page 1 replaces it and later pages append to it.
     */
    private HttpStockManageResult result;
    /**
     * Items for account spinner 2, whose entry with zid "0" stands for every account;
     * refreshAccountList rebuilds it from the sub-list only while that entry is the one selected.
     */
    private ArrayList<AccountList> accounts;
    /**
     * Kept so only one remarks dialog is open at a time; removePull dismisses it and nulls it
     * after a successful removal, so the next showRemarks builds a fresh one.
     */
    private ExitPullRemarksDialog remarksDialog;
    /**
     * Persisted LitePal row that remembers the search-type spinner index between sessions; every
     * change is written back with updateAsync.
     */
    private SettingLitepal settings;
    private QueryFilter filter;
    /**
     * Yid of the row a photo is being taken for, set by pickImage or by the upload retry path and
     * consumed, then nulled, by uploadImage, so a stray second upload call finds it empty and
     * returns.
     */
    private String pendingYid;
    /**
     * Created lazily and reused, so repeated previews load the new URL into the same dialog
     * instead of stacking dialogs.
     */
    private ImagePreviewDialog imageDialog;

    public StockPullPresenter(NiceSpinnerPageView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Offers a call to the row's number: positions outside the list are ignored, a non-mobile
     * number shows a message instead, and the ACTION_CALL intent is only started after the user
     * confirms in the phone dialog.
     */
    private void dialPhone(int pos) {
        if (result == null || result.getList() == null)
            return;

        if (result.getList().size() <= pos)
            return;

        String mobile = result.getList().get(pos).getMobile();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }

        final PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber(mobile + "");
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes whichever loading indicator is active: with no pull gesture running (state None) only
     * the progress dialog is dismissed, otherwise finishRefresh ends the header or footer
     * animation. Either way no-more-data is set when size < pageSize; for example, a failure
     * passing size -1 marks the list finished.
     */
    private void updateRefreshState(int page, int size) {
        if (getView() == null || getView().getRefreshLayout() == null)
            return;

        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (size < pageSize)
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
        } else {
            finishRefresh(page, size);
        }
    }

    /**
     * Page 1 means a pull-to-refresh finished, so the header is closed and the list scrolls back
     * to the top; any other page, including the 0 passed by status edits, closes the load-more
     * footer. The no-more-data flag follows the same size < pageSize rule in both branches.
     */
    private void finishRefresh(int page, int size) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (size < pageSize)
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (size < pageSize)
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
        }
    }

    /**
     * Wires every search control; it needs filter, settings and the adapter to exist already,
     * which initData ensures by calling it after creating them.
     */
    private void setupFilters() {
        // Seeds the month filter from the spinner's current index before any listener fires, so
        // the first query already has a time value.
        filter.setTime(filter.monthKeys.get(getView().getSpinner(0).getSelectIndex()));
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                filter.setTime(filter.monthKeys.get(position));
            }
        });

        // Repairs an out-of-range stored search index before it is applied to spinner 1: a
        // negative value becomes 1 and is also flagged with setToDefault, and anything above 3 is
        // clamped to 3, so a stored 5 ends up as 3.
        if (settings.getLongSearchIndex() < 0) {
            settings.setLongSearchIndex(1);
            settings.setToDefault("longSearchIndex");
            settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int i) {

                }
            });
        } else {
            if (settings.getLongSearchIndex() > 3) {
                settings.setLongSearchIndex(3);
                settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int i) {

                    }
                });
            }
        }
        // Spinner 1 picks the search mode; its index plus one becomes filter.type, so index 2
        // sends type 3.
        getView().getSpinner(1).setSelectIndex(settings.getLongSearchIndex());
        updateHint(getView().getSpinner(1).getSelectIndex());
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Changing the mode persists the index, clears the edit box and reapplies the
                // filter with the now-empty keyword, so a later load-more or account change
                // reports the empty-keyword message instead of searching with the old text.
                settings.setLongSearchIndex(position);
                settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int i) {

                    }
                });
                getView().getInputEdit().setText("");
                updateHint(position);
                applyFilter(getView().getInputEdit().getText().toString(), position + 1);
                delayShowKeyboard();
            }
        });

        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more normally continues from the last successful page, but restarts at page
                // 1 when the keyword or account changed since the last load, because the old pages
                // belong to a different query.
                int page = StockPullPresenter.this.page + 1;
                if (filter.isRefreshNeeded()) page = 1;
                loadLongList(page, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh re-reads the edit box and the mode spinner before loading, so
                // autoRefresh calls made after an edit pick up the current input.
                applyFilter(getView().getInputEdit().getText().toString(), getView().getSpinner(1).getSelectIndex() + 1);
                loadLongList(1, true);
            }
        });

        if (accounts == null) accounts = new ArrayList<>();
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Maps the picked account to its zid, falling back to "0", meaning every account,
                // when the list is empty or the index is past its end; setAccountId flags a
                // refresh only when the id actually changes.
                if (accounts == null || accounts.size() == 0) {
                    filter.setAccountId("0");
                } else {
                    if (accounts.size() > position) {
                        AccountList account = accounts.get(position);
                        filter.setAccountId(account.getZid());
                    } else {
                        filter.setAccountId("0");
                    }
                }
                loadLongList(1, true);
            }
        });
        getView().getSpinner(2).setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int i) {
                // Supplies the label of each account entry, using the spinner's default text for
                // indexes past the list.
                if (accounts != null && accounts.size() > i) {
                    return accounts.get(i).getShow_nickname();
                } else {
                    return getView().getSpinner(2).getDefaultText();
                }
            }
        });

        // Seeds the list with the every-account entry, zid "0", so the spinner has a selectable
        // item before loadSubList returns.
        accounts.add(new AccountList("", "", "", "0"));
        getView().getSpinner(2).setItems(accounts);

        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the icon view only while the input holds non-blank text, so whitespace
                // alone keeps it hidden.
                if (editable.toString().trim().length() > 0)
                    getView().getIconView().setVisibility(View.VISIBLE);
                else
                    getView().getIconView().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a vertical list with dividers; result must already hold a list, because the adapter
     * is constructed directly on result.getList().
     */
    private void setupRecycler() {
        RecyclerView rv = getView().getRecyclerView();
        LinearLayoutManager lm = new LinearLayoutManager(getView().getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);

        adapter = new StockPostItemAdapter(result.getList(), 2);
        // Routes child-view clicks to onItemChildClick, which switches on the clicked view's id.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onItemChildClick(adapter, view, position);
        });
        adapter.bindToRecyclerView(rv);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Dispatches clicks on a row's child views; the adapter's own item at the position is read
     * first because several branches need the row's data.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PostStage info = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_sms:
                // The sms and call buttons open the same detail screen, differing only in the type
                // extra (1 or 2).
                openStockDetail(position, 1);
                break;
            case R.id.tv_call:
                openStockDetail(position, 2);
                break;
            case R.id.tv_ticketNo:
                AppActionUtils.copyWaybillNo(getView().getActivity(), info.getTicket_no());
                break;
            case R.id.tv_phone_modify:
                ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog2) {
                    }
                });
                // The edit dialog hands back the edited stage, which editStageInfo submits and, on
                // success, merges into the matching row.
                dialog.bindStage("", info, new ModifyPutPostDialog.StageSubmitListener() {

                    @Override
                    public void onSubmit(PostStage stage) {
                        editStageInfo(stage);
                    }
                });
                break;
            case R.id.cv_remark:
                showRemarks(position);
                break;
            case R.id.cv_notifyState:
                handleNotifyState(position);
                break;
            case R.id.iv_showContent:
            // Toggles the row's detail block and rotates the arrow 180 degrees over 300 ms;
            // setFillAfter keeps the arrow in its final angle so the next toggle starts from
            // there.
            case R.id.rl_showContent: {
                RelativeLayout contentLayout = (RelativeLayout) this.adapter.getViewByPosition(position, R.id.rl_showContent);
                ImageView showContent = (ImageView) this.adapter.getViewByPosition(position, R.id.iv_showContent);
                if (contentLayout.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(View.VISIBLE);

                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setFillAfter(true);
                    rotate.setDuration(300);
                    showContent.startAnimation(rotate);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setFillAfter(true);
                    rotate.setDuration(300);
                    showContent.startAnimation(rotate);
                }
            }
            break;
            case R.id.ll_content:
                togglePitchOn(position);
                break;
            case R.id.iv_image:
                // The slide view's tag decides the action: with empty tag text the camera
                // permission is requested and a photo is taken for the row, otherwise the row's
                // image is previewed.
                LeftSlideView slideView = (LeftSlideView) this.adapter.getViewByPosition(position, R.id.left_slide_view);
                String tag = slideView.getTag().toString();
                if (StringUtils.isEmpty(tag)) {
                    // Leaves the branch without asking for the camera when PermissionChecker
                    // returns false for the activity.
                    if (!PermissionChecker.checkPermission(getView().getActivity())) break;
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, () -> pickImage(position));
                } else {
                    showImage(position);
                }
                break;
            case R.id.ll_groupName:
                openCustomer(position);
                break;
            default:
                break;
        }
    }

    /**
     * Previews the row's image URL, doing nothing for positions outside the list or rows with an
     * empty URL.
     */
    private void showImage(int position) {
        if (result == null || result.getList() == null)
            return;

        if (result.getList().size() <= position)
            return;

        String url = result.getList().get(position).getUrl();
        if (StringUtils.isEmpty(url))
            return;

        if (imageDialog == null) {
            imageDialog = new ImagePreviewDialog(getView().getActivity());
        }
        if (!imageDialog.isShowing())
            imageDialog.show();
        imageDialog.showImageUrl(url);
    }

    /**
     * Flips the row's selection flag and reveals the cancel button and the send bar, so the batch
     * actions become reachable once anything has been tapped.
     */
    private void togglePitchOn(int position) {
        if (result != null && result.getList() != null && result.getList().size() > position) {
            result.getList().get(position).setPitchOn(!result.getList().get(position).isPitchOn());
            getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.VISIBLE);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Focuses the input and toggles the soft keyboard; it returns early when the view has gone,
     * because it runs from a delayed message that can fire after the screen closes.
     */
    private void showSoftInput() {
        if (getView() == null)
            return;

        int index = getView().getSpinner(1).getSelectIndex();
        if (index == 0 || index == 3)
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        else
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        getView().getInputEdit().setFocusable(true);
        getView().getInputEdit().setFocusableInTouchMode(true);
        getView().getInputEdit().requestFocus();
        InputMethodManager imm = (InputMethodManager) getView().getInputEdit().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Handles the status badge by the row's type: "1" marks it with editPull type 2, "2" asks for
     * confirmation and sends type 4, and any other type opens the full status picker.
     */
    private void handleNotifyState(int position) {
        String type = result.getList().get(position).getType();
        String mobile = result.getList().get(position).getMobile();
        if (type.equals("1")) {
            // Counts the rows with the same mobile that are also type "1", including this one;
            // three such rows give count 3.
            int count = 0;
            for (PostStage temp : result.getList()) {
                if (temp.getMobile().equals(mobile) && temp.getType().equals("1")) {
                    count++;
                }
            }
            // The search is narrowed only when a keyword is set, filter.type is 2, the number has
            // more than one pending row and is not masked with '*'; then the full number becomes
            // the keyword and spinner 1 moves to index 2.
            if (StringUtils.isEmpty(filter.keyword) || filter.type != 2 || count <= 1 || mobile.contains("*")) {

            } else {
                filter.setKeyword(mobile);
                getView().getInputEdit().setText(mobile);
                getView().getSpinner(1).setSelectIndex(2);
                getView().showError("该手机号还有其他未取件，请做处理");
            }
            // The status edit is keyed as "yid|create_time" and is sent whether or not the search
            // was narrowed.
            String key = result.getList().get(position).getYid() + "|" + result.getList().get(position).getCreate_time();
            editPull(key, 2);
        } else if (type.equals("2")) {
            MessageDialog msgDialog = new MessageDialog(getView().getActivity());
            msgDialog.setCanceledOnTouchOutside(false);
            msgDialog.setCancelable(false);
            msgDialog.showPlainMessage("", "是否更改为\"待出库\"状态", "", "", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object param) {
                    String key = result.getList().get(position).getYid() + "|" + result.getList().get(position).getCreate_time();
                    editPull(key, 4);
                }
            }, null, null);
        } else {
            showPullStatus(position);
        }
    }

    /**
     * Remembers the row's yid for uploadImage and opens the camera with request code 164; rows
     * without a yid or outside the list are ignored, so no camera opens for them.
     */
    private void pickImage(int position) {
        if (result == null || result.getList() == null)
            return;

        if (result.getList().size() <= position || StringUtils.isEmpty(result.getList().get(position).getYid()))
            return;

        pendingYid = result.getList().get(position).getYid();

        CameraUtils2.openCamera(getView().getActivity(), 164);
    }

    /**
     * Rebuilds the account spinner after data arrives. The item list is replaced from result's
     * sub-list only while "0" (every account) is selected, so a narrowed selection keeps its list
     * and its index.
     */
    public void refreshAccountList() {
        if (accounts == null) accounts = new ArrayList<>();
        if (filter.getAccountId().equals("0")) {
            if (result != null && result.getSubList() != null) {
                accounts.clear();
                accounts.addAll(result.getSubList());
            }
        }

        boolean contains = false;
        int size = accounts.size();
        for (int i = 0; i < size; i++) {
            // Looks only at the first entry; when it is not the zid "0" entry, a new every-account
            // entry is inserted at index 0.
            if (StringUtils.isEqual(accounts.get(0).getZid(), "0")) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            AccountList allChoiceAccount = new AccountList("", "", "", "0");
            accounts.add(0, allChoiceAccount);
        }

        // Finds the index of the current account id and selects it; -1 is passed when the id is
        // not in the rebuilt list.
        int targetPos = -1;
        for (int i = 0, size1 = accounts.size(); i < size1; i++) {
            if (StringUtils.isEqual(filter.getAccountId(), accounts.get(i).getZid())) {
                targetPos = i;
                break;
            }
        }

        getView().getSpinner(2).setItems(accounts);
        getView().getSpinner(2).setSelectIndex(targetPos);
    }

    /**
     * Posts a pull-status change for one key or for a comma-joined list of "yid|create_time" keys.
     * On success the list is reloaded through autoRefresh, and every outcome calls
     * updateRefreshState(0, 0) to clear whichever indicator was shown.
     */
    public void editPull(String yid, int type) {
        // Removes any cached response under this request id so the call reaches the server.
        HttpRequest.removeCache("newstage/editPull");

        // The blocking progress dialog is shown only when no pull gesture is running, because
        // otherwise the refresh header already shows progress.
        if (getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showDialog2("", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                updateRefreshState(0, 0);
                getView().showError("");
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().showError(StringUtils.isEmpty(message) ? "" : message);
                updateRefreshState(0, 0);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                updateRefreshState(0, 0);

                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    // autoRefresh triggers onRefresh, which reapplies the filter and reloads page
                    // 1 so the changed status is shown.
                    getView().getRefreshLayout().autoRefresh();

                } else {
                    getView().showError((result == null || StringUtils.isEmpty((result.getMessage()))) ? "" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("", yid);

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("newstage/editPull")
                .addParams(params)
                .post()
                .setRequestId("newstage/editPull")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Empties the shared row list in place and redraws; used when page 1 fails so stale rows from
     * an earlier query are not left on screen.
     */
    public void clearList() {
        if (result == null || result.getList() == null) return;
        result.getList().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Submits edited parcel details, then patches only the matching row instead of reloading the
     * list.
     */
    public void editStageInfo(PostStage stageInfo) {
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
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().dismissProgress();
                getView().showError(StringUtils.isEmpty(message) ? "" : message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null || StringUtils.isEmpty(result.getData().getYid())) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    } else {
                        // Finds the row by yid, overwrites it with the submitted fields, rebuilds
                        // send_no from strack and strano, and takes eid and ename from the server
                        // only when those values are non-empty.
                        for (int i = 0; i < StockPullPresenter.this.result.getList().size(); i++) {
                            if (StockPullPresenter.this.result.getList().get(i).getYid().equals(result.getData().getYid())) {
                                PostStage info = StockPullPresenter.this.result.getList().get(i);
                                info.copyPostStage(stageInfo);
                                info.setSend_no(info.getStrack() + info.getStrano());
                                if (!TextUtils.isEmpty(result.getData().getEid()))
                                    info.setEid(result.getData().getEid());
                                if (!TextUtils.isEmpty(result.getData().getEname()))
                                    info.setEname(result.getData().getEname());

                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                // Runs for every response: the progress dialog always closes and the server
                // message, if any, is shown.
                getView().dismissProgress();
                getView().showError((result == null || StringUtils.isEmpty((result.getMessage()))) ? "" : result.getMessage());
            }

            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                // An empty body yields null; otherwise lenient Gson parses it into the generic
                // stage-result type that the TypeToken captures.
                if (StringUtils.isEmpty(data))
                    return null;

                Type type = new TypeToken<HttpStageResult<PostStage>>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();

                return gson.fromJson(data, type);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("", stageInfo.getYid());
        params.put("type", 2);
        params.put("mobile", stageInfo.getMobile());
        params.put("mtype", stageInfo.getMtype());
        params.put("strack", stageInfo.getStrack());
        params.put("strano", stageInfo.getStrano());
        params.put("", stageInfo.getEid());
        params.put("ticket_no", stageInfo.getTicket_no());


        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Fetches one page of search results for the current filter; without a keyword it only shows a
     * message and closes the indicators as an empty page. Page 1 replaces the rows and later pages
     * append, and the account spinner is refreshed after every successful load.
     */
    public void loadLongList(int page, boolean silience) {
        if (StringUtils.isEmpty(filter.keyword)) {
            getView().showError("");
            updateRefreshState(page, 0);
            return;
        } else {
            // Writes the keyword back into the edit box, so a keyword set from code, such as the
            // narrowing in handleNotifyState, is visible to the user.
            getView().getInputEdit().setText(filter.keyword);
        }

        HttpRequest.removeCache("stage/getLongList");
        // The progress dialog appears only when silience is true and no pull gesture is active.
        if (silience && getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showDialog2("", false, true);

        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // A cancelled or failed load passes size -1, so the list is marked finished; page
                // 1 is also cleared so no stale rows remain.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                updateRefreshState(page, -1);
                if (page == 1) clearList();
                updateEmptyView();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                if (StringUtils.isEmpty(message)) {
                    getView().showError("");
                } else {
                    getView().showError(message);
                }
                updateRefreshState(page, -1);
                if (page == 1) clearList();
                updateEmptyView();
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                // Any response clears refreshNeeded, so the next load-more continues from
                // this.page + 1.
                filter.setRefreshNeeded(false);
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        updateRefreshState(page, -1);
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    } else {
                        // Page 1 replaces the held result; a non-empty result calls clearFilter on
                        // the view, while an empty one shows the no-data message and calls
                        // resetState. The repeat button is shown in both cases.
                        if (page == 1) {
                            StockPullPresenter.this.result.copyResult(result.getData());
                            List<PostStage> list = result.getData().getList();
                            if (list != null && list.size() > 0) {
                                getView().clearFilter();
                                getView().getActivity().findViewById(R.id.tv_repeat).setVisibility(View.VISIBLE);
                            } else {
                                getView().showError("查询数据为空！");
                                getView().resetState();
                                getView().getActivity().findViewById(R.id.tv_repeat).setVisibility(View.VISIBLE);
                            }
                        } else {
                            StockPullPresenter.this.result.addResult(result.getData());
                        }
                        adapter.notifyDataSetChanged();
                        updateRefreshState(page, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        // this.page advances only when rows came back; for example, if page 3
                        // returns nothing, page stays 2 and the size 0 marks no more data.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0)
                            StockPullPresenter.this.page = page;
                        refreshAccountList();
                    }
                } else {
                    updateRefreshState(page, -1);
                    if (page == 1) clearList();
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "" : result.getMessage());
                }
                updateEmptyView();
            }

            @Override
            public HttpStockManageResult convertData(String data) {
                if (StringUtils.isEmpty(data))
                    return null;

                Type type = new TypeToken<HttpStockManageResult>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();

                return gson.fromJson(data, type);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", pageSize);
        params.put("time", filter.getTime());
        // The account parameter is sent only for a specific account; "0" means every account and
        // is omitted.
        if (!StringUtils.isEqual("0", filter.getAccountId()))
            params.put("", filter.getAccountId());
        params.put("type", filter.type);
        params.put("search_key", filter.keyword);

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("stage/getLongList")
                .addParams(params)
                .post()
                .setRequestId("stage/getLongList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * First step of a photo upload: asks the server for upload settings for the captured file and
     * the pending yid, then passes them to uploadToOss. Without a pending yid or an existing file
     * nothing is sent.
     */
    public void uploadImage(File file) {
        if (StringUtils.isEmpty(pendingYid)) return;
        if (file == null || !file.exists()) return;

        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);

        Map<String, Object> checkParam = new HashMap<>();
        checkParam.put("name", file.getName());
        checkParam.put("size", String.valueOf(file.length()));
        checkParam.put("type", "image/jpeg");
        checkParam.put("", pendingYid);
        // pendingYid is consumed immediately, so the yid now travels only in the request and
        // callback params, which are set below with setParams.
        pendingYid = null;
        ResultCallback2<HttpOSSResult> callback2 = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().dismissProgress();
                getView().showError("");
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;


                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = "";
                }

                // On failure the yid and file are taken back from the callback params; if both are
                // still usable the yid is restored and a retry dialog is offered, which calls
                // uploadImage again with the file handed through the dialog.
                String yid = "";
                File file = null;
                if (params != null) {
                    if (params.containsKey("")) yid = params.get("").toString();
                    if (params.containsKey("file")) file = (File) params.get("file");
                }

                if (StringUtils.isEmpty(yid) || file == null || !file.exists()) {
                    getView().showError(message);
                } else {
                    pendingYid = yid;
                    message += ",是否重新提交?";
                    new MessageDialog(getView().getActivity())
                            .showPlainMessage("", message, "", "", new MessageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Object param) {
                                    onComplete();
                                    if (param != null && param instanceof File) {
                                        File mFile = (File) param;
                                        if (mFile != null && mFile.exists())
                                            uploadImage(mFile);
                                    }
                                }
                            }, new MessageDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    // Declining the retry clears the restored yid, so a later
                                    // stray upload does nothing.
                                    pendingYid = null;
                                }
                            }, file);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    String yid = "";
                    File file = null;
                    if (params != null) {
                        if (params.containsKey("")) yid = params.get("").toString();
                        if (params.containsKey("file")) file = (File) params.get("file");
                    }

                    // A success without settings, yid or file only reports an error; otherwise a
                    // new progress dialog is shown and the OSS upload is started with the returned
                    // settings.
                    if (result.getData() == null || StringUtils.isEmpty(yid) || file == null || !file.exists()) {
                        getView().dismissProgress();
                        getView().showError("");
                    } else {
                        onComplete();
                        getView().showDialog2("", false, false);
                        uploadToOss(params.get("").toString(), result.getData().getConfig(), file);
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError((result == null || StringUtils.isEmpty((result.getMessage()))) ? "" : result.getMessage());
                }
            }

            @Override
            public HttpOSSResult convertData(String data) {
                if (StringUtils.isEmpty(data))
                    return null;

                Type type = new TypeToken<HttpOSSResult>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();

                return gson.fromJson(data, type);
            }
        };

        // These params ride on the callback and are what the failure and success handlers read
        // back for the yid and the file.
        HashMap<String, Object> params = new HashMap<>();
        params.put("", checkParam.get("").toString());
        params.put("file", file);
        callback2.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("upload/ymiandan")
                .addParams(checkParam)
                .post()
                .setRequestId("upload/ymiandan")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback2);
    }

    /**
     * Loads the account sub-list for multi-account users, merges it into result and rebuilds the
     * account spinner; it sends no query parameters.
     */
    public void loadSubList() {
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
                // Also clears refreshNeeded, just as a list load does.
                filter.setRefreshNeeded(false);
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getSubList() != null)
                        StockPullPresenter.this.result.addSubList(result.getData());
                    refreshAccountList();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("");
                    }
                }
            }

            @Override
            public HttpStockManageResult convertData(String data) {
                if (StringUtils.isEmpty(data))
                    return null;

                Type type = new TypeToken<HttpStockManageResult>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();

                return gson.fromJson(data, type);
            }
        };

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("stage/subList")
                .post()
                .setRequestId("stage/subList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Sets up the screen in the order the other methods need: settings, then the result holder and
     * the filter, then the list and filter wiring, then the delayed keyboard. Moving setupRecycler
     * or setupFilters earlier would dereference null fields.
     */
    public void initData() {
        // Reuses the first stored settings row, or creates and saves one, so later updateAsync
        // calls have a saved row and its base id to update.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) settings = new SettingLitepal();
        if (!settings.isSaved()) settings.save();
        // Account type 1 shows the account spinner and starts loading sub-accounts; any other type
        // hides the spinner and never fetches them.
        if (settings.getAccountType() == 1) {
            getView().getSpinner(2).setVisibility(View.VISIBLE);
            loadSubList();
        } else {
            getView().getSpinner(2).setVisibility(View.GONE);
        }

        result = new HttpStockManageResult();
        result.setList(new ArrayList<>());

        filter = new QueryFilter();
        // The spinner shows the plain labels, while requests send the zero-padded monthKeys at the
        // same index.
        getView().getSpinner(0).setItems(filter.monthKeysPlain);

        setupRecycler();
        setupFilters();
        delayShowKeyboard();
    }

    /**
     * Opens the customer editor with request code 23, only for rows whose number is a mobile or a
     * landline; role details are added as extras only when present and non-empty.
     */
    public void openCustomer(int position) {
        if (result != null && result.getList() != null && result.getList().size() > position) {
            PostStage stageInfo = result.getList().get(position);
            if (PhoneUtils.isMobile(stageInfo.getMobile())
                    || PhoneUtils.isLandline(stageInfo.getMobile())) {
                Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
                intent.putExtra("notify", true);
                intent.putExtra("pos", position);
                intent.putExtra("mobile", stageInfo.getMobile());
                if (stageInfo.getRole() != null) {
                    if (!StringUtils.isEmpty(stageInfo.getRole().getCid())) {
                        intent.putExtra("", stageInfo.getRole().getCid());
                        if (!StringUtils.isEmpty(stageInfo.getRole().getNick_name())) {
                            intent.putExtra("nickName", stageInfo.getRole().getNick_name());
                        }
                    }
                    if (!StringUtils.isEmpty(stageInfo.getRole().getGid())) {
                        intent.putExtra("", stageInfo.getRole().getGid());
                        if (!StringUtils.isEmpty(stageInfo.getRole().getGroup_name())) {
                            intent.putExtra("group_name", stageInfo.getRole().getGroup_name());
                        }
                    }
                    if (!StringUtils.isEmpty(stageInfo.getRole().getRemark())) {
                        intent.putExtra("remark", stageInfo.getRole().getRemark());
                    }
                    if (stageInfo.getRole().isSaved()) {
                        intent.putExtra("localId", stageInfo.getRole().getBaseId());
                    }
                }
                getView().getActivity().startActivityForResult(intent, 23);
            }
        }
    }

    /**
     * Opens the remarks dialog for the row unless one is already showing; the position is handed
     * to the dialog together with the yid and the current remark.
     */
    public void showRemarks(int position) {
        if (result != null && result.getList() != null && result.getList().size() > position) {
            if (remarksDialog == null || !remarksDialog.isShowing()) {
                remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
                remarksDialog.showRemarks(result.getList().get(position).getYid(), result.getList().get(position).getRemark(), position);
            }
        }
    }

    /**
     * Collects the selected rows whose mtype is not 1 and passes them to the reminder screen as
     * JSON through the ParamFilter singleton rather than as intent extras, then starts it with
     * request code 17.
     */
    public void sendSelected() {
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            getView().showError("");
            return;
        }

        List<PostStage> temp = new ArrayList<>();
        for (int i = 0; i < result.getList().size(); i++) {
            if (result.getList().get(i).isPitchOn() && result.getList().get(i).getMtype() != 1) {
                temp.add(result.getList().get(i));
            }
        }
        if (temp.size() < 1) {
            getView().showError("请先选择需要发送的库存");
            return;
        }

        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Fields with no name are skipped; any other field is skipped when
                        // ParamFilter.isNotReservedField is true for its name, so only reserved
                        // fields are serialized.
                        if (f == null || f.getName() == null)
                            return true;

                        return ParamFilter.isNotReservedField(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        String s = gson.toJson(temp);
        Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
        ParamFilter.getInstance().setText(s);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * Stores the search mode and keyword; setKeyword always flags a refresh, so the next load-more
     * restarts at page 1.
     */
    public void applyFilter(String keyword, int type) {
        filter.type = type;
        filter.setKeyword(keyword);
    }

    /**
     * Sets the input hint for the search-mode index: 1 and 2 ask for part or all of a phone
     * number, and every other index gets an empty hint.
     */
    public void updateHint(int index) {
        switch (index) {
            case 1:
                getView().getInputEdit().setHint("请输入手机号后四位");
                break;
            case 2:
                getView().getInputEdit().setHint("请输入完整手机号");
                break;
            case 3:
                getView().getInputEdit().setHint("");
                break;
            case 0:
            default:
                getView().getInputEdit().setHint("");
                break;
        }
    }

    /**
     * Opens the detail screen for a row with type 1 or 2, but not while the remarks dialog is
     * showing.
     */
    public void openStockDetail(int position, int type) {
        if (result != null && result.getList() != null && result.getList().size() > position) {
            if (remarksDialog == null || !remarksDialog.isShowing()) {
                Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
                intent.putExtra("title", type == 1 ? "" : "");
                intent.putExtra("type", type);
                intent.putExtra("mobile", result.getList().get(position).getMobile());
                intent.putExtra("create_time", result.getList().get(position).getCreate_time());
                intent.putExtra("", result.getList().get(position).getYid());
                getView().getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Opens the status picker for one row, or for the whole selection when the dialog reports
     * position -1, and sends the chosen status through editPull.
     */
    public void showPullStatus(int position) {
        PullStatusDialog dialog = new PullStatusDialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatusDialog.OnStatusClickListener() {
            @Override
            public void onStatusClick(int position, int type) {
                // Inside the listener, position is the dialog's value, not the method argument;
                // these checks reject an empty list or an index outside it while still letting -1
                // through.
                if (result == null || result.getList() == null || result.getList().size() == 0)
                    return;

                if (result.getList().size() <= position)
                    return;

                if (position != -1 && (position >= result.getList().size() || position < 0))
                    return;

                StringBuilder stringBuilder = new StringBuilder();
                // Batch mode joins every selected row as "yid|create_time," and then drops the
                // trailing comma, so two rows give "a|t1,b|t2"; with nothing selected a prompt is
                // shown instead.
                if (position == -1) {
                    for (PostStage stage : result.getList()) {
                        if (stage.isPitchOn()) {
                            stringBuilder.append(stage.getYid() + "|" + stage.getCreate_time() + ",");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        if (!TextUtils.isEmpty(stringBuilder.toString()) && stringBuilder.lastIndexOf(",") + 1 == stringBuilder.length()) {
                            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
                            editPull(stringBuilder.toString(), type);
                        }
                    } else {
                        getView().showError("请先选择需要标记的出库件");
                    }
                } else {
                    // Single-row mode sends only the yid, without the create_time suffix used in
                    // batch mode.
                    stringBuilder.append(result.getList().get(position).getYid());
                    String key = stringBuilder.toString();
                    editPull(key, type);
                }
            }
        });
        // The dialog's starting index is filter.selectIndex unless the row has a numeric type
        // other than 1, in which case that type is used; targetIndex stays -1 for an invalid
        // position or a non-numeric type.
        int index = filter.selectIndex;
        int targetIndex = -1;
        if (position >= 0 && result != null && result.getList() != null &&
                result.getList().size() > position && PhoneUtils.isNumeric(result.getList().get(position).getType())) {
            targetIndex = Integer.valueOf(result.getList().get(position).getType());
            if (targetIndex != 1) index = targetIndex;
        }
        dialog.showStatus(targetIndex, position, index);
    }

    /**
     * Clears focus, then shows the keyboard after 200 ms through a Handler bound to the calling
     * thread's looper, giving the layout time to settle before focus is requested again.
     */
    public void delayShowKeyboard() {
        getView().getInputEdit().clearFocus();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showSoftInput();
            }
        }.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Selects every row for any non-zero argument and clears every selection for 0, then redraws
     * the whole list.
     */
    public void setAllPitchOn(int pitchOn) {
        if (result == null || result.getList() == null || result.getList().size() == 0)
            return;

        for (PostStage info : result.getList()) {
            if (pitchOn == 0) {
                info.setPitchOn(false);
            } else {
                info.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes a row's pull with a remark, then replaces that row with the server's copy; the
     * position travels in the callback params so the response updates the same row.
     */
    public void removePull(int position, String remark) {
        if (result == null || result.getList() == null)
            return;

        if (result.getList().size() <= position)
            return;

        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("", false, false);

        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // A success without returned info or a yid is treated as an error, and the row
                    // is left untouched.
                    if (result.getData() == null || result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                        if (result == null || StringUtils.isEmpty(result.getMessage())) {
                            getView().showError("");
                        } else {
                            getView().showError(result.getMessage());
                        }
                        return;
                    }

                    int pos = -1;
                    // Reads the position back only when it is still an Integer; otherwise pos
                    // stays -1 and no row is patched.
                    if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer)
                        pos = Integer.valueOf(params.get("pos").toString());

                    if (pos >= 0) {
                        StockPullPresenter.this.result.getList().get(pos).copyPostStage(result.getData().getInfo());
                        adapter.notifyItemChanged(pos);
                    }
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());

                    // Closes and forgets the remarks dialog after a successful removal.
                    if (remarksDialog != null) {
                        if (remarksDialog.isShowing())
                            remarksDialog.dismiss();
                        remarksDialog = null;
                    }
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError("");
                        return;
                    }

                    getView().showError(result.getMessage());
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                if (StringUtils.isEmpty(data))
                    return null;

                Type type = new TypeToken<HttpStageResult<PostStage>>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();

                return gson.fromJson(data, type);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("", result.getList().get(position).getYid());
        params.put("remark", remark);
        params.put("pos", position);
        callback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath("newstage/removePull")
                .addParams(params)
                .post()
                .setRequestId("newstage/removePull")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Shows the subtitle view instead of the list when the adapter is missing or empty, and the
     * list otherwise; visibility is changed only when it differs.
     */
    public void updateEmptyView() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            if (getView().getSubtitleView().getVisibility() != View.VISIBLE)
                getView().getSubtitleView().setVisibility(View.VISIBLE);
            if (getView().getRecyclerView().getVisibility() != View.GONE)
                getView().getRecyclerView().setVisibility(View.GONE);
        } else {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE)
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            if (getView().getSubtitleView().getVisibility() != View.GONE)
                getView().getSubtitleView().setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the photo as a form post to the host from the settings response, with the object key
     * built as dir + savefile. On success the row with the matching yid is marked uploaded and its
     * URL is rebuilt.
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File file) {
        // The host doubles as the request id, so this clears any cached response for that id
        // before uploading.
        HttpRequest.removeCache(config.getHost());

        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        params.put("key", config.getDir() + config.getSavefile());

        Map<String, File> files = new HashMap<>();
        files.put("file", file);

        DownloadCallback<String> callback = new DownloadCallback<String>(getView().getActivity()) {
            @Override
            public void notifyProgress(File file, long total, long current, float progress, int fail, int success) {
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().dismissProgress();
                getView().showError("");
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;

                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {

                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());

                    String yid = "";
                    String url = "";

                    if (params != null) {
                        if (params.containsKey("")) yid = params.get("").toString();
                        if (params.containsKey("url")) url = params.get("url").toString();
                    }

                    // The URL gets a fresh query key so it differs from the previous one; if the
                    // old URL already ends with the new key, another key is drawn.
                    for (int i = 0; i < StockPullPresenter.this.result.getList().size(); i++) {
                        if (StockPullPresenter.this.result.getList().get(i).getYid().equals(yid)) {
                            if (!StringUtils.isEmpty(StockPullPresenter.this.result.getList().get(i).getUrl())) {
                                String key = CameraUtils2.newQueryKey();
                                if (StockPullPresenter.this.result.getList().get(i).getUrl().endsWith(key))
                                    key = CameraUtils2.newQueryKey();
                                StockPullPresenter.this.result.getList().get(i).setIs_upload(1);
                                StockPullPresenter.this.result.getList().get(i).setUrl(url + "?" + key);
                            } else {
                                StockPullPresenter.this.result.getList().get(i).setIs_upload(1);
                                StockPullPresenter.this.result.getList().get(i).setUrl(url + "?" + CameraUtils2.newQueryKey());
                            }
                            break;
                        }
                    }
                } else {
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "" : result.getMessage());
                }
                // Redraws every row whatever the outcome.
                adapter.notifyDataSetChanged();
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };

        // Callback params carry the yid and the final public URL, host + "/" + dir + savefile,
        // which the success handler writes into the row.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("", yid);
        params2.put("isUpload", true);
        params2.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(params2);

        new HttpRequest.Builder()
                .setUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setRequestId(config.getHost())
                .setLifecycleProvider(getTarget())
                .build()
                .uploadFiles(callback);
    }

    /**
     * Current search state shared by the listeners and loadLongList; refreshNeeded tells load-more
     * whether to restart at page 1 because the keyword or account changed since the last response.
     */
    public class QueryFilter {
        private String keyword;
        private List<String> monthKeys;
        private List<String> monthKeysPlain;
        /**
         * Public default status index for showPullStatus; nothing in this class changes it from 0.
         */
        public int selectIndex = 0;
        private String time;
        private int type;
        private String accountId = "0";
        /**
         * Starts true so the first load-more fetches page 1.
         */
        private boolean refreshNeeded = true;

        /**
         * Builds six month keys, newest first, from the current month: for month 3 of year Y the
         * key is Y + "03" while the plain label is Y + "3".
         */
        public QueryFilter() {
            Calendar now = Calendar.getInstance();
            monthKeys = new ArrayList<>(6);
            monthKeysPlain = new ArrayList<>(6);

            // last six months, newest first
            for (int i = 0; i < 6; i++) {
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH) + 1;
                if (month < 10) {
                    monthKeys.add(year + "0" + month);
                } else {
                    monthKeys.add(year + "" + month);
                }
                monthKeysPlain.add(year + "" + month + "");
                // Steps back one month on day 1, so a 31st never overflows into the following
                // month; from January the month becomes -1, which the lenient Calendar rolls back
                // to December of the previous year.
                now.set(year, now.get(Calendar.MONTH) - 1, 1);
            }
        }

        public String getKeyword() {
            return keyword;
        }

        public String getTime() {
            return time;
        }

        public String getAccountId() {
            return accountId;
        }

        public boolean isRefreshNeeded() {
            return refreshNeeded;
        }

        public void setRefreshNeeded(boolean refreshNeeded) {
            this.refreshNeeded = refreshNeeded;
        }

        /**
         * Every keyword set flags a refresh, even when the text is unchanged.
         */
        public void setKeyword(String keyword) {
            this.keyword = keyword;
            this.refreshNeeded = true;
        }

        /**
         * Changing the time does not flag a refresh, so load-more after a month change continues
         * the old paging.
         */
        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Flags a refresh only when the id actually changes, so reselecting the same account keeps
         * paging.
         */
        public void setAccountId(String accountId) {
            if (!this.accountId.equals(accountId)) {
                this.accountId = accountId;
                this.refreshNeeded = true;
            }
        }
    }
}
