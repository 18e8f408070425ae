/*
 * Holds the current avatar and balances, reusing LoginInfoEntity.Profile so the fresh balances
 * have the same shape as those given at login.
 */
package com.ixverix.book.model;

/**
 * The logged-in reader's account as it stands now.
 */
public class UserInfoBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String avatar;
        private LoginInfoEntity.Profile profile;

        public String getAvatar() {
            return avatar;
        }

        public LoginInfoEntity.Profile getProfile() {
            return profile;
        }
    }
}
