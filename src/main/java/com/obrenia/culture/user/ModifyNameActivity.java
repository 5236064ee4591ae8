/*
 * Edits a nickname passed in as the "data" extra and returns it. The name is read in initView and
 * put into the field by initData. Tapping tv_right either shows the hint when the field is empty,
 * or returns the untrimmed text under the same "data" key with RESULT_OK.
 */
package com.obrenia.culture.user;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.view.MyEditText;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.ToastUtil;

public class ModifyNameActivity extends BaseActivity {

    @BindView(R.id.et_name)
    MyEditText et_name;

    /**
     * Carries the incoming name from initView to initData; it is null when the extra is absent.
     */
    private String name;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        name = getIntent().getStringExtra("data");
        initTitle2("修改昵称", "保存");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        et_name.setText(name);

        tv_right.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                ToastUtil.showToast(this, et_name.getHint().toString());
            } else {
                // The launching intent is reused, so any of its other extras travel back with the
                // new name.
                setResult(RESULT_OK, getIntent().putExtra("data", et_name.getText().toString()));
                onBackPressed();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_modify_name;
    }
}
