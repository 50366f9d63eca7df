package app.stage.pull;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

/** 修改单号结果 */
public class ModifyStageTypeToken extends TypeToken<HttpStageResult<PostStage>> {}
