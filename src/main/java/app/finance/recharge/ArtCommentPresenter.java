/*
 * Drives an article screen: it loads the article's title, creation time and HTML body into the
 * view, pages through the article's comments in a RecyclerView, and posts new comments. initView
 * must run first, because it reads the article id from the view's getUrl and creates the list and
 * adapter that every request callback later uses. Comments arrive page by page: the adapter's
 * load-more listener advances the shared page counter, and a failed later page steps it back. A
 * successful post resets page to 1, scrolls to the top and reloads the first page. Each request
 * removes the cached entry for its own request id before it is built.
 */
package app.finance.recharge;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.adapter.ArtCommentAdapter;
import com.renrobex.station.bean.entity.HttpArtDetailInfoBean;
import com.renrobex.station.bean.entity.HttpCommentBean;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.contract.WebListView;
import app.util.DateUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 文章评论
 */
public class ArtCommentPresenter extends BasePresenter<WebListView, LifecycleProvider> {

    /**
     * Current 1-based comment page, sent as the page parameter; load-more increments it before
     * requesting and failure paths decrement it, so a retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Page size sent as num; a returned list at least this long is treated as a full page when
     * deciding how to end load-more.
     */
    private int pageSize = 10;

    /**
     * Filled from the view's getUrl in initView and sent as artid or relation_id by all three
     * requests; cleared in onDestroy.
     */
    private String artId;//文章id
    private ArtCommentAdapter commentAdapter;
    private RecyclerView recyclerView;

    public ArtCommentPresenter(WebListView view, LifecycleProvider model) {
        super(view, model);
    }

    @Override
    public void onRefresh() {
        // After the base refresh handling, clears the cached entries for all three request ids
        // this presenter uses.
        super.onRefresh();
        HttpRequest.removeCache("art/info");
        HttpRequest.removeCache("comment/userComment");
        HttpRequest.removeCache("comment/getComment");
    }

    @Override
    public void onDestroy() {
        // Drops the adapter reference and the article id once the view is being torn down.
        super.onDestroy();
        if (commentAdapter != null) {
            commentAdapter = null;
        }
        artId = null;
    }

