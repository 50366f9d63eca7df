/*
 * Holds help questions on two levels: lists holds the groups, and each group holds its subLists of
 * questions. Any list is null until its setter runs, so callers check before looping. Each
 * question's open flag is plain per-object state with no link to other entries, so several
 * questions can be open at once unless a caller closes the others.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * Help questions, grouped. Each question has a title and HTML content, and an open flag that the
 * list keeps while the answer is shown.
 */
public class QuestionBeanList {
    private List<ListsDTO> lists;

    public List<ListsDTO> getLists() {
        return lists;
    }

    public void setLists(List<ListsDTO> lists) {
        this.lists = lists;
    }

    /**
     * One group: a heading and the questions filed under it.
     */
    public static class ListsDTO {
        private String groupName;
        private List<SubListsDTO> subLists;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<SubListsDTO> getSubLists() {
            return subLists;
        }

        public void setSubLists(List<SubListsDTO> subLists) {
            this.subLists = subLists;
        }

        public static class SubListsDTO {
            private String title;
            private String content;
            /**
             * Starts false, so every newly created question starts closed until setOpen(true) is
             * called on it.
             */
            private boolean open;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }
        }
    }
}
