/*
 * Gson type token whose subclassing records the generic type HttpStageResult<PostStage>, so
 * getType() returns it; the callback is only stored.
 */
package com.renrobex.station.ui.scan.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class RetryStageResultTypeToken extends TypeToken<HttpStageResult<PostStage>> {
    public final ModifyStageCallback callback;

    public RetryStageResultTypeToken(ModifyStageCallback callback) {
        super();
        this.callback = callback;
    }
}
