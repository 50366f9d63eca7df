/*
 * Gson type token for HttpStageResult<PostStage>, created by SaveStageCallback.convertData so the
 * generic payload type is known when parsing.
 */
package app.question.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class SaveStageResultType extends TypeToken<HttpStageResult<PostStage>> {
    private final SaveStageCallback callback;

    public SaveStageResultType(SaveStageCallback callback) {
        this.callback = callback;
    }
}
