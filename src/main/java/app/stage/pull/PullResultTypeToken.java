/*
 * Subclasses Gson's TypeToken for HttpTakePullResult so that PullInfoCallback.convertData can
 * obtain its runtime Type.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpTakePullResult;

public class PullResultTypeToken extends TypeToken<HttpTakePullResult> {
    final PullInfoCallback callback;
    public PullResultTypeToken(PullInfoCallback callback) {
        this.callback = callback;
    }
}
