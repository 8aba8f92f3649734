/*
 * Shop-home bean nested three levels deep. list holds one area and the companies, each company
 * lists its goods, and the area, companies and goods carry the addresses of their pictures, videos
 * and pages. Fields the JSON lacks stay null or 0.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shop home: the area (its presentation, video/picture banner) and a page of companies with
 * their goods.
 */
public class BusinessBean implements Serializable {
    /**
     * The count sits beside list rather than inside it. list is a single object, not a paged list,
     * so PageBean is not used here.
     */
    private int count;
    private ListBean list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * A single object that holds both the area and the company list.
     */
    public static class ListBean implements Serializable {
        private AreaBean area;
        /**
         * Companies in the order sent; each carries its own goods list, which is null when absent.
         */
        private List<CompanyBean> company;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public List<CompanyBean> getCompany() {
            return company;
        }
    }

    /**
     * Area header: title, summary and location have setters, while imgVideoUrl and banner only
     * come from JSON.
     */
    public static class AreaBean implements Serializable {
        private String title;
        private String summary;
        // picture or video shown at the head
        private String imgVideoUrl;
        // page with the full presentation
        private String location;
        /**
         * Banner pages for the area; GoodsDetailBean.BannerBean extends this type.
         */
        private List<BannerBean> banner;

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

        public String getImgVideoUrl() {
            return imgVideoUrl;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }
    }

    /**
     * A banner page: a picture or video address.
     */
    public static class BannerBean implements Serializable {
        /**
         * Address of one banner page; no field here marks it as a picture or a video.
         */
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    public static class CompanyBean implements Serializable {
        /**
         * This id is an int, unlike the long ids of the news beans.
         */
        private int companyId;
        private String summary;
        private String imgVideoUrl;
        private String location;
        /**
         * Goods shown under the company; GoodsDataBean pages the same GoodsBean type.
         */
        private List<GoodsBean> goods;

        public int getCompanyId() {
            return companyId;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImgVideoUrl() {
            return imgVideoUrl;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }

    /**
     * Goods card type, shared with GoodsDataBean pages; only title has a setter.
     */
    public static class GoodsBean implements Serializable {
        private int goodsId;
        private String title;
        /**
         * Price as text, left unparsed so it is shown as sent.
         */
        private String price;
        private String imgUrl;

        public int getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
