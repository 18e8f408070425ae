/*
 * Its result is the bare token string, with no wrapping object.
 */
package com.ixverix.book.model;

/**
 * A new login token in place of the one sent.
 */
public class RefreshCodeEntity extends BaseResponseBean {
    private String result;

    public String getResult() {
        return result;
    }
}
