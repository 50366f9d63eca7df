package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/**
 * Subclassing TypeToken keeps HttpStageResult<PostStage> at runtime, so Gson can build the nested
 * PostStage.
 */
public class PutPostPresenter2$PostStageHttpCallback$PostStageResultType extends TypeToken<HttpStageResult<PostStage>> {
    public final PutPostPresenter2$PostStageHttpCallback callback;

    public PutPostPresenter2$PostStageHttpCallback$PostStageResultType(PutPostPresenter2$PostStageHttpCallback callback) {
        this.callback = callback;
    }
}
