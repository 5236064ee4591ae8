/*
 * Changes the password after checking three fields. Tapping tv_sure runs submit. It stops at the
 * first empty field and shows that field's hint, or stops when the new and confirmed passwords
 * differ. Otherwise it shows the progress dialog and sends the old and new passwords, trimmed,
 * with tag 1. On success it closes the dialog, asks the user to log in again, opens LoginActivity
 * and calls QuitUtil.quit(true).
 */
package com.obrenia.culture.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.QuitUtil;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.ToastUtil;

/**
 * Description:修改密码
 */
public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.et_old)
    MyEditText etOld;
    @BindView(R.id.et_pwd)
    MyEditText etPwd;
    @BindView(R.id.et_sure_pwd)
    MyEditText etSurePwd;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("修改密码");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_sure:
                submit();
                break;
        }
    }

    /**
     * Checks run in the order old, new, confirm, then mismatch, and only the first problem is
     * shown. For example, an empty old field with mismatched new passwords shows the old field's
     * hint.
     */
    private void submit() {
        if (TextUtils.isEmpty(etOld.getText().toString())) {
            ToastUtil.showToast(this, etOld.getHint().toString());
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtil.showToast(this, etPwd.getHint().toString());
        } else if (TextUtils.isEmpty(etSurePwd.getText().toString())) {
            ToastUtil.showToast(this, etSurePwd.getHint().toString());
        } else if (!etPwd.getText().toString().equals(etSurePwd.getText().toString())) {
            ToastUtil.showToast(this, "两次输入密码不一致");
        } else {
            DialogUtils.getInstance().show(this);
            WebServiceApi.getInstance().editPasswordRequest(etOld.getText().toString().trim(), etPwd.getText().toString().trim(), this, this, 1);
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        // The flag is not checked, since this screen sends only the one request with tag 1.
        super.OnSuccessData(response, flag);

        DialogUtils.getInstance().cancel();
        ToastUtil.showToast(this, "密码设置成功,请重新登录");
        // LoginActivity is started before QuitUtil.quit runs.
        gotoOtherActivity(LoginActivity.class);
        QuitUtil.quit(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_modify_pwd;
    }
}
