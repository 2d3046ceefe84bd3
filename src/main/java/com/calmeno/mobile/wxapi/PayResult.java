package com.calmeno.mobile.wxapi;

/**
 * Alipay's pay() answer "resultStatus={..};memo={..};result={..}", read for its result part.
 */
public class PayResult {
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("result={") && part.endsWith("}")) {
                result = part.substring("result={".length(), part.length() - 1);
            }
        }
    }

    /** The signed result text, to be verified by the server. */
    public String getResult() {
        return result;
    }
}
