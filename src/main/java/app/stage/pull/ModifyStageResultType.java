/*
 * Captures HttpStageResult<PostStage> as a TypeToken subclass so Gson can rebuild the nested
 * parameterized type in ModifyStageCallback.convertData.
 */
package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/**
 * 商家修改请求结果步骤类型
 */
public class ModifyStageResultType extends TypeToken<HttpStageResult<PostStage>> {
    private final ModifyStageCallback callback;

    public ModifyStageResultType(ModifyStageCallback callback) {
        this.callback = callback;
    }
}
