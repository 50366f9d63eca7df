/*
 * Gson exclusion strategy for the list JSON built by ChangePullCallback: a field is left out when
 * ParamFilter.isUserKey accepts its name or when it has no name, and no whole class is ever left
 * out.
 */
package app.stage.pull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import app.util.ParamFilter;

/**
 * 出件列表序列化时的字段过滤
 */
public class ShowFieldExclusion implements ExclusionStrategy {
    private ChangePullCallback callback;

    public ShowFieldExclusion(ChangePullCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if (f != null && f.getName() != null) {
            return ParamFilter.isUserKey(f.getName(), null);
        } else return true;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
