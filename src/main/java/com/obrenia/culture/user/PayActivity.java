/*
 * Shows the amount of the OrderBean passed as the "data" extra and starts a payment when tv_sure
 * is tapped. The tap sends a WeChat pay request (request code 2), and its reply hands payInfo to
 * WeChatPayUtil. A reply for request code 1 instead starts Alipay with orderInfo and checks the
 * returned status string. Both branches record the trade time and order number, which paySuccess
 * forwards to PaySucActivity before marking the app for refresh and closing.
 */
package com.obrenia.culture.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.OrderBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.view.MyCheckBox;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.culture.wxapi.PayBean;
import com.obrenia.culture.wxapi.WeChatPayUtil;
import com.obrenia.helper.pay.AlipayUtils;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DataUtil;
import com.obrenia.helper.util.DisplayUtil;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.StringUtil;
import com.obrenia.helper.util.ToastUtil;

/*
    支付页面
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.tv_pay_num)
    MyTextView tvPayNum;
    @BindView(R.id.cb_wx)
    MyCheckBox cb_wx;

    private OrderBean orderBean;
    /**
     * Static handle to the live pay screen, set in initView, so code outside this class can reach
     * it. Each new PayActivity overwrites it; it is cleared when that screen is destroyed.
     */
    public static PayActivity instance = null;
    private PayBean payBean;//微信支付参数
    private String payTime;//交易时间
    private String orderNum;//订单号

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        // initData reads orderBean.money without a null check, so this extra must be present.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        initTitle2("购买课程");
        setImmerseStatusBar(this, false, rl_title);
        instance = this;
    }

    @Override
    protected void initData() {
        // An empty amount leaves the layout's own text, while the size change below runs either
        // way.
        if (!TextUtils.isEmpty(orderBean.money)) {
            tvPayNum.setText("需支付：" + orderBean.money + "元");
        }
        StringUtil.changeTextSize(tvPayNum, 0, 1, DisplayUtil.sp2px(this, 17), 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_sure:
                DialogUtils.getInstance().show(this);
                // Request code 2 selects the WeChat branch of OnSuccessData.
                WebServiceApi.getInstance().weChatpayRequest(orderBean.model, this, this, 2);
                break;
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer requestCode) {
        super.OnSuccessData(response, requestCode);
        // Cancelled before the branch, so the loading dialog shown on tap closes for both request
        // codes.
        DialogUtils.getInstance().cancel();
        if (requestCode == 1) {
            payTime = response.mapData.timeStamp;
            orderNum = response.mapData.orderNum;
            new AlipayUtils().startPay(PayActivity.this, response.mapData.orderInfo, true, resultStatus -> {
                // Status "9000" goes to paySuccess. "8000" only shows a pending toast and keeps
                // the screen open, and any other string counts as a failure.
                if (resultStatus.equals("9000")) {
                    paySuccess();
                } else if (resultStatus.equals("8000")) {
                    ToastUtil.showToast(this, "支付确认中");
                } else {
                    payFailure();
                }
            });
        } else if (requestCode == 2) {
            payBean = response.mapData.payInfo;
            payTime = payBean.timeStamp;
            orderNum = payBean.orderNum;
            // The WeChat outcome is not handled in this method; paySuccess and payFailure are
            // public, so code holding instance can finish the flow.
            WeChatPayUtil.paySdk(PayActivity.this, payBean);
        }
    }

    public void paySuccess() {
        // payTime arrives in seconds and is turned into milliseconds, so "1500" becomes "1500000".
        // With no server time, the current clock in milliseconds is used, and a non-numeric string
        // throws NumberFormatException.
        payTime = String.valueOf(!TextUtils.isEmpty(payTime) ? Long.parseLong(payTime) * 1000 : System.currentTimeMillis());
        LogUtil.e(DataUtil.TimeStamp2time3(payTime));
        // The extras use the keys that PaySucActivity reads; payWay is always "0" here.
        startActivity(new Intent(this, PaySucActivity.class)
                .putExtra("model", orderBean.model).putExtra("orderNum", orderNum)
                .putExtra("payNum", orderBean.money).putExtra("payWay", "0")
                .putExtra("payTime", DataUtil.TimeStamp2time3(payTime)));

        CultureApplication.getInstance().isRefresh = true;
        finish();
    }

    public void payFailure() {
        ToastUtil.showToast(PayActivity.this, "支付失败");
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer PayActivity has replaced the handle, so destroying an old
        // screen does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
