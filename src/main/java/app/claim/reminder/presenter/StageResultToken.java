/*
 * Captures the generic type HttpStageResult<PostStage> for Gson by subclassing TypeToken, and
 * keeps the StageEditCallback it was given.
 */
package app.claim.reminder.presenter;

import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

public class StageResultToken extends TypeToken<HttpStageResult<PostStage>> {
    public final StageEditCallback owner;
  public StageResultToken(StageEditCallback owner) {
    super();
    this.owner = owner;
  }
}
