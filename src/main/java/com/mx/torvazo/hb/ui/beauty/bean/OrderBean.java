/*
 * One page of orders as the server returns it, with the wuliu address held once for the whole page
 * rather than per row. Each DataBean is one order row carrying its payment, goods and shipping
 * fields. Only status and title have setters, so they are the only fields a screen can change on a
 * loaded row.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

import com.mx.torvazo.hb.model.PageBean;

import java.io.Serializable;

/**
 * A page of orders. status: 1 unpaid, 2 paid (to ship), 3 shipped, 4 refund. wuliu is the
 * logistics query page opened with the tracking number.
 */
public class OrderBean extends PageBean<OrderBean.DataBean> {
    private String wuliu;

    public String getWuliu() {
        return wuliu;
    }

    public void setWuliu(String wuliu) {
        this.wuliu = wuliu;
    }

    /**
     * Serializable, so a whole row can be put into an Intent or Bundle and passed to another
     * screen.
     */
    public static class DataBean implements Serializable {
        /**
         * A missing value stays at the int default 0, which matches none of the four statuses
         * listed on the class.
         */
        private int status;
        private String payNo;
        // signed Alipay order string of an unpaid order
        private String orderString;
        private String imgUrl;
        private String title;
        /**
         * price and payMoney are kept as the text the server sends, so no arithmetic or rounding
         * is done on them here.
         */
        private String price;
        private String payMoney;
        private String standards;
        private int numbers;
        private String deliveryTime;
        // tracking number
        private String logistics;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPayNo() {
            return payNo;
        }

        public String getOrderString() {
            return orderString;
        }

        public String getImgUrl() {
            return imgUrl;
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

        public String getPayMoney() {
            return payMoney;
        }

        public String getStandards() {
            return standards;
        }

        public int getNumbers() {
            return numbers;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getLogistics() {
            return logistics;
        }
    }
}
