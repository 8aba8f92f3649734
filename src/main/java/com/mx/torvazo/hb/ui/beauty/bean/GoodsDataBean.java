package com.mx.torvazo.hb.ui.beauty.bean;

import com.mx.torvazo.hb.model.PageBean;

/**
 * A page of a company's goods.
 */
public class GoodsDataBean extends PageBean<BusinessBean.GoodsBean> {
}
