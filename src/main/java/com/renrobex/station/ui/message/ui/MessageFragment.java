/*
 * Shows a message-center screen of eight fixed rows and keeps each row's latest text, time and
 * unread count in step with the server. loadMessages posts to message/list and maps each returned
 * entry onto one row by its type code. Tapping a row calls markNoticeReadAndOpen, which posts that
 * row's type to message/readnotice and opens the matching screen only after the server confirms.
 * EventBus registration follows the fragment's visibility: it is added in onResume or when the
 * fragment is shown, and removed in onPause or when it is hidden. A tag-136 event with no value
 * triggers a reload.
 */
package com.renrobex.station.ui.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.HttpMessageBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.bdq.ui.PickupListActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;
import com.renrobex.station.widget.image.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.TaggedValue;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.DateUtils;
import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment {
    /**
     * Eight rows share one pattern of bound views: image, title, content, update time, count badge
     * and a clickable container. Row n is bound to the ids ending in _n, but the server type it
     * shows is not n: rows 1 to 8 show types 1, 3, 4, 5, 6, 7, 8 and 9.
     */
    @BindView(R.id.iv_message_setting)
    public ImageView ivMessageSetting;
    @BindView(R.id.iv_message_image_1)
    public RoundedImageView ivMessageImage1;
    @BindView(R.id.tv_message_title_1)
    public TextView tvMessageTitle1;
    @BindView(R.id.tv_message_content_1)
    public TextView tvMessageContent1;
    @BindView(R.id.tv_message_update_time_1)
    public TextView tvMessageUpdateTime1;
    @BindView(R.id.tv_message_count_1)
    public TextView tvMessageCount1;
    @BindView(R.id.ll_message_1)
    public LinearLayout llMessage1;
    @BindView(R.id.iv_message_image_2)
    public RoundedImageView ivMessageImage2;
    @BindView(R.id.tv_message_title_2)
    public TextView tvMessageTitle2;
    @BindView(R.id.tv_message_content_2)
    public TextView tvMessageContent2;
    @BindView(R.id.tv_message_update_time_2)
    public TextView tvMessageUpdateTime2;
    @BindView(R.id.tv_message_count_2)
    public TextView tvMessageCount2;
    @BindView(R.id.ll_message_2)
    public LinearLayout llMessage2;
    @BindView(R.id.iv_message_image_3)
    public RoundedImageView ivMessageImage3;
    @BindView(R.id.tv_message_title_3)
    public TextView tvMessageTitle3;
    @BindView(R.id.tv_message_content_3)
    public TextView tvMessageContent3;
    @BindView(R.id.tv_message_update_time_3)
    public TextView tvMessageUpdateTime3;
    @BindView(R.id.tv_message_count_3)
    public TextView tvMessageCount3;
    @BindView(R.id.ll_message_3)
    public LinearLayout llMessage3;
    @BindView(R.id.iv_message_image_4)
    public RoundedImageView ivMessageImage4;
    @BindView(R.id.tv_message_title_4)
    public TextView tvMessageTitle4;
    @BindView(R.id.tv_message_content_4)
    public TextView tvMessageContent4;
    @BindView(R.id.tv_message_update_time_4)
    public TextView tvMessageUpdateTime4;
    @BindView(R.id.tv_message_count_4)
    public TextView tvMessageCount4;
    @BindView(R.id.ll_message_4)
    public LinearLayout llMessage4;
    @BindView(R.id.iv_message_image_5)
    public RoundedImageView ivMessageImage5;
    @BindView(R.id.tv_message_title_5)
    public TextView tvMessageTitle5;
    @BindView(R.id.tv_message_content_5)
    public TextView tvMessageContent5;
    @BindView(R.id.tv_message_update_time_5)
    public TextView tvMessageUpdateTime5;
    @BindView(R.id.tv_message_count_5)
    public TextView tvMessageCount5;
    @BindView(R.id.ll_message_5)
    public LinearLayout llMessage5;
    @BindView(R.id.iv_message_image_6)
    public RoundedImageView ivMessageImage6;
    @BindView(R.id.tv_message_title_6)
    public TextView tvMessageTitle6;
    @BindView(R.id.tv_message_content_6)
    public TextView tvMessageContent6;
    @BindView(R.id.tv_message_update_time_6)
    public TextView tvMessageUpdateTime6;
    @BindView(R.id.tv_message_count_6)
    public TextView tvMessageCount6;
    @BindView(R.id.ll_message_6)
    public LinearLayout llMessage6;
    @BindView(R.id.iv_message_image_7)
    public RoundedImageView ivMessageImage7;
    @BindView(R.id.tv_message_title_7)
    public TextView tvMessageTitle7;
    @BindView(R.id.tv_message_content_7)
    public TextView tvMessageContent7;
    @BindView(R.id.tv_message_update_time_7)
    public TextView tvMessageUpdateTime7;
    @BindView(R.id.tv_message_count_7)
    public TextView tvMessageCount7;
    @BindView(R.id.ll_message_7)
    public LinearLayout llMessage7;
    @BindView(R.id.iv_message_image_8)
    public RoundedImageView ivMessageImage8;
    @BindView(R.id.tv_message_title_8)
    public TextView tvMessageTitle8;
    @BindView(R.id.tv_message_content_8)
    public TextView tvMessageContent8;
    @BindView(R.id.tv_message_update_time_8)
    public TextView tvMessageUpdateTime8;
    @BindView(R.id.tv_message_count_8)
    public TextView tvMessageCount8;
    @BindView(R.id.ll_message_8)
    public LinearLayout llMessage8;
    public Unbinder unbinder3;

    /**
     * The Bundle is empty, so the fragment reads no arguments; it exists only so that setArguments
     * has been called.
     */
    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideLoading() {
        // Clears the cached responses under the two keys that loadMessages and
        // markNoticeReadAndOpen use as path and request id, so the next call of either goes to the
        // network.
        super.hideLoading();
        HttpRequest.removeCache("message/list");
        HttpRequest.removeCache("message/readnotice");
    }

    @Override
    public View createView() {
        // Inflating with a null root and attachToRoot false returns the bare layout; its root
        // layout params are not resolved against a parent here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_message, null, false);
    }

    @Override
    public void initListeners() {
        // The first load of the list happens here, once the base class has set up listeners.
        super.initListeners();

        loadMessages();
    }

    /*
     * 加载消息中心消息列表
     * */
    private void loadMessages() {
        // Dropping the cache first makes every reload, whether on show or from an event, fetch a
        // fresh list.
        HttpRequest.removeCache("message/list");
        ResultCallback2<HttpMessageBean> callback = new ResultCallback2<HttpMessageBean>(getContext()) {
            @Override
            public void onRequestCancelled() {
                // A cancelled request only dismisses the progress indicator and shows no error.
                dismissProgress();
                getView();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                // An empty server message falls back to the generic failure text, so the user
                // always sees something.
                if (!StringUtils.isEmpty(message)) {
                    showError(message);
                } else {
                    showError("获取失败");
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpMessageBean> result) {
                // A null result and an unsuccessful one both go to the else branch, which shows
                // the server message or the generic text.
                if (result != null && result.isSuccessfully()) {
                    dismissProgress();

                    HttpMessageBean data = result.getData();
                    List<HttpMessageBean.ViewsBean> views = data.getViews();
                    // An empty or null list leaves every row as it was and posts no event. A
                    // non-empty one first posts tag 136 with this fragment attached;
                    // onPostMainThread drops it because its value is not null, so the post does
                    // not start another load.
                    if (views != null && views.size() > 0) {
                        // 广播刷新事件
                        EventBus.getDefault().post(new TaggedValue(136, MessageFragment.this));

                        // Entries are applied in list order, so if two entries share a type, the
                        // later one wins. A row whose type is missing from the list keeps the
                        // values it showed before.
                        for (HttpMessageBean.ViewsBean viewsBean : views) {
                            int type = viewsBean.getType();
                            // Type 2 and any code above 9 match no case and are skipped silently.
                            // For example, an entry of type 4 fills row 3, not row 4.
                            switch (type) {
                                case 1:
                                    // A null or empty last_content shows the placeholder text
                                    // instead of a blank line.
                                    tvMessageContent1.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime1.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    // INVISIBLE rather than GONE keeps the badge's space, so the
                                    // row layout does not shift. For example, number 0 hides the
                                    // badge, and number 3 shows it with "3".
                                    tvMessageCount1.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    // The count text is set even while the badge is hidden, so the
                                    // badge is already current when it next becomes visible.
                                    tvMessageCount1.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 3:
                                    tvMessageContent2.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime2.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount2.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount2.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 4:
                                    tvMessageContent3.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime3.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount3.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount3.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 5:
                                    tvMessageContent4.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime4.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount4.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount4.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 6:
                                    tvMessageContent5.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime5.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount5.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount5.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 7:
                                    tvMessageContent6.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime6.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount6.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount6.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 8:
                                    tvMessageContent7.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime7.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount7.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount7.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                                case 9:
                                    tvMessageContent8.setText(TextUtils.isEmpty(viewsBean.getLast_content()) ? "暂无新消息" : viewsBean.getLast_content());
                                    tvMessageUpdateTime8.setText(DateUtils.formatMinuteString(viewsBean.getUpdate_time()));
                                    tvMessageCount8.setVisibility(viewsBean.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount8.setText(String.valueOf(viewsBean.getNumber()));
                                    break;
                            }
                        }
                    }
                } else {
                    dismissProgress();

                    // The message from the server is preferred; if it is empty, or the result
                    // itself is null, the generic failure text is used.
                    String errMsg = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        errMsg = result.getMessage();
                    } else {
                        errMsg = "获取失败";
                    }
                    showError(errMsg);
                }
            }

            @Override
            public HttpMessageBean convertData(String body) {
                // An empty body yields null instead of a parse attempt. The lenient Gson instance
                // accepts JSON that strict parsing would reject.
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(body, HttpMessageBean.class);
                }
                return null;
            }
        };

        // A POST with no parameters. The request id matches the cache key removed above, and the
        // lifecycle provider ties the request to this fragment.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("message/list")
                .post()
                .setRequestId("message/list")
                .setLifecycleProvider(this);
        builder.build().execute(callback);
    }

    /**
     * Called when the fragment is hidden or shown among siblings, which does not run onPause or
     * onResume. Registration is therefore mirrored here, and each return to view reloads the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//如果当前fragment可见状态为隐藏
            // The isRegistered checks make register and unregister idempotent, since onResume,
            // onPause and this method can run in any mix.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The reload follows registration, so events posted during the request are not missed.
            loadMessages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // After onPause the fragment receives no events until onResume or being shown again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Paired with onPageStart in onResume, keyed by the class's simple name, so both calls
        // name the same page for analytics.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Delivered on the main thread, so loadMessages and the view updates it triggers run where UI
     * work is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMainThread(TaggedValue tagValue) {
        // Null events and the tag 136 that a message list posts about its own answer (it carries
        // the list) are ignored. Only tag 136 causes a reload; every other tag falls through with
        // no effect.
        if (tagValue == null || tagValue.getValue() != null) return;

        // Tag 136 starts a reload only when it carries no value, because of the check above.
        int tag = tagValue.getTag();
        switch (tag) {
            case 136: {
                // 刷新消息列表
                loadMessages();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Registration happens here but not a reload; the list reloads through initListeners,
        // onHiddenChanged or a tag-136 event.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts the analytics page that onPause ends.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @OnClick({R.id.iv_message_setting,
            R.id.ll_message_1,
            R.id.ll_message_2,
            R.id.ll_message_3,
            R.id.ll_message_4,
            R.id.ll_message_5,
            R.id.ll_message_6,
            R.id.ll_message_7,
            R.id.ll_message_8 })
    public void onViewClicked(View view) {
        // Only the settings branch uses intent. Each row branch passes its row's server type code,
        // the same mapping that loadMessages uses to fill the rows.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_message_1:
                markNoticeReadAndOpen(1);
                break;
            case R.id.ll_message_2:
                markNoticeReadAndOpen(3);
                break;
            case R.id.ll_message_3:
                markNoticeReadAndOpen(4);
                break;
            case R.id.ll_message_4:
                markNoticeReadAndOpen(5);
                break;
            case R.id.ll_message_5:
                markNoticeReadAndOpen(6);
                break;
            case R.id.ll_message_6:
                markNoticeReadAndOpen(7);
                break;
            case R.id.ll_message_7:
                markNoticeReadAndOpen(8);
                break;
            case R.id.ll_message_8:
                markNoticeReadAndOpen(9);
                break;
            // Settings opens at once, with no server call, unlike the rows.
            case R.id.iv_message_setting:
                intent = new Intent(getContext(), MessageSettingsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*
     * 执行通知标记和打开操作
     * */
    private void markNoticeReadAndOpen(final int type) {
        // Dropping the cached response makes each tap reach the server, so marking as read is
        // never skipped by a cached answer.
        HttpRequest.removeCache("message/readnotice");
        ResultCallback2<String> callback = new ResultCallback2<String>(getContext()) {
            @Override
            public void onRequestCancelled() {
                // The message is shown only while the fragment still has a view, so a cancellation
                // after the view is gone shows nothing.
                if (getView() != null) {
                    showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // As in loadMessages, an empty message falls back to the generic failure text.
                if (!StringUtils.isEmpty(message)) {
                    showError(message);
                } else {
                    showError("获取失败");
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // Navigation waits for a successful response, so a failed read mark keeps the user
                // on this screen with an error. The list is not reloaded here; the counts refresh
                // on the next show or tag-136 event.
                if (result != null && result.isSuccessfully()) {
                    // 成功则执行类型对应跳转
                    Intent intent = null;
                    // Each case opens the screen for its type. Types with no case open nothing,
                    // even when the request succeeds.
                    switch (type) {
                        case 1: //系统消息
                            intent = new Intent(getContext(), SystemMessageActivity.class);
                            startActivity(intent);
                            break;
                        case 3: //模板
                            intent = new Intent(getContext(), TemplateManage2Activity.class);
                            startActivity(intent);
                            break;
                        case 4: //寄件
                            intent = new Intent(getContext(), SendRecord2Activity2.class);
                            // Only the type-4 screen gets an extra, the index value 4.
                            intent.putExtra("index", 4);
                            startActivity(intent);
                            break;
                        case 5: //推广
                            intent = new Intent(getContext(), PopularActivity.class);
                            startActivity(intent);
                            break;
                        case 6: //提醒
                            intent = new Intent(getContext(), ReminderMessageActivity.class);
                            startActivity(intent);
                            break;
                        case 7: //代收管理
                            intent = new Intent(getContext(), CollectionManageActivity.class);
                            startActivity(intent);
                            break;
                        case 8: //提货码
                            intent = new Intent(getContext(), PickupCodeActivity.class);
                            startActivity(intent);
                            break;
                        case 9: //取件列表
                            intent = new Intent(getContext(), PickupListActivity.class);
                            startActivity(intent);
                            break;
                    }
                } else {
                    String errMsg = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        errMsg = result.getMessage();
                    } else {
                        errMsg = "获取失败";
                    }
                    showError(errMsg);
                }
            }

            @Override
            public String convertData(String body) {
                // An empty body returns null, which onSucceeded does not read. Only the result's
                // success flag and message decide what happens.
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    // The body is parsed as a JSON string value; leniency also lets a body that is
                    // not strict JSON be read as a string.
                    return gson.fromJson(body, String.class);
                }
                return null;
            }
        };

        // The single type parameter tells the server which kind of message to mark as read. Its
        // value is the server type code, not the row index.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);// 按通知类型标记已读

        // Same base URL and lifecycle binding as the list request. The path doubles as the request
        // id and as the cache key removed at the start.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("message/readnotice")
                .addParams(params)
                .post()
                .setRequestId("message/readnotice")
                .setLifecycleProvider(this);
        builder.build().execute(callback);
    }

}
