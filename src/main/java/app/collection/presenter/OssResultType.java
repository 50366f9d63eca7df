/*
 * Gson TypeToken for HttpOSSResult, used by OssUploadCallback to parse the config reply; it keeps
 * the callback that created it.
 */
package app.collection.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpOSSResult;

public class OssResultType extends TypeToken<HttpOSSResult> {

    private final OssUploadCallback uploadCallback;

    public OssResultType(OssUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
}
