/*
 * Serializable holder for one situation's approval history, read through getters: power carries
 * the user's right to approve, and list holds one entry per recorded step.
 */
package com.mx.torvazo.hb.ui.mqgl;

import java.io.Serializable;
import java.util.List;

/**
 * A situation's approval history; power 0 means the user may not approve it.
 */
public class StepBean implements Serializable {
    /**
     * Only a getter exists, so the value comes solely from however the bean is filled.
     */
    private int power;
    private List<ListBean> list;

    public int getPower() {
        return power;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One step with four string fields kept exactly as received; nothing is parsed, so dealtime
     * stays text.
     */
    public static class ListBean implements Serializable {
        private String username;
        private String unitname;
        private String descript;
        private String dealtime;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getDealtime() {
            return dealtime;
        }

        public void setDealtime(String dealtime) {
            this.dealtime = dealtime;
        }
    }
}
