/*
 * Holds one page of reward entries and a single rate that applies to the whole page. Each entry
 * pairs a coin amount with a money amount and a creation time kept as text.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * One page of the reward log, newest first, with rate: the gold coins that make one yuan.
 */
public class AwardCoinDetailBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Detail> data;
        /**
         * An int, so it can only state a whole number of coins per yuan.
         */
        private int rate;

        public List<Detail> getData() {
            return data;
        }

        public int getRate() {
            return rate;
        }
    }

    public static class Detail {
        private String title;
        private long gold_coin;
        private float money;
        /**
         * Kept as the string the answer gave; nothing here parses it.
         */
        private String created_at;

        public String getTitle() {
            return title;
        }

        public long getGold_coin() {
            return gold_coin;
        }

        public float getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
