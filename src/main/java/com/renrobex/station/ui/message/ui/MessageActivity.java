/*
 * Shows a message centre of eight notice rows, each holding the newest content, update time and
 * unread count for one server notice type. On every resume it posts message/list and fills the
 * rows from the returned views, mapping types 1 and 3 to 9 onto rows 1 to 8. While the screen is
 * registered on EventBus, between onResume and onPause, a tagged event can start the same reload.
 * Tapping a row first posts message/readnotice with that row's type and opens the matching screen
 * only once the server reports success. The settings icon and the back button act without any
 * request.
 */
package com.renrobex.station.ui.message.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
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

/**
 * BaseActivity drives this screen through the overridden hooks. Only getLayoutId and the lifecycle
 * and loading hooks do work here; the three init hooks are left empty.
 */
public class MessageActivity extends BaseActivity {
    /**
     * Each numbered row has an image, title, content, update time, count badge and container.
     * ButterKnife binds every field by its resource id, so declaring the rows out of number order
     * has no effect.
     */
    @BindView(R.id.iv_message_image_1)
    public RoundedImageView ivMessageImage1;
    @BindView(R.id.tv_message_title_1)
    public TextView         tvMessageTitle1;
    @BindView(R.id.tv_message_content_1)
    public TextView         tvMessageContent1;
    @BindView(R.id.tv_message_update_time_1)
    public TextView         tvMessageUpdateTime1;
    @BindView(R.id.tv_message_count_1)
    public TextView         tvMessageCount1;
    @BindView(R.id.ll_message_1)
    public LinearLayout     llMessage1;
    @BindView(R.id.iv_message_image_4)
    public RoundedImageView ivMessageImage4;
    @BindView(R.id.tv_message_title_4)
    public TextView         tvMessageTitle4;
    @BindView(R.id.tv_message_content_4)
    public TextView         tvMessageContent4;
    @BindView(R.id.tv_message_update_time_4)
    public TextView         tvMessageUpdateTime4;
    @BindView(R.id.tv_message_count_4)
    public TextView         tvMessageCount4;
    @BindView(R.id.ll_message_4)
    public LinearLayout     llMessage4;
    @BindView(R.id.iv_message_image_7)
    public RoundedImageView ivMessageImage7;
    @BindView(R.id.tv_message_title_7)
    public TextView         tvMessageTitle7;
    @BindView(R.id.tv_message_content_7)
    public TextView         tvMessageContent7;
    @BindView(R.id.tv_message_update_time_7)
    public TextView         tvMessageUpdateTime7;
    @BindView(R.id.tv_message_count_7)
    public TextView         tvMessageCount7;
    @BindView(R.id.ll_message_7)
    public LinearLayout     llMessage7;
    @BindView(R.id.iv_message_image_8)
    public RoundedImageView ivMessageImage8;
    @BindView(R.id.tv_message_title_8)
    public TextView         tvMessageTitle8;
    @BindView(R.id.tv_message_content_8)
    public TextView         tvMessageContent8;
    @BindView(R.id.tv_message_update_time_8)
    public TextView         tvMessageUpdateTime8;
    @BindView(R.id.tv_message_count_8)
    public TextView         tvMessageCount8;
    @BindView(R.id.ll_message_8)
    public LinearLayout     llMessage8;
    @BindView(R.id.iv_message_image_3)
    public RoundedImageView ivMessageImage3;
    @BindView(R.id.tv_message_title_3)
    public TextView         tvMessageTitle3;
    @BindView(R.id.tv_message_content_3)
    public TextView         tvMessageContent3;
    @BindView(R.id.tv_message_update_time_3)
    public TextView         tvMessageUpdateTime3;
    @BindView(R.id.tv_message_count_3)
    public TextView         tvMessageCount3;
    @BindView(R.id.ll_message_3)
    public LinearLayout     llMessage3;
    @BindView(R.id.iv_message_image_6)
    public RoundedImageView ivMessageImage6;
    @BindView(R.id.tv_message_title_6)
    public TextView         tvMessageTitle6;
    @BindView(R.id.tv_message_content_6)
    public TextView         tvMessageContent6;
    @BindView(R.id.tv_message_update_time_6)
    public TextView         tvMessageUpdateTime6;
    @BindView(R.id.tv_message_count_6)
    public TextView         tvMessageCount6;
    @BindView(R.id.ll_message_6)
    public LinearLayout     llMessage6;
    @BindView(R.id.iv_message_image_2)
    public RoundedImageView ivMessageImage2;
    @BindView(R.id.tv_message_title_2)
    public TextView         tvMessageTitle2;
    @BindView(R.id.tv_message_content_2)
    public TextView         tvMessageContent2;
    @BindView(R.id.tv_message_update_time_2)
    public TextView         tvMessageUpdateTime2;
    @BindView(R.id.tv_message_count_2)
    public TextView         tvMessageCount2;
    @BindView(R.id.ll_message_2)
    public LinearLayout     llMessage2;
    @BindView(R.id.iv_message_image_5)
    public RoundedImageView ivMessageImage5;
    @BindView(R.id.tv_message_title_5)
    public TextView         tvMessageTitle5;
    @BindView(R.id.tv_message_content_5)
    public TextView         tvMessageContent5;
    @BindView(R.id.tv_message_update_time_5)
    public TextView         tvMessageUpdateTime5;
    @BindView(R.id.tv_message_count_5)
    public TextView         tvMessageCount5;
    @BindView(R.id.ll_message_5)
    public LinearLayout     llMessage5;
    @BindView(R.id.iv_message_setting)
    public ImageView        ivMessageSetting;
    public Unbinder unbinder2;

