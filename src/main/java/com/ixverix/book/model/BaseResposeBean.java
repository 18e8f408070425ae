package com.ixverix.book.model;

/**
 * What every server answer starts with: code 200 means success, otherwise message says why.
 */
public class BaseResposeBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
