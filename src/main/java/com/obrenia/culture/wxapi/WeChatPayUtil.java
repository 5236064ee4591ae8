/*
 * Builds a fresh IWXAPI on each call, registers the app id, then sends a PayReq filled field by
 * field from the PayBean.
 */
package com.obrenia.culture.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a server-signed order to the WeChat app; the result comes back to WXPayEntryActivity.
 */
public class WeChatPayUtil {
    /** App id of the last payment, for WXPayEntryActivity. */
    static String appId;

    public static void paySdk(Context context, PayBean bean) {
        // Stored before sending, since WXPayEntryActivity reads it to build its own IWXAPI when
        // the reply arrives; orderNum is left out of the request.
        appId = bean.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, bean.appId);
        api.registerApp(bean.appId);
        PayReq req = new PayReq();
        req.appId = bean.appId;
        req.partnerId = bean.partnerId;
        req.prepayId = bean.prepayId;
        req.packageValue = bean.packageValue;
        req.nonceStr = bean.nonceStr;
        req.timeStamp = bean.timeStamp;
        req.sign = bean.sign;
        api.sendReq(req);
    }
}
