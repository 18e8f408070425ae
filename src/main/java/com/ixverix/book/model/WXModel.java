/*
 * Holds the seven string fields of a WeChat pay request, read-only once Gson fills them.
 */
package com.ixverix.book.model;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat Pay order as the server signed it, to hand to the WeChat app unchanged.
 */
public class WXModel extends BaseResponseBean {
    private WXPayEntity result;

    public WXPayEntity getResult() {
        return result;
    }

    public static class WXPayEntity {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
         * package onto it; changing the annotation breaks that mapping.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a string like the rest, so nothing here converts it to a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
