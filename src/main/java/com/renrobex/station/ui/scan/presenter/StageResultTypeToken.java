/*
 * Captures HttpStageResult<PostStage> as a Gson type; StageSubmitCallback.convertData builds one
 * for each response to parse the JSON body.
 */
package com.renrobex.station.ui.scan.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class StageResultTypeToken extends TypeToken<HttpStageResult<PostStage>> {
    public final StageSubmitCallback callback;

    public StageResultTypeToken(StageSubmitCallback callback) {
        super();
        this.callback = callback;
    }
}
