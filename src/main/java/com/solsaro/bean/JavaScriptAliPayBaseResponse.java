/*
 * Bridge message envelope like JavaScriptBaseResponse, but with params typed as AlipayBean instead
 * of Object.
 */
package com.solsaro.bean;

import com.alipay.sdk.pay.AlipayBean;

public class JavaScriptAliPayBaseResponse {

    public String identifier;
    public AlipayBean params;
    public String action;
    public JavaScriptErrorResponse error;

}
