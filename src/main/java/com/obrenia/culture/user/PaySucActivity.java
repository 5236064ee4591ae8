/*
 * Shows a receipt built in one text view from the intent extras "model", "orderNum", "payNum",
 * "payWay" and "payTime". initView copies the extras into fields, and initData, which runs after
 * it, formats them.
 */
package com.obrenia.culture.user;

import android.os.Bundle;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;

/*
    支付成功页面
 */
public class PaySucActivity extends BaseActivity {

    @BindView(R.id.tv_info)
    MyTextView tv_info;

    private String orderNum;
    private String model;
    private String payNum;
    private String payTime;
    private String payWay;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_pay_suc;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("支付成功");
        setImmerseStatusBar(this, false, rl_title);
        model = getIntent().getStringExtra("model");
        orderNum = getIntent().getStringExtra("orderNum");
        payNum = getIntent().getStringExtra("payNum");
        payWay = getIntent().getStringExtra("payWay");
        payTime = getIntent().getStringExtra("payTime");
    }

    @Override
    protected void initData() {
        // Model "1" and "2" name two courses, and any other value names the third. payWay "0"
        // reads as WeChat and anything else as Alipay. Both model and payWay must be non-null,
        // since equals is called on them.
        tv_info.setText("商品信息：" + (model.equals("1") ? "成语接龙课程" : (model.equals("2") ? "韵律识字全课程" : "韵律拼音全课程")) + "购买"
                + "\n订单号：" + orderNum + "\n支付金额：" + payNum + "\n支付方式：" + (payWay.equals("0") ? "微信支付" : "支付宝支付") + "\n交易时间：" + payTime);
    }
}
