/*
 * Describes one menu entry with its ids, names, icon, point code, type and a selection flag. The
 * eight-argument constructor sets every field, and the no-argument one leaves them at their
 * defaults.
 */
package com.mx.torvazo.hb.model.beans;

/**
 * 全部菜单
 */
public class MenuBean {
    /**
     * Boxed and package-private, unlike the other fields, so it is null until set and classes in
     * the same package can reach it directly.
     */
    Long id;
    private long menuid;
    private String menuname;
    private String pointname;
    private String icon;
    private String pointcode;
    private int menutype;
    /**
     * Starts false; it is read through getIsSelect, which keeps the full isSelect name instead of
     * the usual is-prefix getter.
     */
    private boolean isSelect;

    /**
     * menuid is a primitive long, so it cannot be null while id can; four String parameters sit
     * side by side, so callers must keep their order.
     */
    public MenuBean(Long id, long menuid, String menuname, String pointname,
                    String icon, String pointcode, int menutype, boolean isSelect) {
        this.id = id;
        this.menuid = menuid;
        this.menuname = menuname;
        this.pointname = pointname;
        this.icon = icon;
        this.pointcode = pointcode;
        this.menutype = menutype;
        this.isSelect = isSelect;
    }

    public MenuBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMenuid() {
        return this.menuid;
    }

    public void setMenuid(long menuid) {
        this.menuid = menuid;
    }

    public String getMenuname() {
        return this.menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public String getPointname() {
        return this.pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPointcode() {
        return this.pointcode;
    }

    public void setPointcode(String pointcode) {
        this.pointcode = pointcode;
    }

    public int getMenutype() {
        return this.menutype;
    }

    public void setMenutype(int menutype) {
        this.menutype = menutype;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