    /**
     * Rows are numbered by position but the server types skip 2, so row 1 sends type 1 and row n
     * sends type n+1 for n from 2 to 8. For example, ll_message_3 sends type 4; on success that
     * opens the send record screen, and case 4 in loadMessages fills the same row 3.
     */
    @OnClick({R.id.iv_message_setting, R.id.ll_back, R.id.ll_message_1, R.id.ll_message_2, R.id.ll_message_3, R.id.ll_message_4, R.id.ll_message_5, R.id.ll_message_6, R.id.ll_message_7, R.id.ll_message_8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 设置
            case R.id.iv_message_setting:
                startActivity(new Intent(MessageActivity.this,
                        MessageSettingsActivity.class));
                break;
            case R.id.ll_back:
                finish();
                break;
            // 系统通知
            case R.id.ll_message_1:
                readNoticeAndNavigate(1);
                break;
            case R.id.ll_message_2:
                readNoticeAndNavigate(3);
                break;
            case R.id.ll_message_3:
                readNoticeAndNavigate(4);
                break;
            case R.id.ll_message_4:
                readNoticeAndNavigate(5);
                break;
            case R.id.ll_message_5:
                readNoticeAndNavigate(6);
                break;
            case R.id.ll_message_6:
                readNoticeAndNavigate(7);

                break;
            case R.id.ll_message_7:
                readNoticeAndNavigate(8);
                break;
            case R.id.ll_message_8:
                readNoticeAndNavigate(9);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void hideLoading() {
        // Drops the entries under both request ids this screen uses, the same keys that
        // loadMessages and readNoticeAndNavigate clear before sending.
        HttpRequest.removeCache("message/list");
        HttpRequest.removeCache("message/readnotice");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so tag events reload the list
        // only while the screen is in the foreground. The check skips unregistering when no
        // registration is present.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only tag 136 without a sender triggers a reload. Other tagged events and null are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMainThread(TaggedValue event) {
        // ThreadMode.MAIN delivers this on the main thread, so loadMessages and the view updates
        // in its callback start from the UI thread whatever thread posted the event.
        if (event != null) {
            if (event.getTag() == 136 && event.getValue() == null) {
                loadMessages();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows when the user comes back from any screen
        // opened by readNoticeAndNavigate or the settings icon.
        loadMessages();
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // resumes without a pause in between from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadMessages() {
        // Clears the entry kept under the same key that serves as the request id below, before
        // each list request is sent.
        HttpRequest.removeCache("message/list");
        ResultCallback2<HttpMessageBean> callback = new ResultCallback2<HttpMessageBean>(this) {
            @Override
            public void onRequestCancelled() {
                // A cancelled request only hides the progress indicator; no error text is shown
                // and the rows keep their old values.
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                // Falls back to a generic failure text when the failure carries no message,
                // whether null or empty.
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpMessageBean> result) {
                // Progress is dismissed on both branches, so a response of any kind ends the
                // loading state.
                if (result != null && result.isSuccessfully()) {
                    dismissProgress();
                    List<HttpMessageBean.ViewsBean> views = result.getData().getViews();
                    // A null or empty list leaves every row untouched and posts no event.
                    if (views != null && views.size() > 0) {
                        // Tag 136 is posted whenever at least one view arrives, carrying this
                        // screen so that no message list reloads on it again.
                        EventBus.getDefault().post(new TaggedValue(136, MessageActivity.this));
                        for (HttpMessageBean.ViewsBean vb : views) {
                            int type = vb.getType();
                            // Server types map onto rows with 2 skipped: 1 to row 1, then 3 to 9
                            // onto rows 2 to 8. A type outside these falls to default and is
                            // ignored. A row whose type is missing from the response keeps
                            // whatever it last showed.
                            switch (type) {
                                case 1:
                                    // Empty or null content shows the no-new-messages placeholder
                                    // instead of a blank line.
                                    tvMessageContent1.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime1.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    // INVISIBLE rather than GONE keeps the badge's space in the
                                    // layout. The number is still written when hidden: number 0
                                    // gives an invisible "0", and number 3 gives a visible "3".
                                    tvMessageCount1.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount1.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 3:
                                    tvMessageContent2.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime2.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount2.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount2.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 4:
                                    tvMessageContent3.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime3.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount3.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount3.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 5:
                                    tvMessageContent4.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime4.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount4.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount4.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 6:
                                    tvMessageContent5.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime5.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount5.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount5.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 7:
                                    tvMessageContent6.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime6.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount6.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount6.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 8:
                                    tvMessageContent7.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime7.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount7.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount7.setText(String.valueOf(vb.getNumber()));
                                    break;
                                case 9:
                                    tvMessageContent8.setText(TextUtils.isEmpty(vb.getLast_content()) ? "暂无新消息" : vb.getLast_content());
                                    tvMessageUpdateTime8.setText(DateUtils.formatMinuteString(vb.getUpdate_time()));
                                    tvMessageCount8.setVisibility(vb.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    tvMessageCount8.setText(String.valueOf(vb.getNumber()));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    dismissProgress();
                    // A null result, or a failed one with an empty message, shows the generic
                    // failure text; otherwise the server's own message is shown.
                    showError(result == null
                            || StringUtils.isEmpty(result.getMessage()) ? "获取失败"
                            : result.getMessage());
                }
            }

            @Override
            public HttpMessageBean convertData(String result) {
                // Null or empty bodies convert to null without calling Gson. Lenient mode lets
                // Gson accept input that strict parsing would reject.
                if (!StringUtils.isEmpty(result)) {
                    return new GsonBuilder().setLenient()
                            .create()
                            .fromJson(result, HttpMessageBean.class);
                }
                return null;
            }
        };
        // A new request is built for each load. The same string serves as path, request id and
        // cache key, and this activity is given as the lifecycle provider.
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("message/list")
                .post()
                .setRequestId("message/list")
                .setLifecycleProvider(this)
                .build();
        request.execute(callback);
    }

    private void readNoticeAndNavigate(int type) {
        // Clears the entry under this request's id before each tap sends its own readnotice call.
        HttpRequest.removeCache("message/readnotice");
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // Unlike the list load, a cancelled read shows a cancelled message, and no screen
                // is opened.
                showError("已取消");
            }

            @Override
            public void onFailed(int code, String message) {
                // Same fallback as the list load: an empty failure message becomes the generic
                // text, and navigation does not happen.
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // The response body is never read; only the success flag decides whether to
                // navigate. The switch uses the type captured from the tap, so it always matches
                // the row that was clicked.
                if (result != null && result.isSuccessfully()) {
                    switch (type) {
                        // 系统通知
                        case 1:
                            startActivity(new Intent(MessageActivity.this,
                                    SystemMessageActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(MessageActivity.this,
                                    TemplateManage2Activity.class));
                            break;
                        case 4:
                            Intent intent = new Intent(MessageActivity.this,
                                    SendRecord2Activity2.class);
                            // Only type 4 passes an extra. It sets index to 4 for the send record
                            // screen, which reads it there.
                            intent.putExtra("index", 4);
                            startActivity(intent);
                            break;
                        case 5:
                            startActivity(new Intent(MessageActivity.this,
                                    PopularActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(MessageActivity.this,
                                    ReminderMessageActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(MessageActivity.this,
                                    CollectionManageActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(MessageActivity.this,
                                    PickupCodeActivity.class));
                            break;
                        case 9:
                            startActivity(new Intent(MessageActivity.this,
                                    PickupListActivity.class));
                            break;
                        default:
                            break;
                    }
                } else {
                    // A null or unsuccessful result keeps the user on this screen, showing either
                    // the server message or the generic text.
                    showError(result == null
                            || StringUtils.isEmpty(result.getMessage())?
                            "获取失败" :
                            result.getMessage());
                }
            }

            @Override
            public String convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // The body is parsed as a single JSON string value. Null or empty input
                    // returns null instead.
                    return new GsonBuilder().setLenient()
                            .create()
                            .fromJson(result, String.class);
                }
                return null;
            }
        };
        // The notice type travels as the only request parameter, keyed "type", with the same value
        // the switch in onSucceeded uses.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Built like the list request: path, request id and cache key share one string, and this
        // activity is the lifecycle provider.
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("message/readnotice")
                .addParams(map)
                .post()
                .setRequestId("message/readnotice")
                .setLifecycleProvider(this)
                .build();
        request.execute(callback);
    }
}
