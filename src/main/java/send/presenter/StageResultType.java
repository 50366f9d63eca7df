/*
 * Gson type token for HttpStageResult of PostStage, used by StageEditCallback.convertData.
 */
package send.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class StageResultType extends TypeToken<HttpStageResult<PostStage>> {

    }
