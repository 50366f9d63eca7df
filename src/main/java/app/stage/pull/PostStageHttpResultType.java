/*
 * Hands convertData a Type for HttpStageResult<PostStage>. Each call builds a fresh one tied to
 * the requesting callback.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/**
 * Subclassing TypeToken keeps HttpStageResult<PostStage> at runtime, so Gson can build the nested
 * PostStage.
 */
public class PostStageHttpResultType extends TypeToken<HttpStageResult<PostStage>> {
    public final PostStageHttpCallback callback;

    public PostStageHttpResultType(PostStageHttpCallback callback) {
        this.callback = callback;
    }
}
