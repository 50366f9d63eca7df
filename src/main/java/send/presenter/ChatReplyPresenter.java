/*
 * Presenter for a chat-reply screen. It loads the reply history a page at a time into a reversed
 * RecyclerView, sends a new reply, and offers to dial the contact's mobile number. The list is
 * shared state. initList creates the details list and the adapter, and hands the layout's
 * pull-to-refresh gesture to loadReplies. The two request callbacks then change that list and
 * notify the adapter. Call initList before loadReplies or sendReply, because their callbacks
 * dereference the list and the adapter that initList creates.
 */
package send.presenter;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ChatAdapter;
import com.renrobex.station.bean.entity.HttpChatResult;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.dialog.PhoneDialog;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.send.view.StageEditView;
import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;

public class ChatReplyPresenter extends BasePresenter<StageEditView, LifecycleProvider> {

    /**
     * Last page loaded successfully while more records remained. It starts at 0, so the first pull
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Sent as the "num" parameter of each history request.
     */
    private int pageSize = 5;
    /**
     * The same list instance backs the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<HttpChatResult.ChatDetail> details;
    private ChatAdapter adapter;

    public ChatReplyPresenter(StageEditView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Drops the cached responses of both endpoints, so the next request of each goes to the
     * server.
     */
    @Override
    public void onRefresh() {
        HttpRequest.removeCache("record/replyTwoList");
        HttpRequest.removeCache("newsend/reply");
    }

    @Override
    public void onDestroy() {
        // Clearing the caches on destroy keeps stale replies from being served to the next screen
        // that issues these requests.
        onRefresh();
        super.onDestroy();
    }

    /**
     * 拨打电话
     */
    public void dialMobile() {
        String number = getView().translate("mobile");
        // Does nothing unless the "mobile" value passes the phone-number check.
        if (!PhoneUtils.isPhone(number)) {
            return;
        }
        PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber(number + "");
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // The number is read from the view again at confirm time, not taken from the
                // number checked above.
                intent.setData(Uri.parse("tel:" + getView().translate("mobile")));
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
     * 加载结束
     *
     * @param isSuccess 是否加载成功
     */
    public void finishRefresh(boolean isSuccess) {
        // Ends whichever indicator started the load. A pull-down refresh or a load-more is
        // finished with the given success flag. Otherwise the load began from the progress dialog,
        // which is dismissed instead.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(isSuccess);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(isSuccess);
        } else {
            getView().dismissProgress();
        }
    }

    /**
     * 加载回复列表
     */
    public void loadReplies(int page) {
        // Clears the cache first, so each page comes from the server.
        HttpRequest.removeCache("record/replyTwoList");
        // The blocking dialog is shown only when no pull gesture is in progress, which matches the
        // branch finishRefresh uses to dismiss it.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        // 获取对话记录列表
        ResultCallback2<HttpChatResult> callback2 = new ResultCallback2<HttpChatResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefresh(false);
            }

