/*
 * Maps a JSON object whose "activity_info" key holds a nested object into ActivityInfoDTO, which
 * in turn carries a "list" array of ListDTO entries. Each @SerializedName ties a field to its JSON
 * key, so renaming a Java field leaves parsing intact while changing an annotation value breaks
 * it. All three classes only hold values through getters and setters, so callers read the parsed
 * tree from the top: getActivityInfo(), then its getters, then the getList() items.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSmsBean {

    @SerializedName("activity_info")
    private ActivityInfoDTO activityInfo;

    public ActivityInfoDTO getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoDTO activityInfo) {
        this.activityInfo = activityInfo;
    }

    public static class ActivityInfoDTO {

        @SerializedName("day")
        private String day;
        /**
         * score and pictureNum are primitive ints, so a missing key leaves them at 0 rather than
         * null.
         */
        @SerializedName("score")
        private int score;
        @SerializedName("picture_num")
        private int pictureNum;
        /**
         * Stays null when the JSON lacks a "list" key, so iterating it needs a null check first.
         */
        @SerializedName("list")
        private List<ListDTO> list;
        @SerializedName("next_text")
        private String nextText;
        /**
         * Unlike its neighbours this field keeps the snake_case name, and its accessors
         * getSms_amount and setSms_amount follow it; the value is held as text, not as a number.
         */
        @SerializedName("sms_amount")
        private String sms_amount;
        @SerializedName("total_text")
        private String totalText;
        public String getDay() {
            return day;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public String getNextText() {
            return nextText;
        }

        public int getPictureNum() {
            return pictureNum;
        }

        public int getScore() {
            return score;
        }

        public String getSms_amount() {
            return sms_amount;
        }

        public String getTotalText() {
            return totalText;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setNextText(String nextText) {
            this.nextText = nextText;
        }

        public void setPictureNum(int pictureNum) {
            this.pictureNum = pictureNum;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSms_amount(String sms_amount) {
            this.sms_amount = sms_amount;
        }

        public void setTotalText(String totalText) {
            this.totalText = totalText;
        }

        /**
         * One entry of the "list" array; every field except isReceive is text, including reward
         * and taskId.
         */
        public static class ListDTO {

            @SerializedName("title")
            private String title;
            @SerializedName("desc")
            private String desc;
            @SerializedName("reward")
            private String reward;
            /**
             * A boxed Integer, so an absent or null "is_receive" value reads as null; unboxing
             * getIsReceive() into an int then throws NullPointerException.
             */
            @SerializedName("is_receive")
            private Integer isReceive;
            @SerializedName("action_title")
            private String actionTitle;
            @SerializedName("jump_type")
            private String jumpType;
            @SerializedName("task_id")
            private String taskId;
            public String getActionTitle() {
                return actionTitle;
            }

            public String getDesc() {
                return desc;
            }

            public Integer getIsReceive() {
                return isReceive;
            }

            public String getJumpType() {
                return jumpType;
            }

            public String getReward() {
                return reward;
            }

            public String getTaskId() {
                return taskId;
            }

            public String getTitle() {
                return title;
            }

            public void setActionTitle(String actionTitle) {
                this.actionTitle = actionTitle;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIsReceive(Integer isReceive) {
                this.isReceive = isReceive;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

            public void setTitle(String title) {
                this.title = title;
            }


        }
    }
}
