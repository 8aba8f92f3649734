/*
 * Reads the three known keys of the pay result map into fields, so callers can test the status
 * string and read the other two.
 */
package com.mx.torvazo.hb.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of PayTask.payV2: resultStatus ("9000" paid, "8000" processing, "6001"
 * cancelled, ...), result (the signed answer to verify) and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        // Keys are compared with TextUtils.equals, and any key other than the three is skipped.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Log-friendly form; a null field prints as "null" inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
