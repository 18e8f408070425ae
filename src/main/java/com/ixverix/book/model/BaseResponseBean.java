/*
 * Every answer class here extends it, so code and message can be read before the result.
 */
package com.ixverix.book.model;

/**
 * Common part of the server's answers: a status code (200 = success) and a message.
 */
public class BaseResponseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
