/*
 * Joins parameters for signing, and runs a blocking Alipay PayTask off the main thread. Only
 * resultStatus is handed back, on the UI thread.
 */
package com.obrenia.helper.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.TreeMap;

/** 支付宝：参数拼接，及在后台线程调起 PayTask、主线程回传 resultStatus */
public class AlipayUtils {

    /** 按 key 排序拼成 "k1=v1&k2=v2"；map 为空时返回 "" */
    public static String getSignParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // The TreeMap sorts keys in String order without touching the caller's map. Values are
            // not encoded, and a null value prints as "null". Worked: {b=2, a=1} gives "a=1&b=2".
            for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 发起支付。orderInfo 为服务端签好的订单串，showLoading 是否显示支付宝的加载框；
     * 结果码（如 "9000" 成功、"8000" 处理中、"6001" 取消）在主线程交给 listener。
     */
    public void startPay(Activity activity, String orderInfo, boolean showLoading, OnPayListener listener) {
        new Thread(() -> {
            // payV2 blocks until Alipay returns, so it must stay off the main thread; status is
            // null if the result lacks that key.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, showLoading);
            String status = result.get("resultStatus");
            activity.runOnUiThread(() -> listener.onResult(status));
        }).start();
    }

    public interface OnPayListener {
        void onResult(String resultStatus);
    }
}
