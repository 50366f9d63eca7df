/*
 * Holds one optional string list per tier and writes the non-empty ones into a JSON object string,
 * each as a JSON array under its tier key.
 */
package app.tiers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tiered optional list values.
 */
public class OptionalListTiers {
    /**
     * Four comma-separated indexes 0 to 3, as many as there are tier fields; not read inside this
     * class.
     */
    public static final String TIER_INDEXES = "0,1,2,3";

    private final List<String> freeList;
    private final List<String> lowList;
    private final List<String> mediumList;
    private final List<String> highList;

    public OptionalListTiers(List<String> freeList, List<String> lowList,
                             List<String> mediumList, List<String> highList) {
        // Lists are stored by reference, so changes the caller makes later appear in the next
        // toJson result.
        this.freeList = freeList;
        this.lowList = lowList;
        this.mediumList = mediumList;
        this.highList = highList;
    }

    /**
     * Returns JSON like: {"free":[...], "low":[...], "medium":[...], "high":[...]}
     * Only non-empty tier lists are included.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // null and empty are treated alike: free [a], low [], medium null and high [b, c] give
            // only free and high, and all four missing give {}.
            if (freeList != null && !freeList.isEmpty()) {
                jsonObject.put("free", new JSONArray(freeList));
            }
            if (lowList != null && !lowList.isEmpty()) {
                jsonObject.put("low", new JSONArray(lowList));
            }
            if (mediumList != null && !mediumList.isEmpty()) {
                jsonObject.put("medium", new JSONArray(mediumList));
            }
            if (highList != null && !highList.isEmpty()) {
                jsonObject.put("high", new JSONArray(highList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
