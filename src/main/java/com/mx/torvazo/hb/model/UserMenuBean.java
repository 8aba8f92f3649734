/*
 * Two-level menu tree: each ListBean is a top tab, and its ChildrenBean entries are the
 * second-level tabs, each with an id and a title.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's home menu: one top tab per entry, its menutype choosing the page (0/1/3/4/5 filter
 * pages, 6 party dues, 7 cameras, 8 video meeting) and its children the second-level tabs.
 */
public class UserMenuBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * These ids are ints, unlike the long ids of the other beans.
         */
        private int id;
        private String title;
        /**
         * There is no setter and the field is private, so the menutype sent by the server is never
         * changed by code here.
         */
        private int menutype;
        /**
         * Null when the JSON omits the children field.
         */
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMenutype() {
            return menutype;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * A second-level tab; id and title have setters, so entries can also be built by hand.
         */
        public static class ChildrenBean implements Serializable {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
