/*
 * Carries the signed fields that paySdk copies one-to-one into a PayReq; orderNum is not sent to
 * WeChat and stays with the app.
 */
package com.obrenia.culture.wxapi;

import com.obrenia.helper.bean.BaseBean;

/**
 * The WeChat pay request the server signed for an order (PayReq's fields), plus the order number.
 */
public class PayBean extends BaseBean {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String orderNum;
}
