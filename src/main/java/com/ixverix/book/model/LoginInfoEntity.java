/*
 * Holds the reader's account: id, name, avatar, gender, token and a Profile of balances. Unlike
 * the other answers, this class and its parts have setters. An object can therefore be built and
 * filled by hand as well as read from an answer.
 */
package com.ixverix.book.model;

/**
 * The reader's account as the login answers it; LoginManager also builds one from what it stored.
 */
public class LoginInfoEntity extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Lets a Result that was assembled elsewhere be put under a fresh entity.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private int id;
        private String name;
        private String avatar;
        /**
         * An int with no fixed values here; it is 0 when never set.
         */
        private int gender;
        private String token;
        /**
         * Null until set, so code reading balances through getProfile must allow for a missing
         * profile.
         */
        private Profile profile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Profile getProfile() {
            return profile;
        }

        public void setProfile(Profile profile) {
            this.profile = profile;
        }
    }

    /**
     * The balances: total_coin are book coins that buy chapters, gold_coin the rewards, money cash.
     */
    public static class Profile {
        /**
         * The two coin balances are whole numbers held as long; only money is fractional.
         */
        private long total_coin;
        private long gold_coin;
        /**
         * A float, so sums can drift: ten additions of 0.1f give 1.0000001, not exactly 1.
         */
        private float money;

        public long getTotal_coin() {
            return total_coin;
        }

        public void setTotal_coin(long total_coin) {
            this.total_coin = total_coin;
        }

        public long getGold_coin() {
            return gold_coin;
        }

        public void setGold_coin(long gold_coin) {
            this.gold_coin = gold_coin;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }
    }
}
