/*
 * Submits an invite code, typed in or filled from a scan, to change the user's type. iv_qr starts
 * ScanActivity with request code 1001, and onActivityResult copies its "data" string into the
 * field. tv_sure shows the progress dialog and sends the trimmed code with tag 1. On success the
 * dialog closes and the screen ends with RESULT_OK for its caller.
 */
package com.obrenia.culture.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.main.ScanActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.ToastUtil;

/**
 * Description:成为团体用户
 */
public class GroupActivity extends BaseActivity {

    @BindView(R.id.et_invite_code)
    MyEditText etInviteCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("成为团体用户");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_qr:
                startActivityForResult(new Intent(this, ScanActivity.class), 1001);
                break;
            case R.id.tv_sure:
                // An empty field shows the field's own hint as the toast message.
                if (TextUtils.isEmpty(etInviteCode.getText().toString()))
                    ToastUtil.showToast(this, etInviteCode.getHint().toString());
                else {
                    DialogUtils.getInstance().show(this);
                    WebServiceApi.getInstance().updateUserTypeRequest(etInviteCode.getText().toString().trim(), this, this, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan, another request code or a null intent leaves the field as it was.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            String qrCode = data.getStringExtra("data");
            etInviteCode.setText(qrCode);
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);

        if (flag == 1) {
            DialogUtils.getInstance().cancel();
            // The result is set before onBackPressed, so it is already in place when the screen
            // closes.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_group;
    }
}
