// Stand-in for the payment SDK's order/result bean (stubs/): the signed order that the web page hands
// in, and the result fields that the pay call fills in and hands back.
package com.alipay.sdk.pay;

public class AlipayBean {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CANCELLED = "6001";

    /** The signed order string, as the payment server made it. */
    public String orderInfo;
    public String resultStatus;
    public String result;
    public String memo;
}
