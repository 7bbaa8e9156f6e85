/*
 * Holds one public string constant used for payment setup.
 */
package com.ixrorio.xuedao.adult.app;

public class PayConstants {

    /**
     * 微信支付APP_ID
    */

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
