/*
 * Captures the generic type HttpStageResult<PostStage> as a TypeToken subclass, so Gson in
 * StageModifyCallback can deserialize the nested PostStage data.
 */
package send.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/**
 * 用于解析 HttpStageResult&lt;PostStage&gt; 的类型
 */
public class StageResultToken extends TypeToken<HttpStageResult<PostStage>> {

    public final StageModifyCallback callback;

    public StageResultToken(StageModifyCallback callback) {
        this.callback = callback;
    }
}
