/*
 * Holds the products on sale as a plain list; each pairs an id with price and coin text for
 * display.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * The recharge products on sale.
 */
public class ChargeInfoBean extends BaseResponseBean {
    private List<ChargeInfo> result;

    public List<ChargeInfo> getResult() {
        return result;
    }

    public static class ChargeInfo {
        private int id;
        /**
         * Both tags are strings, so the amounts are not parsed here.
         */
        private String price_tag;
        private String coin_tag;

        public int getId() {
            return id;
        }

        public String getPrice_tag() {
            return price_tag;
        }

        public String getCoin_tag() {
            return coin_tag;
        }
    }
}
