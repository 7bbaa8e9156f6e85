/*
 * Holds the resultStatus and result values read from a raw Alipay result map; a null map or a
 * missing key leaves the matching field null.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付宝支付结果
 */
public class ALIPayResult implements Serializable {

    private String resultStatus;
    private String result;

    public ALIPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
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
