/*
 * Three-level tab tree: the bean's list holds the tabs, each tab's children hold its
 * sub-categories, and each Child pairs a category id with its display name.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * The required-course tabs; each tab has sub-categories picked in a dialog. A tab is passed to its
 * page as argument "intent_compulsort_task".
 */
public class CompulsoryTabBean implements Serializable {
    /**
     * Null when the answer has no list field, so callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String name;
        /**
         * There is no setter, so only JSON reading fills the sub-category list.
         */
        private List<Child> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Child> getChildren() {
            return children;
        }
    }

    public static class Child implements Serializable {
        /**
         * categoryid has no setter, so only JSON reading sets it.
         */
        private long categoryid;
        private String categoryname;

        public long getCategoryid() {
            return categoryid;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }
    }
}
