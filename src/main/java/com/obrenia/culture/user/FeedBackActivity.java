/*
 * Collects an optional phone number and required feedback text, then submits them. Tapping tv_sure
 * runs canCommit. It checks the trimmed inputs and uses the stored "mobile" preference when no
 * number was typed. It then shows the progress dialog and sends the request with tag 1.
 * OnSuccessData closes the dialog, confirms with a toast and leaves the screen.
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
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.ToastUtil;

/**
 * Description:意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    MyEditText etMobile;
    @BindView(R.id.et_content)
    MyEditText etContent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("意见反馈");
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
                canCommit();
                break;
        }
    }

    /**
     * The phone number is checked first, so a bad number is reported even when the content is also
     * empty; whitespace-only input counts as empty after trimming.
     */
    private void canCommit() {
        String mobile = etMobile.getText().toString().trim();
        String content = etContent.getText().toString().trim();

        // Accepts exactly 11 digits that start with 1 and have a second digit from 3 to 9:
        // "13812345678" passes, while "12812345678" and "1381234567" fail.
        if (!TextUtils.isEmpty(mobile) && !mobile.matches("^(1([3456789][0-9]))\\d{8}$")) {
            ToastUtil.showToast(this, "手机号格式不正确");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入反馈内容");
        } else {
            if (TextUtils.isEmpty(mobile)) {
                mobile = SharedPreferencesUtils.getInstance().getString("mobile");
            }

            DialogUtils.getInstance().show(this);
            WebServiceApi.getInstance().addFeedBackRequest(mobile, content, this, this, 1);
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);
        DialogUtils.getInstance().cancel();
        ToastUtil.showToast(this, "提交成功，平台会及时处理您的反馈意见");
        onBackPressed();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_feed_back;
    }
}
