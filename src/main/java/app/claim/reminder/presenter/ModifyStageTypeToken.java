/*
 * A TypeToken subclass whose generic superclass carries HttpStageResult<PostStage> to Gson. The
 * callback reference is only stored.
 */
package app.claim.reminder.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class ModifyStageTypeToken extends TypeToken<HttpStageResult<PostStage>> {
    final ModifyStageCallback callback;

    public ModifyStageTypeToken(ModifyStageCallback modifyStageCallback) {
        this.callback = modifyStageCallback;
    }
}
