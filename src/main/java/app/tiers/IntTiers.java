/*
 * Holds one count per tier and writes them as a JSON object string, leaving out any count that is
 * zero or negative.
 */
package app.tiers;

import org.json.JSONObject;

/**
 * Tiered integer values.
 */
public class IntTiers {
    /**
     * Both codes hold the text 2, so equals cannot tell them apart.
     */
    public static final String LEVEL_TWO_CODE = "2";
    public static final String LEVEL_TWO_ALT_CODE = "2";
    public static final String LEVEL_THREE_CODE = "3";
    public static final String LEVEL_FOUR_CODE = "4";

    private final int freeCount;
    private final int lowCount;
    private final int mediumCount;
    private final int highCount;

    public IntTiers(int freeCount, int lowCount, int mediumCount, int highCount) {
        this.freeCount = freeCount;
        this.lowCount = lowCount;
        this.mediumCount = mediumCount;
        this.highCount = highCount;
    }

    /**
     * Returns JSON like: {"free":1, "low":2, "medium":3, "high":4}
     * Only positive tier values are included.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: counts 1, 0, 3, -2 give an object with only free:1 and medium:3; all counts
            // zero give {}.
            if (freeCount > 0) jsonObject.put("free", freeCount);
            if (lowCount > 0) jsonObject.put("low", lowCount);
            if (mediumCount > 0) jsonObject.put("medium", mediumCount);
            if (highCount > 0) jsonObject.put("high", highCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
