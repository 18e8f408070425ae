/*
 * Holds a page of recharge records. Each record keeps price and coins as ready-made text tags, the
 * status as an int and the creation time as a string.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * One page of the reader's recharge orders, newest first; status 0 is unpaid, 1 paid.
 */
public class ChargeHistoryBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Record> data;

        public List<Record> getData() {
            return data;
        }
    }

    public static class Record {
        /**
         * Text as the answer gives it; nothing here maps it to a payment type.
         */
        private String channel;
        private String price_tag;
        private String coin_tag;
        /**
         * An int, so a record with no status reads as 0.
         */
        private int status;
        private String created_at;

        public String getChannel() {
            return channel;
        }

        public String getPrice_tag() {
            return price_tag;
        }

        public String getCoin_tag() {
            return coin_tag;
        }

        public int getStatus() {
            return status;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
