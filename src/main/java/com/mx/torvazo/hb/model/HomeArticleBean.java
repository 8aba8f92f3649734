/*
 * Feed page bean with two parts read separately: newsList is the paged row list and carousel holds
 * the banner entries. One ListBean row class carries every optional payload a row type may need,
 * so it serves banners, sections and category strips alike. Fields that a row type does not use
 * stay null.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a home, lecture, beauty or collection feed: the paged list plus the carousel that the
 * view models put in front of it as a banner row (item type 0).
 */
public class HomeArticleBean implements Serializable {
    /**
     * May be null if the answer omits it; nothing here puts an empty page in its place.
     */
    private NewsListBean newsList;
    //轮播图
    private List<CommonNewsBean> carousel;

    public NewsListBean getNewsList() {
        return newsList;
    }

    public List<CommonNewsBean> getCarousel() {
        return carousel;
    }

    public static class NewsListBean extends PageBean<NewsListBean.ListBean> {

        /**
         * One feed row. itemType is the server's row type (0 banner, 1 article, 2 media, 3
         * picture, 8 section more, 9 section with pictures, 10 category strip); the adapters
         * map it to their view types.
         */
        public static class ListBean extends NewsItemBean {
            private String hotTag;
            /**
             * The only list here with a setter, so banner entries can be filled in after reading.
             */
            private List<CommonNewsBean> banners;
            private List<CommonNewsBean> childList;
            /**
             * Chips for a category-strip row; each chip's id names its category.
             */
            private List<CategoryListBean> categoryList;
            /**
             * Picture entries, each wrapping one image address string.
             */
            private List<ImgUrlsBean> imgUrls;

            public String getHotTag() {
                return hotTag;
            }

            public List<CommonNewsBean> getBanners() {
                return banners;
            }

            public void setBanners(List<CommonNewsBean> banners) {
                this.banners = banners;
            }

            public List<CommonNewsBean> getChildList() {
                return childList;
            }

            public List<CategoryListBean> getCategoryList() {
                return categoryList;
            }

            public List<ImgUrlsBean> getImgUrls() {
                return imgUrls;
            }

            /**
             * A chip of the category strip; opens CategoryActivity.
             */
            public static class CategoryListBean implements Serializable {
                private long id;
                private String sortName;
                private String picPath;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getSortName() {
                    return sortName;
                }

                public String getPicPath() {
                    return picPath;
                }
            }

            /**
             * Wrapper for one picture address, matching a JSON array of {"imgUrls": ...} objects
             * rather than plain strings.
             */
            public static class ImgUrlsBean implements Serializable {
                private String imgUrls;

                public String getImgUrls() {
                    return imgUrls;
                }
            }
        }
    }
}
