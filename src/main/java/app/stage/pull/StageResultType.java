/*
 * Gson TypeToken subclass that keeps the generic type HttpStageResult<PostStage> available at
 * runtime for parsing, and also holds a ModifyStageCallback reference.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class StageResultType extends TypeToken<HttpStageResult<PostStage>> {

    public final ModifyStageCallback callback;

    public StageResultType(ModifyStageCallback callback) {
        this.callback = callback;
    }
}
