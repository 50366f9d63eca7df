/*
 * Gson type token that captures the generic type HttpStageResult<PostStage>, so
 * StagePostCallback.convertData can deserialize into it despite type erasure.
 */
package app.claim.reminder.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

class StageResultType extends TypeToken<HttpStageResult<PostStage>> {
    private final StagePostCallback stagePostCallback;

    StageResultType(StagePostCallback stagePostCallback) {
        this.stagePostCallback = stagePostCallback;
    }
}
