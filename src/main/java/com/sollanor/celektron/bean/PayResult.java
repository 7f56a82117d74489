package com.sollanor.celektron.bean;

import java.util.Map;

/**
 * Outcome of an Alipay payment, read from the SDK's result map ("9000" status means paid).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
