/*
 * Holds one string per tier and writes all four under fixed keys into a JSON object string.
 */
package app.tiers;

import org.json.JSONObject;

/**
 * Tiered string values (single string per tier).
 */
public class StringTiers {
    private final String freeValue;
    private final String lowValue;
    private final String mediumValue;
    private final String highValue;

    public StringTiers(String freeValue, String lowValue,
                       String mediumValue, String highValue) {
        this.freeValue = freeValue;
        this.lowValue = lowValue;
        this.mediumValue = mediumValue;
        this.highValue = highValue;
    }

    /**
     * Returns JSON like: {"free":"...", "low":"...", "medium":"...", "high":"..."}
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing null, so free
            // null with the others set yields only low, medium and high.
            jsonObject.put("free", freeValue);
            jsonObject.put("low", lowValue);
            jsonObject.put("medium", mediumValue);
            jsonObject.put("high", highValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