    /**
     * Must be called before any fetch: it captures the article id, builds a vertical divided list
     * with a new adapter, requests the article details and the first comment page, then hooks
     * load-more to the same list.
     */
    public void initView() {
        artId = getView().getUrl();
        recyclerView = getView().getRecyclerView();
        //要求线形布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        // A fresh adapter per initView call, so a repeated call starts with an empty comment list.
        commentAdapter = new ArtCommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        //获取资讯详情
        fetchArtInfo();
        //获取评论列表
        requestComments();
        //加载更多
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before the request because requestComments reads the field
                // when it builds its parameters; its failure paths undo this step.
                page++;
                requestComments();
            }
        }, recyclerView);
    }

    /**
     * Wraps an HTML fragment in a full document with a device-width, non-zoomable viewport and a
     * style rule that caps images at 100% width with auto height, so large images in the article
     * shrink to the WebView's width.
     */
    private String wrapHtml(String text) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        String foot = "</body></html>";
        return head + text + foot;
    }

    /**
     * Ends whichever indicator is active: a running pull-to-refresh or load-more on the refresh
     * layout is finished with the given success flag, and otherwise the progress dialog used for a
     * plain request is dismissed.
     */
    public void updateRefreshState(boolean isSuccess) {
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
     * Posts artid to art/info behind a progress dialog; on success it fills the footer with the
     * formatted creation time, the title text and the WebView with the wrapped body, leaving title
     * and body as they were when those values are empty.
     */
    public void fetchArtInfo() {
        HttpRequest.removeCache("art/info");
        //加载进度条
        getView().showDialog2("获取中...", false, true);
        //通过回调接口，来让model层获取的结果告知view层，从而加载到UI上去展现。
        ResultCallback2<HttpArtDetailInfoBean> callback = new ResultCallback2<HttpArtDetailInfoBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The request may finish after the screen has gone or started finishing, so the
                // dialog is only touched while the activity is still alive.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    //提示错误信息
                    if (StringUtils.isEmpty(message)) {
                        // Falls back to a generic failure text when no message came with the
                        // failure.
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpArtDetailInfoBean> result) {//获取数据成功
                // A non-null result still counts as a failure unless isSuccessfully is true; that
                // case shares the error display in the else branch.
                if (result != null && result.isSuccessfully()) {
                    //取消进度条
                    getView().dismissProgress();
                    // Missing data or info2 leaves the screen as it was, apart from the dismissed
                    // dialog.
                    if (result.getData() != null && result.getData().getInfo2() != null) {
                        HttpArtDetailInfoBean.InfoBean infoBean = result.getData().getInfo2();
                        //设置时间
                        getView().getFooterText().setText(DateUtils.formatMinuteString(infoBean.getCreate_time()));
                        //设置标题
                        if (!StringUtils.isEmpty(infoBean.getTitle())) {
                            getView().getTitleText().setText(infoBean.getTitle());
                        }
                        //设置详情
                        if (!StringUtils.isEmpty(infoBean.getContent())) {
                            // The wrapped document is loaded as inline data with no base URL and
                            // no history URL, using UTF-8.
                            String base64 = wrapHtml(infoBean.getContent());
                            getView().getWebView().loadDataWithBaseURL(null, base64, "text/html", "utf-8", null);
                        }
                    }
                } else {
                    //取消进度条
                    getView().dismissProgress();
                    //提示错误信息
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public HttpArtDetailInfoBean convertData(String result) {
                // An empty body yields null rather than being parsed; lenient Gson accepts JSON
                // that strict parsing would reject.
                if (!StringUtils.isEmpty(result)) {
                    return new GsonBuilder().setLenient().create().fromJson(result, HttpArtDetailInfoBean.class);
                } else {
                    return null;
                }
            }
        };
        //加载数据
        Map<String, Object> params = new HashMap<>();
        // The article id is the only parameter for the details request.
        params.put("artid", artId);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("art/info")
                .addParams(params)
                .post()
                .setRequestId("art/info")
                .setLifecycleProvider(getTarget())//添加对UI生命周期的管理
                .build()
                .execute(callback);//方法执行回调接口
    }

    /**
     * Fetches one comment page for the article with the current page and pageSize, then replaces
     * the rows on page 1 or appends them on later pages, and writes the server's total into the
     * subtitle and header texts.
     */
    private void requestComments() {
        // Removes the cached list entry first, so paging and reloads are not answered with an
        // earlier page.
        HttpRequest.removeCache("comment/getComment");
        //通过回调接口，来让model层获取的结果告知view层，从而加载到UI上去展现。
        ResultCallback2<HttpCommentBean> callback = new ResultCallback2<HttpCommentBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    // Only a failed load-more rolls the page back and reports loadMoreFail to the
                    // adapter; a failed first page just shows the error.
                    if (page > 1) {
                        page--;
                        commentAdapter.loadMoreFail();
                    }
                    //提示错误信息
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCommentBean> result) {//获取数据成功
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        //根据size数据来显示
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            commentAdapter.loadMoreEnd(false);
                        } else {
                            commentAdapter.loadMoreEnd(true);
                        }
                        // A null list clears the adapter only on the first page; on later pages
                        // the rows already shown are kept.
                        if (result.getData().getList() == null) {
                            if (page == 1) {
                                commentAdapter.setNewData(null);
                            }
                        } else {
                            // The total is kept as text, shown in both the subtitle and the
                            // header, and parsed as an integer further down.
                            String total = result.getData().getTotal();
                            getView().getSubtitleText().setText("(" + total + "评论)");//副标题
                            getView().getHeaderText().setText(total + "评论");//评论
                            if (page == 1) {
                                // Page 1 replaces the rows so a refresh or a reload after posting
                                // does not duplicate them; later pages append only when they carry
                                // items.
                                commentAdapter.replaceData(result.getData().getList());
                                commentAdapter.loadMoreComplete();
                            } else if (result.getData().getList().size() > 0) {
                                commentAdapter.addData(result.getData().getList());
                                commentAdapter.loadMoreComplete();
                            }
                            //评论条数----根据size数据来显示
                            if (commentAdapter.getData().size() == Integer.valueOf(total)) {
                                commentAdapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // Missing data clears the list whatever page was requested.
                        commentAdapter.setNewData(null);
                    }
                } else {
                    //取消进度条
                    getView().dismissProgress();
                    // Same rollback as onFailed, so the load-more can be retried on the same page.
                    if (page > 1) {
                        page--;
                        commentAdapter.loadMoreFail();
                    }
                    // An unsuccessful reply resets both comment-count texts to zero.
                    getView().getSubtitleText().setText("(" + 0 + "评论)");
                    getView().getHeaderText().setText(0 + "评论");
                }
            }

            @Override
            public HttpCommentBean convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // An empty body yields null; otherwise lenient Gson parses the comment page.
                    return new GsonBuilder().setLenient().create().fromJson(result, HttpCommentBean.class
                    );
                } else {
                    return null;
                }
            }
        };
        //加载数据
        Map<String, Object> params = new HashMap<>();
        // Type 1 is sent along with relation_id here and when posting; page and num take the field
        // values at the moment of the call.
        params.put("relation_id", artId);
        params.put("type", 1);
        params.put("page", page);
        params.put("num", pageSize);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("comment/getComment")
                .addParams(params)
                .post()
                .setRequestId("comment/getComment")
                .setLifecycleProvider(getTarget())//添加对UI生命周期的管理
                .build()
                .execute(callback);//方法执行回调接口
    }

    /**
     * Posts the text as a comment on the current article behind a progress dialog; on success the
     * comment list is reloaded from the first page.
     */
    public void sendComment(String content) {
        // Removes the cached entry for the post request so the same post is sent again rather than
        // served from cache.
        HttpRequest.removeCache("comment/userComment");
        //加载进度条
        getView().showDialog2("获取中...", false, true);
        //通过回调接口，来让model层获取的结果告知view层，从而加载到UI上去展现。
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    //提示错误信息
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {//获取数据成功
                if (result != null && result.isSuccessfully()) {
                    getView().dismissProgress();//取消进度条
                    // Resetting page to 1 before the reload makes requestComments replace the rows
                    // instead of appending, and the scroll puts the list at its start.
                    page = 1;
                    recyclerView.scrollToPosition(0);
                    requestComments();
                } else {
                    //取消进度条
                    getView().dismissProgress();
                    //提示错误信息
                    getView().showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // The reply body is parsed as a JSON string value; onSucceeded only looks at
                    // whether the result succeeded and at its message.
                    return new GsonBuilder().setLenient().create().fromJson(result, String.class
                    );
                } else {
                    return null;
                }
            }
        };
        //加载数据
        Map<String, Object> params = new HashMap<>();
        // The text is sent with the article id and type 1, matching the parameters requestComments
        // uses for the same article.
        params.put("relation_id", artId);
        params.put("content", content);
        params.put("type", 1);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("comment/userComment")
                .addParams(params)
                .post()
                .setRequestId("comment/userComment")
                .setLifecycleProvider(getTarget())//添加对UI生命周期的管理
                .build()
                .execute(callback);//方法执行回调接口
    }

}
