/*
 * Carries the answer to an Alipay order request, whose result holds one string.
 */
package com.ixverix.book.model;

/**
 * An Alipay order: order_info is the signed order string for the Alipay SDK.
 */
public class AliPayModel extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Held as one opaque string, with a getter only.
         */
        private String order_info;

        public String getOrder_info() {
            return order_info;
        }
    }
}
