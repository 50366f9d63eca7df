/*
 * Gson serialization exclusion strategy that PullInfoCallback uses when it sends the pull list to
 * PullShowActivity. A field is skipped when its attributes or name are null, or when
 * ParamFilter.isUserKey returns true for its name with a null second argument. No class is ever
 * skipped.
 */
package app.stage.pull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import app.util.ParamFilter;

public class PullSkipStrategy implements ExclusionStrategy {

    private final PullInfoCallback callback;

    public PullSkipStrategy(PullInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if (f != null && f.getName() != null) {
            return ParamFilter.isUserKey(f.getName(), null);
        }
        return true;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
