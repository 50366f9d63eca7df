/*
 * Drives a screen that moves parcels to a shelf. On every resume it fetches shelf history for a
 * picker dialog that fills the shelf input. Each valid ticket scanned into the search input is
 * looked up on the server together with the shelf. The entry returned is tagged with the current
 * shelf text and appended to the posts list. transferPosts sends every collected entry in one
 * request and clears the list on success. posts is the same list object the adapter displays. The
 * requesting flag blocks a new lookup while one is running. lastTicketNo and lastError let a
 * repeat scan of a just-rejected ticket be refused without a request.
 */
package app.stage.pull;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.MovePullAdapter;
import com.renrobex.station.bean.entity.CommonShelfBean;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.AddShelfDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.scan.ui.MovePullActivity;
import com.renrobex.station.widget.CompleteEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.view.contract.SearchInputView;
import app.util.JsonUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class StageScanPresenter extends BasePresenter<SearchInputView, LifecycleProvider> {

    /**
     * Stays null until a shelf load returns at least one entry, and keeps its previous value when
     * a later load returns none.
     */
    private List<HistoryShelfBean> historyShelves;
    /**
     * Starts empty and holds the ticket last sent for lookup. It is cleared to "" on cancel, on
     * failure and on a successful response, so it stays set only when the server rejects the
     * ticket.
     */
    private String lastTicketNo = "";
    /**
     * Only overwritten by a non-empty server rejection message. It is reset to "" when the shelf
     * input completes.
     */
    private String lastError = "";
    /**
     * Set true by submitTicket and cleared in each of its three callbacks. While true,
     * submitTicketNo ignores new scans.
     */
    private boolean requesting;

    public StageScanPresenter(SearchInputView view, LifecycleProvider model) {
        super(view, model);
        this.requesting = false;
    }

    private void loadShelves() {
        String requestId = "stage/shelf";
        // Drops whatever is stored under this request id; the same id is passed to setRequestId
        // below.
        HttpRequest.removeCache(requestId);
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<CommonShelfBean> resultCallback = new ResultCallback2<CommonShelfBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("获取失败");
            }

            @Override
            public void onSucceeded(HttpResult<CommonShelfBean> result) {
                getView().dismissProgress();
                // An empty or missing history list returns early, leaving historyShelves
                // unchanged.
                if (result == null || result.getData() == null || result.getData().getHis() == null || result.getData().getHis().size() <= 0) {
                    return;
                }
                List<CommonShelfBean.HistoryDTO> his = result.getData().getHis();
                historyShelves = new ArrayList<>();
                for (int i = 0; i < his.size(); i++) {
                    CommonShelfBean.HistoryDTO historyDTO = his.get(i);
                    // Each history entry becomes a HistoryShelfBean named by strack1 with value
                    // strack2.
                    String name = historyDTO.getStrack1();
                    String value = historyDTO.getStrack2();
                    historyShelves.add(new HistoryShelfBean(name, value));
                }
            }

            @Override
            public CommonShelfBean convertData(String response) {
                if (StringUtils.isEmpty(response))
                    return null;
                Type type = new TypeToken<CommonShelfBean>() {
                }.getType();
                // Parses with a lenient Gson; an empty response yields null, which onSucceeded
                // treats as no data.
                return new GsonBuilder().setLenient().create().fromJson(response, type);
            }
        };
        // The shelf request sends no parameters.
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath(requestId)
                .addParams(params)
                .post()
                .setRequestId(requestId)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 删除单个快递
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on the item's image area asks to delete.
        if (view.getId() == R.id.ll_image) {
            confirmDelete(position);
        }
    }

    public void confirmDelete(final int position) {
        // Checks only the upper bound here; the negative case is rejected in the confirm callback.
        if (posts == null || posts.size() <= position) {
            return;
        }
        // Message 6 is sent before the dialog opens; message 7 is sent when it is dismissed.
        getView().getHandler().sendEmptyMessage(6);
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null)
                    getView().getHandler().sendEmptyMessage(7);
            }
        });
        // The position is passed as the last argument and comes back as the confirm object.
        messageDialog.showMessage("提示", "确认删除运单号为<font color=\"#ff0000\">【" + posts.get(position).getTicket_no() + "】</font>,手机号码为<font color=\"#ff0000\">【" + posts.get(position).getMobile() + "】</font>的快递吗?", "取消", "删除", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object object) {
                if (object != null && object instanceof Integer) {
                    int position = Integer.valueOf(object.toString());
                    // Bounds are checked again because the list may change while the dialog is
                    // open.
                    if (posts != null && posts.size() > position && position >= 0) {
                        posts.remove(position);
                        // notifyItemRemoved animates only the removed row, and the hint is then
                        // updated to the new count.
                        pullAdapter.notifyItemRemoved(position);
                        getView().getHintView().setText("本次扫描共" + posts.size() + "条");
                    }
                }
            }
        }, null, position);
    }

    /**
     * 确认退出
     */
    public void confirmExit() {
        // Confirmation is only asked when unsent entries exist; an empty or null list finishes at
        // once.
        if (posts != null && posts.size() != 0) {
            new MessageDialog(getView().getActivity()).showPlainMessage("提示", "还有快递没有移库，退出界面将放弃移库，是否退出?", "取消", "退出", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object object) {
                    getView().getActivity().finish();
                }
            }, null, null);
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 提交运单号
     */
    public boolean submitTicket(final String ticketNo, String strack) {
        //判断是否任然存在于移库扫描的列表中
        if (posts != null && posts.size() > 0) {
            // A ticket already collected is refused locally. Entries with an empty ticket number
            // are skipped by this check.
            for (int i = 0; i < posts.size(); i++) {
                if (!StringUtils.isEmpty(posts.get(i).getTicket_no()) && StringUtils.isEqual(posts.get(i).getTicket_no(), ticketNo)) {
                    getView().showError("已经存在该运单号");
                    getView().getHandler().sendEmptyMessage(7);
                    return false;
                }
            }
        }
        // Example: ticket A is rejected with message M, so lastTicketNo stays A and lastError
        // becomes M. Scanning A again shows M with no request. If lastError is empty, a default
        // message is shown.
        if (StringUtils.isEqual(ticketNo, lastTicketNo)) {
            getView().showError(StringUtils.isEmpty(lastError) ? "此快递未入库或已出库" : lastError);
            getView().getHandler().sendEmptyMessage(7);
            return false;
        }
        // Both flags are set before the request so that scans arriving meanwhile are refused.
        requesting = true;
        lastTicketNo = ticketNo;
        String requestId = "stage/yinfo";
        HttpRequest.removeCache(requestId);
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpStageResult<PostStage>> resultCallback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // requesting is cleared before the view check, so the flag resets even when the
                // activity is finishing.
                requesting = false;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Clearing lastTicketNo lets the same ticket be scanned again after a cancel.
                lastTicketNo = "";
                getView().dismissProgress();
                getView().getSearchInput().setText(null);
                getView().getHandler().sendEmptyMessage(7);
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String message) {
                requesting = false;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(message);
                }
                // A transport failure also clears lastTicketNo, so only a server rejection blocks
                // an immediate rescan.
                lastTicketNo = "";
                getView().getSearchInput().setText(null);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                requesting = false;
                getView().dismissProgress();
                // On a rejection lastTicketNo is kept, and lastError is updated only when the
                // server sent a message.
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        lastError = result.getMessage();
                    }
                } else {
                    // A successful response always clears lastTicketNo, even when it carries no
                    // entry.
                    lastTicketNo = "";
                    if (result.getData() == null || result.getData().getInfo() == null) {
                        getView().showError(StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                    } else {
                        if (posts == null) {
                            posts = new ArrayList<>();
                        }
                        // The shelf stored on the entry is read from the shelf input when the
                        // response arrives, not from the strack argument sent.
                        result.getData().getInfo().setStrack(getView().getInput().getText().toString());
                        posts.add(result.getData().getInfo());
                        getView().getHintView().setText("本次扫描共" + posts.size() + "条");
                        // With the reversed layout set in initView, scrolling to the last index
                        // shows the newest entry at the top end.
                        pullAdapter.notifyDataSetChanged();
                        getView().getRecyclerView().scrollToPosition(posts.size() - 1);
                    }
                }
                // The search input is cleared and message 7 is sent after every response that
                // reaches this point, success or rejection.
                getView().getSearchInput().setText(null);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpStageResult<PostStage> convertData(String response) {
                if (StringUtils.isEmpty(response))
                    return null;
                Type type = new TypeToken<HttpStageResult<PostStage>>() {
                }.getType();
                return new GsonBuilder().setLenient().create().fromJson(response, type);
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The lookup sends the ticket number and the shelf.
        params.put("ticket_no", ticketNo);
        params.put("strack", strack);
        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath(requestId)
                .addParams(params)
                .post()
                .setRequestId(requestId)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
        // True means a lookup request was issued; false means the ticket was refused locally.
        return true;
    }

    /**
     * 确认放弃
     */
    public void confirmAbandon() {
        // With nothing collected, an error message is shown instead of a dialog.
        if (posts != null && posts.size() != 0) {
            new MessageDialog(getView().getActivity()).showPlainMessage("提示", "还有快递没有移库,确认放弃吗?", "取消", "放弃", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object object) {
                    // Clearing posts also empties the list the adapter shows, because it is the
                    // same object.
                    if (posts != null)
                        posts.clear();
                    if (pullAdapter != null)
                        pullAdapter.notifyDataSetChanged();
                    getView().getHintView().setText("本次扫描共" + (posts == null ? 0 : posts.size()) + "条");
                }
            }, null, null);
        } else {
            getView().showError("没有快递需要放弃移库");
        }
    }

    /**
     * pullAdapter and posts are created in initView. initView must run before any scan, deletion
     * or transfer, because their callbacks call the adapter.
     */
    private MovePullAdapter pullAdapter;
    private List<PostStage> posts;

    /**
     * 初始化视图
     */
    public void initView() {
        // This list is passed to the adapter below, so later adds and removes on posts change what
        // is displayed.
        posts = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setStackFromEnd(true);//设置RecyclerLayoutManager为从下往上填充数据
        layoutManager.setReverseLayout(true);//设置RecyclerLayoutManager为翻转内容
        getView().getRecyclerView().setLayoutManager(layoutManager);
        pullAdapter = new MovePullAdapter(posts);
        getView().getRecyclerView().setAdapter(pullAdapter);

        getView().getInput().setOnClickListener(v -> {
            // historyShelves may still be null if the shelf load has not returned entries.
            AddShelfDialog dialog = new AddShelfDialog(getView().getActivity(), historyShelves);
            dialog.setListener(new AddShelfDialog.ShelfListener() {
                @Override
                public void onShelfSelected(String shelf) {
                    getView().getInput().setText(shelf);
                }

                @Override
                public void onCleared() {

                }
            });

            dialog.show();
        });
        getView().getInput().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String str) {
                // Completing the shelf input clears the repeat-rejection memory, so a ticket
                // rejected for the old shelf can be tried again.
                lastTicketNo = "";
                lastError = "";
                if (getView().getActivity() instanceof MovePullActivity) {
                    MovePullActivity activity = (MovePullActivity) getView().getActivity();
                    // Message 7 is sent only when the preview's callback handler exists and is not
                    // running.
                    if (activity.preview.getCallbackHandler() != null && !activity.preview.getCallbackHandler().isRunning()) {
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }
                String ticketNo = getView().getSearchInput().getText().toString();
                // If the search input already holds a valid ticket, it is submitted with the new
                // shelf.
                if (PhoneUtils.isValidCode(ticketNo)) {
                    submitTicketNo(ticketNo);
                }
            }
        });
        // Losing focus sends the same message 7 under the same preview-handler condition.
        getView().getInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (getView().getActivity() instanceof MovePullActivity) {
                        MovePullActivity activity = (MovePullActivity) getView().getActivity();
                        if (activity.preview.getCallbackHandler() != null && !activity.preview.getCallbackHandler().isRunning()) {
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    }
                }
            }
        });
        pullAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getView().getActivity().getResources().getDrawable(R.drawable.line_color_gray_line));
        getView().getRecyclerView().addItemDecoration(dividerItemDecoration);
        getView().getSearchInput().setOnFinishComposingListener(new CompleteEditText.FinishComposingListener() {
            @Override
            public void onFinishComposing(String str) {
                // Empty text is ignored; any other text goes through submitTicketNo's validation.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                submitTicketNo(str);
            }
        });
        getView().getSearchInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is shown only when the input holds non-whitespace text; INVISIBLE keeps
                // its space in the layout.
                if (s.toString().trim().length() > 0) {
                    getView().getIconView().setVisibility(View.VISIBLE);
                } else {
                    getView().getIconView().setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 提交移库单号
     */
    public void submitTicketNo(String str) {
        // While a lookup is running, the scan is dropped silently, with no message and the input
        // unchanged.
        if (requesting)
            return;
        String storage = getView().getInput().getText().toString();
        // A shelf is required before any ticket is checked.
        if (StringUtils.isEmpty(storage)) {
            getView().showToast("请先输入货架号");
            return;
        }
        if (PhoneUtils.isValidCode(str)) {
            // On a local refusal submitTicket has already sent message 7, so this branch sends it
            // a second time.
            if (submitTicket(str, storage)) {
                if (getView().getCallback() != null)
                    getView().getCallback().onResult(0);
            } else {
                getView().getSearchInput().setText(null);
                getView().getHandler().sendEmptyMessage(7);
            }
        } else {
            getView().getSearchInput().setText(null);
            getView().showError("请录入正确的运单号");
        }
    }

    /**
     * 转移订单
     */
    public void transferPosts() {
        if (posts == null || posts.size() == 0) {
            getView().showError("没有需要移库的快递");
            return;
        }
        String requestId = "newstage/editPull";
        HttpRequest.removeCache(requestId);
        getView().showDialog2("移库中...", false, false);
        // Each entry becomes {strack, yid, yt}, with yt taken from its create_time. Example: two
        // collected entries produce a JSON array of two such objects in "ylist".
        List<Map<String, Object>> parts = new ArrayList();
        for (int i = 0; i < posts.size(); i++) {
            Map<String, Object> part = new HashMap<>();
            part.put("strack", posts.get(i).getStrack());
            part.put("yid", posts.get(i).getYid());
            part.put("yt", posts.get(i).getCreate_time());
            parts.add(part);
        }
        String jsonTicket = JsonUtils.toJson(parts);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("移库失败");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "移库失败");
                } else {
                    if (posts != null)
                        posts.clear();
                    pullAdapter.notifyDataSetChanged();
                    getView().getHintView().setText("本次扫描共" + (posts == null ? 0 : posts.size()) + "条");
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "移库成功" : result.getMessage());
                }
            }

            @Override
            public String convertData(String response) {
                return response;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Sent with "type" fixed to 1.
        params.put("type", 1);
        params.put("ylist", jsonTicket);
        new HttpRequest.Builder()
                .setUrl("https://courier.example/api/mobile/")
                .setPath(requestId)
                .addParams(params)
                .post()
                .setRequestId(requestId)
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    @Override
    public void onRefresh() {
        // Only the lookup and transfer cache entries are dropped; the shelf entry is dropped by
        // loadShelves itself.
        HttpRequest.removeCache("stage/yinfo");
        HttpRequest.removeCache("newstage/editPull");
    }

    @Override
    public void onDestroy() {
        // Runs onRefresh first so that both request cache entries are dropped on teardown.
        onRefresh();
        super.onDestroy();
        if (pullAdapter != null) {
            pullAdapter = null;
        }
        if (posts != null) {
            // Clearing posts also empties the adapter's list, because it is the same list object.
            posts.clear();
            posts = null;
        }
        lastTicketNo = null;
        lastError = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shelf history each time the screen resumes, showing a progress dialog while
        // it loads.
        loadShelves();
    }
}
