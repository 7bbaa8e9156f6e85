/*
 * Holds the result of placing an order: a status and err_msg, both Strings, plus a ParamArr of
 * payment parameters. Those parameters are an app id, partner id, prepay id, nonce, timestamp,
 * signature, arg and out-trade number.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 下单结果
 */
public class OrderInfo implements Serializable {

    /**
     * status is a String here, unlike the int status in other response classes, so compare it as
     * text.
     */
    private String status;
    private String err_msg;
    private ParamArr paramArr;

    public String getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public ParamArr getParamArr() {
        return paramArr;
    }

    public class ParamArr implements Serializable {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Every parameter, including timestamp, is a String, so the values can be passed on
         * unchanged with no number conversion.
         */
        private String sign2;
        private String arg;
        private String outTradeNo;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign2() {
            return sign2;
        }

        public String getArg() {
            return arg;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
