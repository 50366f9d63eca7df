/*
 * Captures HttpStageResult<PostStage> as a TypeToken subclass so Gson can deserialize the nested
 * generic type in PostStageCallback.convertData.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/**
 * 入库结果集Type
 */
public class PostStageResultType extends TypeToken<HttpStageResult<PostStage>> {
    private final PostStageCallback callback;

    public PostStageResultType(PostStageCallback callback) {
        this.callback = callback;
    }
}
