/*
 * One screen serves both registration (flag 0) and password reset (flag 1), chosen by the "flag"
 * extra. The user first requests an SMS code (request 1), then submits the mobile number and code
 * for verification (request 2). On success, SetPwdActivity is started for result 1002 with the
 * phone, the flag and, when registering, the invite code. When that returns RESULT_OK this screen
 * closes, passing RESULT_OK to its caller only when registering. A scanner started with code 1001
 * can fill the invite-code field.
 */
package com.obrenia.culture.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.main.ScanActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.view.MyCheckBox;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.activity.WebActivity;
import com.obrenia.helper.util.ToastUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    MyEditText etMobile;
    @BindView(R.id.tv_code)
    MyTextView tvCode;
    @BindView(R.id.tv_get_code)
    MyTextView tvGetCode;
    @BindView(R.id.et_code)
    MyEditText etCode;
    @BindView(R.id.tv_invite_code)
    MyTextView tvInviteCode;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.et_invite_code)
    MyEditText etInviteCode;
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;
    @BindView(R.id.checkbox)
    MyCheckBox checkbox;
    @BindView(R.id.tv_service)
    MyTextView tvService;
    @BindView(R.id.tv_privacy)
    MyTextView tv_privacy;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    /**
     * 0 means registration and 1 means reset. initData, both requests and the result handling all
     * branch on it, so it must be read in initView before they run.
     */
    private int flag;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 0);//0 注册//1忘记密码
        initTitle(flag == 0 ? "注册" : "忘记密码");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        tv_sure.setText(flag == 0 ? "注册" : "提交");
        // Registration underlines the two agreement links. Reset hides the invite row with GONE,
        // which frees its space, and the agreement row with INVISIBLE, which keeps its space.
        if (flag == 0) {
            tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvService.getPaint().setAntiAlias(true);
            tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_privacy.getPaint().setAntiAlias(true);

        } else {
            rlInvite.setVisibility(View.GONE);
            llCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_qr:
                startActivityForResult(new Intent(this, ScanActivity.class), 1001);
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_sure:
                register();
                break;
            case R.id.tv_service:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("url", "file:///android_asset/agreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("url", "file:///android_asset/privacy.html");
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
        }
    }

    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        // Requires exactly 11 digits: 1, then a digit from 3 to 9, then nine more digits. For
        // example, 13912345678 passes, 12912345678 fails at the second digit, and a 10-digit
        // number fails on length.
        if (!mobile.matches("^(1([3456789][0-9]))\\d{8}$")) {
            ToastUtil.showToast(this, "手机号码格式不正确");
            return;
        }
        DialogUtils.getInstance().show(this);
        // The code type is "1" for registration and "2" for reset, the same mapping the verify
        // request uses.
        WebServiceApi.getInstance().sendcodeRequest(mobile, flag == 0 ? "1" : "2", this, this, 1);
    }

    /**
     * The agreement checkbox is enforced only when registering, because in reset mode its row is
     * hidden.
     */
    private void register() {
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        if (flag == 0) {
            if (!checkbox.isChecked()) {
                ToastUtil.showToast(this, "请同意服务条款");
                return;
            }
        }
        DialogUtils.getInstance().show(this);
        WebServiceApi.getInstance().verifyCodeRequest(mobile, code, flag == 0 ? "1" : "2", this, this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the scanner: its "data" string becomes the invite code. 1002 is the password
        // step finishing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    String dataString = data.getStringExtra("data");
                    etInviteCode.setText(dataString);
                }
            } else if (requestCode == 1002) {
                // Only registration passes RESULT_OK back, which is what makes LoginActivity load
                // the stored user and log in.
                if (flag == 0) {
                    setResult(RESULT_OK);
                }
                onBackPressed();
            }
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer requestCode) {
        super.OnSuccessData(apiResponse, requestCode);
        if (requestCode == 1) {
            DialogUtils.getInstance().cancel();
            sentVetify(tvGetCode);
            // The code returned by the server is filled into the code field automatically.
            etCode.setText(apiResponse.mapData.code);
        } else if (requestCode == 2) {
            DialogUtils.getInstance().cancel();
            // The invite code is forwarded only when registering, and SetPwdActivity reads it only
            // when flag is 0.
            if (flag == 0) {
                startActivityForResult(new Intent(this, SetPwdActivity.class).
                        putExtra("flag", flag).
                        putExtra("phone", etMobile.getText().toString().trim()).
                        putExtra("inviteCode", etInviteCode.getText().toString().trim()), 1002);
            } else {
                startActivityForResult(new Intent(this, SetPwdActivity.class).
                        putExtra("flag", flag).
                        putExtra("phone", etMobile.getText().toString().trim()), 1002);
            }


        }
    }
}
