/*
 * Holds one level of the unit tree as rows of id and name, each with a flag that tells whether the
 * unit has a further level below it.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * The child units of an organisation unit.
 */
public class SubordinateBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A unit row: id and unitname have setters, while ifnot only comes from JSON.
     */
    public static class ListBean implements Serializable {
        private long id;
        private String unitname;
        // true when the unit has child units of its own
        private boolean ifnot;

        /**
         * No-arg constructor, so a row can be created empty and filled by its setters.
         */
        public ListBean() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public boolean isIfnot() {
            return ifnot;
        }
    }
}
