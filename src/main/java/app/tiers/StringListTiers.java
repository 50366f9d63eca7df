/*
 * Holds one string list per tier and writes all four as JSON arrays, but only when every list is
 * present and non-empty; otherwise it returns EMPTY_JSON.
 */
package app.tiers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tiered string list values.
 */
public class StringListTiers {
    private final List<String> freeList;
    private final List<String> lowList;
    private final List<String> mediumList;
    private final List<String> highList;

    public StringListTiers(List<String> freeList, List<String> lowList,
                           List<String> mediumList, List<String> highList) {
        this.freeList = freeList;
        this.lowList = lowList;
        this.mediumList = mediumList;
        this.highList = highList;
    }

    /**
     * Returns JSON like: {"free":[...], "low":[...], "medium":[...], "high":[...]}
     * or an empty string when any tier list is missing or empty.
     */
    public String toJson() {
        // All or nothing, unlike OptionalListTiers: free [a], low [b], medium [] and high [c]
        // return EMPTY_JSON, not an object with three keys.
        if (freeList == null || freeList.isEmpty() ||
            lowList == null || lowList.isEmpty() ||
            mediumList == null || mediumList.isEmpty() ||
            highList == null || highList.isEmpty()) {
            return EMPTY_JSON;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("free", new JSONArray(freeList));
            jsonObject.put("low", new JSONArray(lowList));
            jsonObject.put("medium", new JSONArray(mediumList));
            jsonObject.put("high", new JSONArray(highList));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure also returns EMPTY_JSON rather than a partly filled object.
            return EMPTY_JSON;
        }
        return jsonObject.toString();
    }

    /**
     * Returned from both early exits, so callers compare against one value to detect the no-data
     * case.
     */
    private static final String EMPTY_JSON = "";
}
