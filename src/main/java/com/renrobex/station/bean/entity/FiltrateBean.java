/*
 * Two-level filter model: a named group holds options, each with an id, a label and a mutable
 * selected flag. Nothing here enforces single choice, so clearing the other options of a group
 * when one is picked is left to whoever sets the flags.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * One filter group (for example 时间 or 品牌) and its options. Each option keeps its own selected
 * flag, so the filter panel reads the choice back from the options.
 */
public class FiltrateBean {
    private String typeName;
    private List<Children> children;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {
        private String id;
        private String value;
        /**
         * Defaults to false, so a freshly built option starts unselected unless it is set.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
