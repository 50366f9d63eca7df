/*
 * Captures the generic type HttpStageResult<PostStage> at runtime so Gson can deserialize stage
 * edit replies; StageEditCallback creates one for each parse.
 */
package com.renrobex.station.ui.stock.ui;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

class StageResultTypeToken extends TypeToken<HttpStageResult<PostStage>> {

    private final StageEditCallback callback;

    StageResultTypeToken(StageEditCallback callback) {
        super();
        this.callback = callback;
    }

}
