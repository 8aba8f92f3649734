/*
 * Goods detail answer in two parts. detail holds the item being shown and ordered, with its price
 * text, stock and banner pages, and recommend lists other goods by id and picture.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods item with its recommendations; passed to OrderEnsureActivity as extra "data".
 */
public class GoodsDetailBean implements Serializable {
    /**
     * Null when the answer lacks a detail object.
     */
    private DetailBean detail;
    private List<RecommendBean> recommend;

    public DetailBean getDetail() {
        return detail;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    /**
     * title, summary and location have setters; price, stock, picture and banners come only from
     * JSON.
     */
    public static class DetailBean implements Serializable {
        private int goodsId;
        private String title;
        private String summary;
        // unit price as text, e.g. "12.5"
        private String price;
        /**
         * Stock count; 0 when the field is absent.
         */
        private int stockNum;
        // page with the description
        private String location;
        private String imgUrl;
        // specification shown with the title
        private String standards;
        /**
         * Uses this class's BannerBean, which adds nothing to BusinessBean.BannerBean, so both
         * kinds of banner share the same location field.
         */
        private List<BannerBean> banner;

        public int getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPrice() {
            return price;
        }

        public int getStockNum() {
            return stockNum;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getStandards() {
            return standards;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }
    }

    /**
     * A banner page: a picture or video address, as on the shop home.
     */
    public static class BannerBean extends BusinessBean.BannerBean {
    }

    /**
     * A recommended item, holding just its goodsId and picture address.
     */
    public static class RecommendBean implements Serializable {
        private int goodsId;
        private String imgUrl;

        public int getGoodsId() {
            return goodsId;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
