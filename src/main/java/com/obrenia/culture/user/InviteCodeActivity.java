/*
 * Shows the user's invite code and QR image, both read from the stored "userData" JSON, and shares
 * an invite link to WeChat. Tapping tv_share opens a share dialog. Choice 0 or 1 sets the scene
 * field to a chat or the timeline. sendWx then builds a webpage message and sends it. The message
 * holds the link for the stored userId, a title, a description with the shown code, and the
 * launcher icon as thumbnail. The choice reaches sendWx only through the scene field, so the field
 * is set before sendWx runs.
 */
package com.obrenia.culture.user;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.UserBean;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.utils.Util;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.FrescoUtil;
import com.obrenia.helper.util.JsonKit;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description:我的邀请码
 */
public class InviteCodeActivity extends BaseActivity {

    @BindView(R.id.sdv_qr)
    SimpleDraweeView sdvQr;
    @BindView(R.id.tv_invite_code)
    MyTextView tv_invite_code;
    @BindView(R.id.tv_share)
    MyTextView tvShare;

    /**
     * Holds the share target from the last dialog choice and starts at the int default of zero. A
     * choice other than 0 or 1 leaves it unchanged, so the earlier target is reused.
     */
    private int scene;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("我的邀请码");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        // The parsed bean is used without a null check, so "userData" must hold valid user JSON
        // before this screen opens.
        UserBean userBean = JsonKit.parse(SharedPreferencesUtils.getInstance().getString("userData"), UserBean.class);
        tv_invite_code.setText(userBean.getCodeNum());
        FrescoUtil.setImg(this, sdvQr, userBean.getQrCode());

        tvShare.setOnClickListener(v ->
                DialogUtils.getInstance().showShareDlg(InviteCodeActivity.this, (dialogView, which) -> {
                    switch (which) {
                        case 0: // 分享到微信好友
                            scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                        case 1: // 分享到朋友圈
                            scene = SendMessageToWX.Req.WXSceneTimeline;
                            break;
                    }
                    // The link ends with the stored userId and is sent for every dialog choice,
                    // including ones that did not set scene.
                    sendWx("http://www.app-host.example/userApi/api/common/invite/" + SharedPreferencesUtils.getInstance().getString("userId"));
                }));
    }

    private void sendWx(String url) {
        // A new API handle is created and registered on every share rather than kept between
        // shares.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        //初始化一个WXWebpageObject对象
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        //填写网页的Url
        wxWebpageObject.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        //填写网页标题、描述、位图
        wxMediaMessage.title = "汉文化";
        // The code is read back from the text view filled in initData, so the description matches
        // what the user sees.
        wxMediaMessage.description = "我的邀请码" + tv_invite_code.getText().toString().trim();
        wxMediaMessage.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), true);
        //构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
        req.message = wxMediaMessage;
        // The scene field decides whether the message goes to a chat or to the timeline.
        req.scene = scene;

//调用api接口，发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A millisecond suffix keeps tags apart between calls: "webpage" at 1234 ms gives
        // "webpage1234", and null gives "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_invite_code;
    }
}
