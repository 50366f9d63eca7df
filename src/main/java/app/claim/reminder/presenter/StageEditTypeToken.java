/*
 * A TypeToken subclass whose generic superclass gives Gson the full HttpStageResult<PostStage>
 * type. The callback reference is only stored.
 */
package app.claim.reminder.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class StageEditTypeToken extends TypeToken<HttpStageResult<PostStage>> {
    final StageEditCallback callback;

    public StageEditTypeToken(StageEditCallback stageEditCallback) {
        this.callback = stageEditCallback;
    }
}
