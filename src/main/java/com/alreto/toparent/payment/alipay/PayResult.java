/*
 * Wraps the key-value map returned by an Alipay payment call so that callers read its status and
 * result text through getters.
 */
package com.alreto.toparent.payment.alipay;

import java.util.Map;

/**
 * The result map an Alipay payment hands back: resultStatus ("9000" is paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A null map leaves both fields null, as does a missing key; the memo entry is not kept.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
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
