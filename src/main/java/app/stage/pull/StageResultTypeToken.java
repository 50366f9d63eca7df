package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/** 入库结果 */
public class StageResultTypeToken extends TypeToken<HttpStageResult<PostStage>> {
}
