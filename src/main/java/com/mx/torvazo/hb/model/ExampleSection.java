/*
 * Models a paged news section plus a carousel for a list screen. ExampleSection pairs a
 * NewsListBean page with carousel items. Each page item is a ListBean that extends CommonNewsBean,
 * and its getItemType turns the stored itemType, the header flag and the first image URL into a
 * view-type code. All three classes implement Serializable, and none checks its input, so lists
 * may be null or empty as set.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

public class ExampleSection implements Serializable {
    private NewsListBean newsList;
    //轮播图
    private List<CommonNewsBean> carousel;

    public NewsListBean getNewsList() {
        return newsList;
    }

    public void setNewsList(NewsListBean newsList) {
        this.newsList = newsList;
    }

    public List<CommonNewsBean> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<CommonNewsBean> carousel) {
        this.carousel = carousel;
    }

    /**
     * Holds one page; totalpage and count are stored as set and are never checked against the size
     * of list.
     */
    public static class NewsListBean implements Serializable {
        private int totalpage;
        private int count;
        private List<ListBean> list;

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends CommonNewsBean implements Serializable {
            private List<CommonNewsBean> banners;
            private List<CommonNewsBean> childList;
            /**
             * Raw type code from the data; getItemType reads it but may return a different code.
             */
            private int itemType;
            private String hotTag;

            public List<CommonNewsBean> getBanners() {
                return banners;
            }

            public void setBanners(List<CommonNewsBean> banners) {
                this.banners = banners;
            }

            public List<CommonNewsBean> getChildList() {
                return childList;
            }

            public void setChildList(List<CommonNewsBean> childList) {
                this.childList = childList;
            }

            /**
             * The checks run in this order, so itemType 0 with a non-null first image returns 0
             * even for a header. Otherwise a header returns -99. itemType 1 returns 1 with an
             * image and 6 without. Any other case returns 2, for example itemType 0 with no image,
             * or itemType 3.
             */
            @Override
            public int getItemType() {
                if (itemType==0&&getImgUrl1()!=null)
                    return 0;
                if (isHeader()) {
                    // section header type
                    return -99;
                }
                if (itemType == 1) {
                    if (getImgUrl1() != null)
                        return 1;
                    else
                        return 6;
                }
                return 2;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getHotTag() {
                return hotTag;
            }

            public void setHotTag(String hotTag) {
                this.hotTag = hotTag;
            }
        }
    }
}
