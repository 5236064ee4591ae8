/*
 * Final step of both registration and reset. It takes the phone, the flag and, when registering,
 * the invite code from the extras, checks the two password fields, and sends either a register
 * request (code 1) or a change-password request (code 2). On success it sets RESULT_OK and goes
 * back, which lets RegisterActivity close in turn. After registration, the returned user is stored
 * as JSON under "userData" for LoginActivity to read.
 */
package com.obrenia.culture.login;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.ToastUtil;

public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.et_pwd)
    MyEditText etPwd;
    @BindView(R.id.et_sure_pwd)
    MyEditText etSurePwd;
    @BindView(R.id.tv_sure)
    MyTextView tvSure;
    private int flag;
    /**
     * inviteCode is read only when flag is 0, so it stays null in reset mode.
     */
    private String phone, inviteCode;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 0);//0 注册//1忘记密码
        phone = getIntent().getStringExtra("phone");
        if (flag == 0) {
            inviteCode = getIntent().getStringExtra("inviteCode");
        }
        initTitle("设置密码");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        tvSure.setOnClickListener(view -> submit());
    }

    /**
     * The emptiness and match checks use the untrimmed text, but the trimmed value is sent. For
     * example, "abc " typed twice passes and "abc" is submitted, while "abc" and "abc " do not
     * match.
     */
    private void submit() {
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }
        if (TextUtils.isEmpty(etSurePwd.getText().toString())) {
            ToastUtil.showToast(this, "请输入确认密码");
            return;
        }
        if (!etPwd.getText().toString().equals(etSurePwd.getText().toString())) {
            ToastUtil.showToast(this, "两次输入密码不一致");
            return;
        }
        DialogUtils.getInstance().show(this);
        if (flag == 0) {
            WebServiceApi.getInstance().registerRequest(phone, etPwd.getText().toString().trim(), inviteCode, this, this, 1);
        } else {
            WebServiceApi.getInstance().changePwdRequest(phone, etPwd.getText().toString().trim(), this, this, 2);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer requestCode) {
        super.OnSuccessData(apiResponse, requestCode);
        // Any code other than 1 is handled as a successful reset.
        if (requestCode == 1) {
            DialogUtils.getInstance().cancel();
            ToastUtil.showToast(this, "注册成功");
            // The user is stored before setResult and going back, so the data is already there
            // when LoginActivity's result handler reads "userData".
            SharedPreferencesUtils.getInstance().putString("userData", JsonKit.toJson(apiResponse.mapData.user));

            setResult(RESULT_OK);
            onBackPressed();
        } else {
            DialogUtils.getInstance().cancel();
            ToastUtil.showToast(this, "密码设置成功");

            setResult(RESULT_OK);
            onBackPressed();
        }
    }
}
