/*
 * Subclasses Gson's TypeToken so ChangePullCallback.convertData can hand Gson the
 * HttpTakePullResult type; the given callback is only stored.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpTakePullResult;

/**
 * HttpTakePullResult类型包装类
 */
public class PullResultType extends TypeToken<HttpTakePullResult> {
    private final ChangePullCallback callback;

    public PullResultType(ChangePullCallback callback) {
        this.callback = callback;
    }
}
