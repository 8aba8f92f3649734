/*
 * Describes the user's unit by its own id, its parent's id and two names: the unit's own and that
 * of the top unit of its tree.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;

/**
 * The user's current organisation unit, with the name of the top unit of its tree.
 */
public class SubsidiaryBean implements Serializable {
    private long id;
    /**
     * Links the unit to its parent; 0 when the JSON omits it.
     */
    private long parentid;
    private String unitname;
    /**
     * highestname has a getter only, so it comes from JSON alone.
     */
    private String highestname;

    public SubsidiaryBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getHighestname() {
        return highestname;
    }
}
