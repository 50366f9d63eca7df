/*
 * Fetches a message count and broadcasts it. loadMessageCount posts to message/count with the
 * request tied to the given activity's lifecycle. On a successful response carrying a "count"
 * field, it publishes the count on the default EventBus as TaggedValue(137, count).
 */
package app.ui.message;

import androidx.annotation.NonNull;

import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import app.event.TaggedValue;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class MessageCounter {

    /**
     * Static, so any BaseActivity can trigger a fetch. The cache entry for the path is dropped
     * first.
     */
    public static void loadMessageCount(@NonNull BaseActivity activity) {
        String url = "https://service.example/api/mobile/";
        String path = "message/count";
        HttpRequest.removeCache(path);
        ResultCallback2<String> callback = new ResultCallback2<String>(activity) {

            // Cancellation and failure post no event and show nothing to the user.
            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // 发布消息数量事件
                if (result != null && result.isSuccessfully()) {
                    // An empty body, a missing "count" key or an unparsable body produces no
                    // event. For example, {"count":3} posts 3, while {} posts nothing.
                    if (!StringUtils.isEmpty(result.getData())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            if (jsonObject.has("count")) {
                                int count = jsonObject.getInt("count");
                                EventBus.getDefault().post(new TaggedValue(137, count));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed to the stack trace.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public String convertData(String data) {
                return data;
            }

        };

        new HttpRequest.Builder()
                .setUrl(url)
                .setPath(path)
                .post()
                .setRequestId(path)
                .setLifecycleProvider(activity)
                .build()
                .execute(callback);
    }
}
