/*
 * Reads two keys out of the map the Alipay SDK returns; a null map leaves both fields null.
 */
package com.ixverix.book.model;

import java.util.Map;

/**
 * What the Alipay SDK answered; resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // A key missing from the map also gives null, as Map.get does.
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
