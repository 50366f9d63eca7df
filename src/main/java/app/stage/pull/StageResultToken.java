/*
 * A named Gson TypeToken for HttpStageResult<PostStage>. Gson reads the type argument from this
 * subclass's superclass, so getType returns that parameterized type. The callback is only stored.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class StageResultToken extends TypeToken<HttpStageResult<PostStage>> {
    public final  EditStageCallback callback;

    public StageResultToken(EditStageCallback callback) {
        super();
        this.callback = callback;
    }
}