            @Override
            public HttpChatResult convertData(String data) {
                // Empty or absent bodies become null. Lenient Gson accepts slightly malformed
                // JSON.
                return !StringUtils.isEmpty(data) ? new GsonBuilder().setLenient().create().fromJson(data,
                        new TypeToken<HttpChatResult>() {
                        }.getType()) : null;
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefresh(false);
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpChatResult> result) {
                // A null or unsuccessful result ends the indicator as failed and shows the server
                // message if there is one.
                if (result == null || !result.isSuccessfully()) {
                    finishRefresh(false);
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage()))
                            ? "" : result.getMessage());
                    return;
                }
                finishRefresh(true);
                // Here params is the callback's own map, supplied through setParams before
                // execute. Without it the page number cannot be known.
                if (result.getData() == null ||
                        result.getData().getContent() == null || params == null) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ?
                            "" : result.getMessage());
                    return;
                }
                // The page defaults to 1. Because page is added as an int, it boxes to Integer and
                // normally passes the instanceof check.
                int c_page = 1;
                if (params.containsKey("page")
                        && params.get("page") instanceof Integer) {
                    c_page = Integer.valueOf(params.get("page").toString());
                }
                // A first page replaces the history, while later pages are appended after the
                // older entries.
                if (c_page == 1) {
                    getDetails(ChatReplyPresenter.this).clear();
                }
                int len = result.getData().getContent().size();
                // Content is a list of groups. Each non-empty group is reversed before it is
                // appended, and empty groups are skipped.
                for (int i = 0; i < len; i++) {
                    List<HttpChatResult.ChatDetail> data = result.getData().getContent().get(i);
                    if (data.size() > 0) {
                        Collections.reverse(data);
                        getDetails(ChatReplyPresenter.this).addAll(data);
                    }
                }
                getAdapter(ChatReplyPresenter.this).notifyDataSetChanged();
                // With a reversed layout, position 0 is the bottom row, so a fresh first page
                // scrolls to the newest message.
                if (c_page == 1 && getAdapter(ChatReplyPresenter.this).getItemCount() > 0) {
                    getView().getRecyclerView().scrollToPosition(0);
                }
                // The page counter advances only while the shown count is below the server total.
                // For example, with total 12 and 5 per page, pages 1 and 2 leave 5 and 10 items
                // and advance the counter. Page 3 reaches 12 and turns off refresh, the only
                // paging gesture.
                if (getAdapter(ChatReplyPresenter.this).getData().size() < result.getData().getTotal()) {
                    setPage(ChatReplyPresenter.this, c_page);
                } else {
                    getView().getRefreshLayout().setEnableRefresh(false);
                }
            }
        };
        // Built after the callback, but attached to it before execute, so onSucceeded can read the
        // page it asked for.
        Map<String, Object> params = new HashMap<>();
        params.put("", getView().translate(""));
        params.put("create_time", getView().translate("create_time"));
        params.put("page", page);
        params.put("num", pageSize);
        callback2.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("record/replyTwoList")
                .addParams(params)
                .post()
                .setRequestId("record/replyTwoList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback2);
    }

    /**
     * 初始化列表数据
     */
    public void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Together with reverse layout, this puts index 0 at the bottom. Newer entries sit low and
        // older pages appear above them.
        manager.setStackFromEnd(true);   //列表再底部开始展示，反转后由上面开始展示
        manager.setReverseLayout(true);   //列表翻转
        getView().getRecyclerView().setLayoutManager(manager);
        // The list is created here and given directly to the adapter, which is why loadReplies and
        // sendReply can edit it through getDetails.
        details = new ArrayList<>();
        adapter = new ChatAdapter(details);
        getView().getRecyclerView().setAdapter(adapter);
        // Load-more is disabled. Pulling down is what fetches the next, older page.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // For example, page 0 requests page 1, and after page 1 succeeds with more
                // remaining, the next pull requests page 2.
                loadReplies(getPage(ChatReplyPresenter.this) + 1);
            }
        });
    }

    /**
     * 发送回复
     */
    public void sendReply() {
        // 判断输入框内容是否为空
        String content = getView().getEditInput().getText().toString();
        // An empty input shows an error and sends nothing.
        if (StringUtils.isEmpty(content)) {
            getView().showError("");
            return;
        }
        // The send request is blocking and non-cancelable, judging by the flags passed to
        // showDialog2.
        HttpRequest.removeCache("newsend/reply");
        getView().showDialog2("", false, false);
        ResultCallback2<String> callback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
            }

            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showError("");
                } else {
                    getView().showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // The dialog is dismissed before the result is checked, so it closes on every
                // outcome that reaches this method.
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showError("");
                    } else {
                        getView().showError(result.getMessage());
                    }
                    return;
                }
                // A successful send also shows the server message, through the same showError call
                // used for failures.
                if (StringUtils.isEmpty(result.getMessage())) {
                    getView().showError("");
                } else {
                    getView().showError(result.getMessage());
                }
                //压入最新消息
                HttpChatResult.ChatDetail detail = new HttpChatResult.ChatDetail();
                // The text is read from the input again instead of reusing content. The input is
                // cleared only after this point.
                detail.setContent(getView().getEditInput().getText().toString());
                detail.setTime(DateUtils.nowDateTime());
                detail.setMode(1);
                // 添加到头部
                getDetails(ChatReplyPresenter.this).add(0, detail);
                // The new entry is inserted at index 0, so it appears at the bottom, as the newest
                // row of the reversed list.
                getAdapter(ChatReplyPresenter.this).notifyDataSetChanged();
                // 回到最后一条
                getView().getRecyclerView().scrollToPosition(0);
                // Clearing the input last keeps the text available for the entry built above.
                getView().getEditInput().setText("");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("", getView().translate(""));
        params.put("create_time", getView().translate("create_time"));
        params.put("mobile", getView().translate("mobile"));
        params.put("content", content);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("newsend/reply")
                .addParams(params)
                .post()
                .setRequestId("newsend/reply")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback2);
    }


    /**
     * These static accessors let the anonymous callbacks and listeners reach the presenter's
     * private state.
     */
    public static int getPage(ChatReplyPresenter presenter) {
        return presenter.page;
    }

    /**
     * Returns the page it stores, so the call can be used as a value.
     */
    public static int setPage(ChatReplyPresenter presenter, int page) {
        presenter.page = page;
        return page;
    }

    /**
     * Returns the raw list shared with the adapter, not a copy.
     */
    public static List getDetails(ChatReplyPresenter presenter) {
        return presenter.details;
    }

    /**
     * Null until initList has run.
     */
    public static com.renrobex.station.adapter.ChatAdapter getAdapter(ChatReplyPresenter presenter) {
        return presenter.adapter;
    }
}
