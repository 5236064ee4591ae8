/*
 * Settings screen offering a contact phone number, logout, an about page, feedback and password
 * change. initView registers the activity with AppManager and sets up the title bar and status
 * bar, and initData puts a fixed number into tv_phone, which onClick later reads back when
 * dialing. Clicks are dispatched by view ID after the base class has handled them. Calling and
 * logging out first ask for confirmation in a yes/no dialog, while the other entries open their
 * screens directly.
 */
package com.obrenia.culture.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.QuitUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.activity.WebActivity;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.CallUtil;

public class SettingActivity extends BaseActivity {


    /**
     * Bound by ButterKnife from the layout; its displayed text is the number that gets dialed, not
     * a separate constant.
     */
    @BindView(R.id.tv_phone)
    MyTextView tv_phone;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("系统设置");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        // Because the call handler reads the number back from this view, changing this text also
        // changes what is dialed.
        tv_phone.setText("400000000");
    }

    @Override
    public void onClick(View view) {
        // Base handling runs before the ID switch, so views the base class reacts to are still
        // handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_call://联系我们
                // The callback given to the dialog ignores its dialog argument and dials whatever
                // tv_phone shows at that moment.
                DialogUtils.getInstance().showAskDlg(this, "是否拨打电话？", "是", "否", (d -> {
                    CallUtil.call(this, tv_phone.getText().toString());
                }));
                break;
            case R.id.tv_login_out://退出登录
                // LoginActivity is started before QuitUtil.quit(true) is called, so the login
                // screen is requested before the quit step runs.
                DialogUtils.getInstance().showAskDlg(this, "是否退出登录？", "是", "否", (d -> {
                    gotoOtherActivity(LoginActivity.class);
                    QuitUtil.quit(true);
                }));
                break;
            case R.id.tv_about://关于我们
                // Flag 1, a title and a "url" extra go to WebActivity; the "url" extra carries an
                // HTML introduction joined with <br> line breaks, not a web address.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "应用介绍：<br>" +
                        "这是一套<br>" +
                        "以兴趣培养为核心<br>" +
                        "以习惯养成为目标<br>" +
                        "以能力训练为主线<br>" +
                        "以游戏活动为手段<br>" +
                        "以知识学习为载体<br>" +
                        "的学习力训练课程交互软件。内含《成语接龙》、《韵律识字》、《韵律拼音》《国学启蒙》" +
                        "<br>【成语接龙】<br>" +
                        "儿童阅读兴趣与记忆力训练载体。朗朗上口的成语恰巧形成串联联想与提示，提示儿童阅读与记忆的自信从而培养兴趣。" +
                        "丰富成语积累，为行文表达打下基础，实现能力与知识双轨并行。<br>" +
                        "-全文聆听<br>" +
                        "适用前期磨耳朵，熟练发音，后期复习<br>" +
                        "-诵读学习<br>" +
                        "分段跟读，熟读成诵，音型对应<br>" +
                        "-计时挑战<br>" +
                        "增强时间观念与竞技趣味<br>" +
                        "-接龙游戏<br>" +
                        "巩固所学内容，记忆训练<br>" +
                        "-听音辩词<br>" +
                        "巩固所学内容，音型对应<br>" +
                        "-学以致用<br>" +
                        "巩固所学内容，发散理解<br>" +
                        "【韵律识字】<br>" +
                        "古为今用的“韵文识字法”记忆训练载体。手、眼、脑、口、耳多感官调动的全脑潜能激发练习材料，选取衔接段儿童阅读需要的常用字词巧妙编排而成，知识分类涵盖百科。抛开图画干扰，真正音型对应。为自主阅读积累字词认知，实现能力与知识双轨并行。<br>" +
                        "-全文聆听<br>" +
                        "适用前期磨耳朵，熟练发音，后期复习<br>" +
                        "-诵读学习<br>" +
                        "分段跟读，熟读成诵，音型对应<br>" +
                        "-记忆训练<br>" +
                        "巩固所学内容，专注力、记忆力训练<br>" +
                        "-闪卡训练<br>" +
                        "巩固所学内容，专注力、记忆力训练<br>" +
                        "【韵律拼音】<br>" +
                        "革命式的拼音教学，以歌诀法记忆拼声母，韵母和声调，使记忆效率提高，趣味性增强，拼读表的教学使拼读关系可视化，直呼教学规避拼读、复读问题，提高阅读效率。让儿童短时间内掌握401个音节，实现拼音自由。<br>" +
                        "-拼音歌曲<br>" +
                        "歌谣记忆，兴趣培养<br>" +
                        "-拼音认读<br>" +
                        "歌诀法记忆效率高，已知带未知<br>" +
                        "-音节知乎<br>" +
                        "拼读关系可视化，全脑潜能激发<br>" +
                        "-音节游戏<br>" +
                        "举一反三，熟练拼读<br>" +
                        "【国学启蒙】<br>" +
                        "文化奠基<br><br>"+"应用一句话简介：<br>"+
                        "衔接段儿童的学习力训练软件，内含《成语接龙》、《韵律识字》、《韵律拼音》、《国学启蒙》");
                startActivity(intent);
                break;
            case R.id.tv_feedback://意见反馈
                // The feedback and password screens are opened with no extras and no result
                // expected.
                gotoOtherActivity(FeedBackActivity.class);
                break;
            case R.id.tv_modify_pwd://修改密码
                gotoOtherActivity(ModifyPwdActivity.class);
                break;
        }
    }
}
