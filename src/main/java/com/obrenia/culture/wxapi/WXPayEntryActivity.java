/*
 * Receives WeChat's reply to a payment started by WeChatPayUtil.paySdk. It forwards success or
 * failure to PayActivity.instance when one is set, and it always closes itself. It builds its
 * IWXAPI from the app id that paySdk stored, so paySdk must have run in this process first.
 */
package com.obrenia.culture.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrenia.culture.user.PayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the pay result; it tells the open PayActivity and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatPayUtil.appId);
        // not a WeChat result: nothing to report
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 is paid; -1 (error) and -2 (cancelled) are failures.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Replies other than pay are ignored, and so is a result that arrives while no PayActivity
        // is set; finish still runs in every case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && PayActivity.instance != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayActivity.instance.paySuccess();
            } else {
                PayActivity.instance.payFailure();
            }
        }
        finish();
    }
}
