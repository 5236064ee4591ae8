/*
 * Collects a mobile number and password, checks that neither is blank, and sends a login request
 * whose success reply (request code 1) saves the returned user and opens the main screen.
 * Registration is started for result with code 1001. When it comes back with RESULT_OK, the user
 * JSON that the set-password screen stored under "userData" goes through the same
 * save-and-navigate path, so a new account is logged in without typing credentials. The
 * forgot-password link opens the same registration screen with 1.
 */
package com.obrenia.culture.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.UserBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.ToastUtil;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.et_mobile)
    MyEditText etMobile;
    @BindView(R.id.et_pwd)
    MyEditText etPwd;
    @BindView(R.id.tv_register)
    MyTextView tvRegister;
    @BindView(R.id.tv_forget_pwd)
    MyTextView tvForgetPwd;
    @BindView(R.id.tv_login)
    MyTextView tvLogin;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("登录");
        setImmerseStatusBar(this, false, rl_title);

    }

    @Override
    protected void initData() {

    }

    /**
     * All three links arrive here through the view binding, which wraps each listener in
     * ButterKnife's debouncing listener so a rapid second tap is ignored.
     */
    @OnClick({R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_login})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                // Request code 1001 must match the check in onActivityResult below, or a completed
                // registration is never turned into a login.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1001);
                break;
            case R.id.tv_forget_pwd:
                gotoFlagOtherActivity(RegisterActivity.class, 1);
                break;
        }
    }

    /**
     * Both inputs are trimmed before the checks, so a field holding only spaces counts as empty.
     * Unlike the registration screen, the mobile number is not format-checked here. Request code 1
     * is what routes the reply to the branch in OnSuccessData.
     */
    private void login() {
        String mobile = etMobile.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }
        // The progress dialog opened here is cancelled in the request-code-1 branch of
        // OnSuccessData.
        DialogUtils.getInstance().show(this);
        WebServiceApi.getInstance().loginRequest(mobile, pwd, this, this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both tests are needed: RegisterActivity calls setResult(RESULT_OK) only in registration
        // mode, after the password step has stored the new user.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String dataString = SharedPreferencesUtils.getInstance().getString("userData");
            UserBean bean = JsonKit.parse(dataString, UserBean.class);
            initLoginData(bean);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer requestCode) {
        super.OnSuccessData(apiResponse, requestCode);

        if (requestCode == 1) {
            DialogUtils.getInstance().cancel();
            ToastUtil.showToast(this, "登录成功");
            initLoginData(apiResponse.mapData.user);
        }
    }

    /**
     * Writes every session key before navigating, so MainActivity can read them on start. finish()
     * removes the login screen, so Back from the main screen does not return to it.
     */
    private void initLoginData(UserBean bean) {
        SharedPreferencesUtils.getInstance().putBoolean("isLogin", true);
        SharedPreferencesUtils.getInstance().putString("token", bean.getToken());
        SharedPreferencesUtils.getInstance().putString("userData", JsonKit.toJson(bean));
        SharedPreferencesUtils.getInstance().putString("userId", bean.id);
        SharedPreferencesUtils.getInstance().putString("userType", bean.getType());
        SharedPreferencesUtils.getInstance().putString("mobile", bean.getMobile());
        gotoOtherActivity(MainActivity.class);
        finish();
    }
}
