/*
 * Holds the task list reply: one list of ListDTO entries, each with ids, display texts, two state
 * numbers and a jump target. The class only stores values. Deciding what a task does from
 * taskType, status, callApi or jumpType is left to callers.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * The welfare task list. taskType names the task (for example newUserTask, yzStore); callApi 1
 * means the server is told when the task is done; status 0 means not yet done.
 */
public class TaskListBean {

    /**
     * Null until setList is called, so callers check before looping.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        private String taskId;
        private String taskType;
        private String title;
        private String desc;
        private String actionTitle;
        /**
         * status and callApi are Integer, not int, so a missing value stays null. Comparing with
         * status == 0 unboxes and throws NullPointerException on null, while
         * Integer.valueOf(0).equals(status) just returns false.
         */
        private Integer status;
        private Integer callApi;
        /**
         * jumpType is kept as a plain string. Nothing here checks that jumpUrl is set when a jump
         * type is given.
         */
        private String jumpType;
        private String jumpUrl;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getActionTitle() {
            return actionTitle;
        }

        public void setActionTitle(String actionTitle) {
            this.actionTitle = actionTitle;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getCallApi() {
            return callApi;
        }

        public void setCallApi(Integer callApi) {
            this.callApi = callApi;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
