/*
 * Wraps an org.json JSONObject parsed from a response body and rethrows its parse and lookup
 * errors as the app's JSONException. The has check treats JSON null as missing, and the opt
 * methods and OrDefault methods use it to return "" or the given default instead of throwing. The
 * get methods throw when a field is missing or of the wrong type.
 */
package app.http.json;

import com.renrobex.station.http.util.JSONException;

import org.json.JSONObject;

/**
 * Reads single fields of a JSON object body. Any field, an object or array included, can be read
 * as text, so a "data" object can be handed on to Gson as a string.
 */
public class JsonFieldReader {

    private final JSONObject jsonObject;

    public JsonFieldReader(String json) throws JSONException {
        if (json == null) {
            // A null body fails with the same exception type as malformed JSON, so callers handle
            // both cases in one place.
            throw new JSONException("json is null");
        }
        try {
            this.jsonObject = new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /**
     * A field holding JSON null counts as absent.
     */
    public boolean has(String name) {
        return jsonObject.has(name) && !jsonObject.isNull(name);
    }

    public boolean hasField(String name) {
        return has(name);
    }

    public String getString(String name) throws JSONException {
        try {
            // Android's getString coerces non-string values to text, so a nested object comes back
            // as its JSON text.
            return jsonObject.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public int getInt(String name) throws JSONException {
        try {
            // getInt also accepts numeric strings; "12" gives 12, while "abc" or a missing field
            // throws.
            return jsonObject.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public String optString(String name) {
        // Returns "" for both a missing field and a JSON null field.
        return has(name) ? jsonObject.optString(name) : "";
    }

    public String getStringOrDefault(String name, String defaultValue) {
        return has(name) ? jsonObject.optString(name, defaultValue) : defaultValue;
    }

    public int getIntOrDefault(String name, int defaultValue) {
        // A present value that is not numeric also falls back: "abc" gives defaultValue, while
        // "12" gives 12.
        return has(name) ? jsonObject.optInt(name, defaultValue) : defaultValue;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
