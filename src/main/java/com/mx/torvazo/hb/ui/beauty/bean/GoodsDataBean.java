package com.mx.torvazo.hb.ui.beauty.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a company's goods.
 */
public class GoodsDataBean implements Serializable {
    private int totalpage;
    private List<BusinessBean.GoodsBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<BusinessBean.GoodsBean> getList() {
        return list;
    }

    public void setList(List<BusinessBean.GoodsBean> list) {
        this.list = list;
    }
}
