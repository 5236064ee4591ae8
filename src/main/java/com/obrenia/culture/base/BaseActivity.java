/*
 * Base class for the app's screens. onCreate fixes the order: the layout is set and views bound,
 * the status bar is styled, then initView runs and then initData; the binding is released in
 * onDestroy. The initTitle variants wire the title bar, and their back buttons lead into onClick.
 * Resume and pause are reported to the analytics agent. Request results are handled in one place:
 * every failure or error closes the shared progress dialog, and error code 100 opens a re-login
 * dialog. A nested countdown timer drives a verification-code button.
 */
package com.obrenia.culture.base;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.culture.R;
import com.obrenia.culture.http.APICallback;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.QuitUtil;
import com.obrenia.helper.BaseAcHelper;
import com.obrenia.helper.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements the refresh and response listener interfaces with defaults, so a subclass overrides
 * only the callbacks it needs.
 */
public abstract class BaseActivity extends BaseAcHelper implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, APICallback.OnResponseListener {

    /**
     * 该Activity的根布局Id
     */
    protected abstract int getContentViewLayoutID();

    public ImageView iv_right;
    public TextView tv_title;
    public TextView tv_right;
    public LinearLayout ll_back;
    public RelativeLayout rl_title;
    /**
     * 初始化View，在{@link BaseActivity#getContentViewLayoutID()}后调用
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 获取数据，在{@link BaseActivity#initView(Bundle)}后调用
     */
    protected abstract void initData();

    private boolean isFullscreen;

    /**
     * @param isFullscreen true为全屏显示，false为非全屏显示
     */
    public void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can track the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否设置了布局ID
        if (getContentViewLayoutID() == 0)
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        // Goes through the override below, so views are bound before initView reads them.
        setContentView(getContentViewLayoutID());
        setStatusColor();
        setSystemInvadeBlack();
        initView(savedInstanceState);
        initData();
        // Loaded after initView and initData, so shakeAnim is still null while those two run.
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
    }

    private Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds after super.setContentView so the views exist. Each call binds again and replaces
        // the stored unbinder.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null if onCreate threw before setContentView, for example on a layout id
        // of 0.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false by default; subclasses that page their data override it.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public void onClick(View v) {
        // Both back-button ids close the keyboard before going back. Other ids are ignored here,
        // so subclasses override this and can call super for the back buttons.
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.ll_back2:
                CloseKeyboard();
                onBackPressed();
                break;
        }
    }

    /**
     * 提示信息
     *
     * @param title    标题
     * @param msg      内容
     * @param listener 点击事件
     */
    public void showMsg(String title, String msg, com.obrenia.helper.listener.OnClickListener listener) {
        DialogUtils.getInstance().explainDlg(title, msg, this, listener);

    }

    /**
     * 沉浸状态栏，将标题布局的上边距置零
     */
    public void setImmerseStatusBar(Context context, boolean isFullscreen, RelativeLayout rlLayout) {
        // The cast must match the parent view group: RelativeLayout params when the flag is true,
        // LinearLayout params otherwise. A flag that doesn't match the real parent throws
        // ClassCastException.
        if (isFullscreen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLayout.getLayoutParams();
            params.topMargin = 0;
            rlLayout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlLayout.getLayoutParams();
            params.topMargin = 0;
            rlLayout.setLayoutParams(params);
        }
    }

    /**
     * Looks up views in the current layout, so call it after setContentView, for example from
     * initView. initTitle2 and its overload use the second set of ids (tv_title2, ll_back2) for
     * layouts that have the alternate bar.
     */
    public void initTitle(String title) {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }


    public void initTitle2(String title) {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title2);
        tv_title.setText(title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back2);
        ll_back.setOnClickListener(this);
    }



    public void initTitle(String title, String str) {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_right=(TextView)findViewById(R.id.tv_right);
        // The right-hand text is made visible only by this variant; it otherwise keeps the
        // visibility set in its layout.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(str);
    }

    public void initTitle2(String title, String str) {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title2);
        tv_title.setText(title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back2);
        ll_back.setOnClickListener(this);
        tv_right=(TextView)findViewById(R.id.tv_right2);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(str);
    }

    public void initTitle(String title, int drawableId) {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        iv_right=(ImageView) findViewById(R.id.iv_right);
        // The right-hand icon is shown only when this overload is used.
        iv_right.setVisibility(View.VISIBLE);

        iv_right.setImageResource(drawableId);



    }



    /**
     * 计时器任务
     */
    public class TimeCount extends CountDownTimer {
        /**
         * Counts down on a verification-code button. While running it keeps the button disabled
         * and shows the seconds left; on finish it restores the label, size and opacity.
         */
        private TextView textView;

        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            textView.setEnabled(false);// 防止重复点击
            // Integer division truncates, e.g. 59400 ms left shows 59 seconds.
            textView.setText("重新获取\n(" + millisUntilFinished / 1000 + "秒)");// 设置倒计时时间
            textView.setTextSize(14);

        }

        @Override
        public void onFinish() {// 计时完成
            textView.setEnabled(true);
            textView.setText("获取验证码");
            // Undoes the 0.5 alpha that sentVetify applies when the countdown starts.
            textView.setAlpha(1f);
            textView.setTextSize(18);
        }
    }

    /**
     * 获取验证码
     */
    public void sentVetify(TextView mBtn) {
        // 60000 ms counted in 1000 ms steps gives 60 ticks of one second. Each call creates a new
        // timer.
        TimeCount mTimeCount = new TimeCount(60000, 1000, mBtn);
        mTimeCount.start();// 开始计时
        mBtn.setAlpha(0.5f);


    }



    public Animation shakeAnim;
    /**
     * 请求失败，统一返回
     */
    @Override
    public void OnFailureData(String error, Integer tag) {
        DialogUtils.getInstance().cancel();
        // The dialog is always closed, but a generic network toast is shown only when an error
        // text is present.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(this, "网络错误");
        }
    }
    @Override
    public void OnErrorData(int code, String error, Integer tag) {
        DialogUtils.getInstance().cancel();
        // Code 100 is treated as an expired login and leads to the re-login dialog; any other code
        // shows the server's message as a toast.
        if(code==100){
            showTokenDialog();
        }else {
            ToastUtil.showToast(this, error);
        }
    }
    /**
     * Empty default; screens that make requests override it to read the response.
     */
    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {

    }

    /**
     * The builder is kept in a field and reused across calls, then reset to null once the user
     * confirms.
     */
    private AlertDialog.Builder exceptionBuilder;
    public void showTokenDialog() {
        // Skipped while the activity is finishing, so no dialog is shown over a window that is
        // going away.
        if (!this.isFinishing()) {
            try {
                if (exceptionBuilder == null) {
                    exceptionBuilder = new AlertDialog.Builder(this);
                }
                exceptionBuilder.setTitle("下线通知");
                exceptionBuilder.setMessage("登录失效，请重新登录。");
                exceptionBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exceptionBuilder = null;
                        // Opens the login screen before QuitUtil.quit(true) is called.
                        gotoOtherActivity(LoginActivity.class);
                        QuitUtil.quit(true);
                    }
                });
                // Not cancelable, so the only way out is the button that leads to login.
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.create().show();
            } catch (Exception e) {
                // Any exception while building or showing the dialog is logged instead of crashing
                // the screen.
                Log.e("错误==", e.getMessage());
            }
        }
    }

    public void onClickCopy(String str) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
        Toast.makeText(this, "密码已复制", Toast.LENGTH_LONG).show();
    }


}
