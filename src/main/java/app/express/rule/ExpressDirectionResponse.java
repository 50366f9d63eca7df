/*
 * Gson target for a reply that lists directions. Each direction carries content, a business type,
 * sound and voice prompt strings, an ordering string, and nested DirectionElement and UploadRemind
 * objects. The top level also holds hasIntervene, inDbAfterConfirm and desc strings.
 * inDbAfterConfirm appears both at the top level and inside each Direction, and the two are read
 * separately. Every flag and order value is a String, so comparisons on them are string
 * comparisons.
 */
package app.express.rule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressDirectionResponse {

    /**
     * Held as text rather than as a Boolean, so callers compare it as a String.
     */
    @SerializedName("hasIntervene")
    private String hasIntervene;

    @SerializedName("inDbAfterConfirm")
    private String inDbAfterConfirm;

    /**
     * Null when directionList is missing. The list keeps the JSON array order, which does not
     * depend on each entry's directionOrder string.
     */
    @SerializedName("directionList")
    private List<Direction> directionList;

    @SerializedName("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }

    public List<Direction> getDirectionList() {
        return directionList;
    }

    public String getHasIntervene() {
        return hasIntervene;
    }

    public String getInDbAfterConfirm() {
        return inDbAfterConfirm;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirectionList(List<Direction> directionList) {
        this.directionList = directionList;
    }

    public void setHasIntervene(String hasIntervene) {
        this.hasIntervene = hasIntervene;
    }

    public void setInDbAfterConfirm(String inDbAfterConfirm) {
        this.inDbAfterConfirm = inDbAfterConfirm;
    }

    /**
     * One direction entry; any key missing from the JSON leaves its field null.
     */
    public static class Direction {
        @SerializedName("businessType")
        private String businessType;

        @SerializedName("directionContent")
        private String directionContent;

        /**
         * Parsed from a JSON object, so a plain string under this key makes Gson throw instead of
         * parsing.
         */
        @SerializedName("directionElement")
        private DirectionElement directionElement;

        @SerializedName("sound")
        private String sound;

        @SerializedName("directionKey")
        private String directionKey;

        /**
         * Per-direction value, read apart from the response-level inDbAfterConfirm, so the two can
         * hold different text.
         */
        @SerializedName("inDbAfterConfirm")
        private String inDbAfterConfirm;

        @SerializedName("directionFeature")
        private String directionFeature;

        /**
         * uuid is kept as plain text, and nothing here checks its format.
         */
        @SerializedName("uuid")
        private String uuid;

        /**
         * directionOrder is a String, so sorting on it compares text: "10" sorts before "9" unless
         * it is parsed to a number first.
         */
        @SerializedName("directionOrder")
        private String directionOrder;

        @SerializedName("uploadRemind")
        private UploadRemind uploadRemind;

        @SerializedName("voicePrompt")
        private String voicePrompt;

        public String getBusinessType() {
            return businessType;
        }

        public String getDirectionContent() {
            return directionContent;
        }

        public DirectionElement getDirectionElement() {
            return directionElement;
        }

        public String getDirectionFeature() {
            return directionFeature;
        }

        public String getDirectionKey() {
            return directionKey;
        }

        public String getDirectionOrder() {
            return directionOrder;
        }

        public String getInDbAfterConfirm() {
            return inDbAfterConfirm;
        }

        public String getSound() {
            return sound;
        }

        public UploadRemind getUploadRemind() {
            return uploadRemind;
        }

        public String getUuid() {
            return uuid;
        }

        public String getVoicePrompt() {
            return voicePrompt;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setDirectionContent(String directionContent) {
            this.directionContent = directionContent;
        }

        public void setDirectionElement(DirectionElement directionElement) {
            this.directionElement = directionElement;
        }

        public void setDirectionFeature(String directionFeature) {
            this.directionFeature = directionFeature;
        }

        public void setDirectionKey(String directionKey) {
            this.directionKey = directionKey;
        }

        public void setDirectionOrder(String directionOrder) {
            this.directionOrder = directionOrder;
        }

        public void setInDbAfterConfirm(String inDbAfterConfirm) {
            this.inDbAfterConfirm = inDbAfterConfirm;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public void setUploadRemind(UploadRemind uploadRemind) {
            this.uploadRemind = uploadRemind;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVoicePrompt(String voicePrompt) {
            this.voicePrompt = voicePrompt;
        }


        /**
         * Reads only the key "1" of the directionElement object; Gson drops any other keys in that
         * object.
         */
        public static class DirectionElement {
            @SerializedName("1")
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * A nested object holding a tag type and a suggested action, both strings; it is null when
         * the uploadRemind key is absent.
         */
        public static class UploadRemind {
            @SerializedName("tagType")
            private String tagType;

            @SerializedName("actionSuggest")
            private String actionSuggest;

            public String getActionSuggest() {
                return actionSuggest;
            }

            public String getTagType() {
                return tagType;
            }

            public void setActionSuggest(String actionSuggest) {
                this.actionSuggest = actionSuggest;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
            }
        }
    }
}
