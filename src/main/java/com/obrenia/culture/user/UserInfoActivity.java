/*
 * Profile screen that loads the user's account from the server and shows the name, avatar, group
 * status and study hours per module. authInfoRequest with request type 1 is sent from initData,
 * after a successful return from the group screen, and from onResume when the application-wide
 * isRefresh flag is set. Each reply reaches OnSuccessData, which caches the user as JSON and its
 * type in shared preferences before filling the views. Clicks open the related screens, and only
 * the group screen is started for a result.
 */
package com.obrenia.culture.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.StudyNumBean;
import com.obrenia.culture.bean.UserBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DrawableUtil;
import com.obrenia.helper.util.FrescoUtil;
import com.obrenia.helper.util.JsonKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.sdv_user)
    SimpleDraweeView sdvUser;
    @BindView(R.id.tv_name)
    MyTextView tvName;
    @BindView(R.id.tv_group)
    MyTextView tvGroup;
    /**
     * tvNum1 to tvNum4 show study hours, but the mapping in OnSuccessData is not in numeric order.
     */
    @BindView(R.id.tv_num1)
    MyTextView tvNum1;
    @BindView(R.id.tv_num2)
    MyTextView tvNum2;
    @BindView(R.id.tv_num3)
    MyTextView tvNum3;
    @BindView(R.id.tv_num4)
    MyTextView tvNum4;
    /**
     * Latest user from a type-1 reply; it is replaced on every such reply.
     */
    private UserBean userBean;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        WebServiceApi.getInstance().authInfoRequest(this, this, 1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_updata://资料
                gotoOtherActivity(ModifyUserInfoActivity.class);
                break;
            case R.id.tv_invite://邀请码
                gotoOtherActivity(InviteCodeActivity.class);
                break;
            case R.id.tv_group://成为团体用户
                Intent intent = new Intent(this, GroupActivity.class);
                // Request code 1001 must match the check in onActivityResult, or the profile will
                // not reload after joining a group.
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_performance://绩效
                gotoOtherActivity(PerformanceActivity.class);
                break;
            case R.id.tv_buy://购买
                gotoOtherActivity(BuyActivity.class);
                break;
            case R.id.tv_set://系统设置
                gotoOtherActivity(SettingActivity.class);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from GroupActivity, request 1001, reloads the profile.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            WebServiceApi.getInstance().authInfoRequest(this, this, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CultureApplication.getInstance().isRefresh) {
            // The flag is cleared before the request, so later resumes do not fetch again until
            // something sets it once more.
            CultureApplication.getInstance().isRefresh = false;
            WebServiceApi.getInstance().authInfoRequest(this, this, 1);
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer requestType) {
        super.OnSuccessData(response, requestType);
        // Only type-1 replies are handled here; other request types get just the base handling.
        if (requestType == 1) {
            userBean = response.mapData.user;
            // Both values are saved before any view is touched, so the cache is updated even if
            // filling the views later fails.
            SharedPreferencesUtils.getInstance().putString("userData", JsonKit.toJson(userBean));
            SharedPreferencesUtils.getInstance().putString("userType", userBean.getType());
            if (!TextUtils.isEmpty(userBean.getType())) {
                // Type "1" hides the group entry, and "2" disables it with a group-user label and
                // icon. "3" or an empty type offers to become a group user, and any other value
                // leaves the entry as it was.
                switch (userBean.getType()) {
                    case "1":
                        tvGroup.setVisibility(View.GONE);
                        break;
                    case "2":
                        tvGroup.setEnabled(false);
                        tvGroup.setText("团体用户");
                        DrawableUtil.setDrawabLeft(tvGroup, ContextCompat.getDrawable(this, R.drawable.ic_group_user));
                        break;
                    case "3":
                        tvGroup.setText("成为团体用户");
                        break;
                }
            } else {
                tvGroup.setText("成为团体用户");
            }
            // An empty head image is passed to FrescoUtil as "" rather than null.
            FrescoUtil.setImg(this, sdvUser, TextUtils.isEmpty(userBean.getHeadImg()) ? "" : userBean.getHeadImg());
            // A missing name shows the placeholder "暂无".
            tvName.setText(TextUtils.isEmpty(userBean.getName()) ? "暂无" : userBean.getName());
            List<StudyNumBean> studyList = new ArrayList<>();
            studyList.addAll(userBean.studyList);
            if (studyList.size() > 0) {
                for (int i = 0; i < studyList.size(); i++) {
                    // Model "1" fills tvNum1, "2" fills tvNum2, "3" fills tvNum4 and "4" fills
                    // tvNum3, each as the count plus "课时"; for example, studyNum 12 for model "3"
                    // puts "12课时" into tvNum4. Other models are ignored, and a view with no
                    // matching entry keeps its earlier text.
                    if (studyList.get(i).model.equals("1")) {
                        tvNum1.setText(studyList.get(i).studyNum + "课时");
                    } else if (studyList.get(i).model.equals("2")) {
                        tvNum2.setText(studyList.get(i).studyNum + "课时");
                    } else if (studyList.get(i).model.equals("3")) {
                        tvNum4.setText(studyList.get(i).studyNum + "课时");
                    } else if (studyList.get(i).model.equals("4")) {
                        tvNum3.setText(studyList.get(i).studyNum + "课时");
                    }
                }
            }
        }

    }
}
