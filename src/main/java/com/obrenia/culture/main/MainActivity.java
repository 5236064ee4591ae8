/*
 * Home screen that sends taps to feature screens, plays a spoken guide sequence and handles
 * first-run prompts. initData turns the broadcast flag on, builds MediaUtil with onMediaListener,
 * requests audio focus and tells other players to pause. It then shows the agreement dialog or
 * checks a fixed permission list. Playback is a chain: play() loads mus[playNum] from assets,
 * onPrepared starts it and shakes the matching icon, and onEnd advances playNum and calls play()
 * until the last clip. onResume restarts the chain, onPause and focus loss stop it, and isPlay
 * decides whether a prepared clip may start.
 */
package com.obrenia.culture.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.tab1.IdiomActivity;
import com.obrenia.culture.tab2.SpellActivity;
import com.obrenia.culture.tab2.civilizationActivity;
import com.obrenia.culture.user.UserInfoActivity;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.helper.activity.WebActivity;
import com.obrenia.helper.util.DrawableUtil;
import com.obrenia.helper.util.ToastUtil;

import java.io.IOException;

/**
 * 文化主页
 */

public class MainActivity extends BaseActivity {

    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.iv_idiom)
    ImageView ivIdiom;
    @BindView(R.id.iv_know)
    ImageView ivKnow;
    @BindView(R.id.iv_spell)
    ImageView ivSpell;
    @BindView(R.id.iv_civilization)
    ImageView ivCivilization;
    @BindView(R.id.iv_introduce)
    ImageView ivIntroduce;
    @BindView(R.id.yonghu)
    TextView yonghu;
    @BindView(R.id.yinsi)
    TextView yinsi;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    AudioFocusManager audioFocusManager = new AudioFocusManager();

    private MediaUtil mService;
    /**
     * Asset base names played in order. playNum indexes this array, and play() appends ".mp3".
     */
    private String[] mus = {"cyjl", "ylsz", "ylpy", "gxqm"};
    private int playNum = 0;
    /**
     * Lets onPrepared skip a clip that finishes preparing after playback was stopped. It is
     * cleared by onPause, by focus loss and at the end of the last clip.
     */
    private boolean isPlay = true;
    private static final int PERMISSION_REQUEST_CODE = 100;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        // Broadcast is switched on each time this activity runs initData, whatever the earlier
        // toggle state was.
        CultureApplication.getInstance().isPlayBroadcast = true;
        initMusic();
        audio();
        pauseMusic();

        // Until isfristshow is stored true, the agreement dialog is shown. After that, the
        // permission check runs only once permission has been stored as true, which
        // onRequestPermissionsResult does.
        if (!SharedPreferencesUtils.getInstance().getBoolean("isfristshow")) {
            DialogUtils.getInstance().agreementDlg(this);
        } else if (SharedPreferencesUtils.getInstance().getBoolean("permission")) {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.RECORD_AUDIO};

            // Stays true only if every listed permission returns PERMISSION_GRANTED; a single
            // missing one leads to quanxianDlg2.
            boolean isAllGranted = true;
            for (String permission : permissions
            ) {

                Log.e("-----00-----", permission + "都同意了");
                // 判断是否所有的权限都已经授予了
                int grant = ActivityCompat.checkSelfPermission(this, permission);
                Log.e("-----11-----", grant + "都同意了");

                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (!isAllGranted) {
                DialogUtils.getInstance().quanxianDlg2(this);

            }

        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_user:
                gotoActivity(UserInfoActivity.class, 0);
                break;
            // iv_idiom and iv_know open the same IdiomActivity, told apart by flag 0 or 1.
            case R.id.iv_idiom:
                gotoActivity(IdiomActivity.class, 0);
                break;
            case R.id.iv_know:
                gotoActivity(IdiomActivity.class, 1);
                break;
            case R.id.iv_spell:
                gotoActivity(SpellActivity.class, 0);
                break;
            case R.id.iv_civilization:
                gotoActivity(civilizationActivity.class, 0);
                break;
            case R.id.iv_introduce:
                gotoOtherActivity(IntroduceActivity.class);
                break;
            case R.id.tv_right:

                // Toggles the application-wide broadcast flag, then updates the label and icon: on
                // shows 关闭 with the open icon, off shows 开启 with the closed icon.
                CultureApplication.getInstance().isPlayBroadcast = !CultureApplication.getInstance
                        ().isPlayBroadcast;
                tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
                Drawable drawableRight = ContextCompat.getDrawable(this, CultureApplication
                        .getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable
                        .ic_voice_close);
                DrawableUtil.setDrawabLeft(tvRight, drawableRight);

                if (CultureApplication.getInstance().isPlayBroadcast) {
                    // Turning broadcast back on restarts from the first clip, with isPlay set so
                    // onPrepared will start it.
                    playNum = 0;
                    isPlay = true;
                    play();
                } else {
                    mService.pause();
                }
                break;

            case R.id.yinsi:
                Intent intent_yinsi = new Intent(this, WebActivity.class);
                intent_yinsi.putExtra("flag", 0);
                intent_yinsi.putExtra("url", "file:///android_asset/privacy.html");
                intent_yinsi.putExtra("title", "隐私协议");
                startActivity(intent_yinsi);
                break;

            case R.id.yonghu:
                Intent intent_yonghu = new Intent(this, WebActivity.class);
                intent_yonghu.putExtra("flag", 0);
                intent_yonghu.putExtra("url", "file:///android_asset/agreement.html");
                intent_yonghu.putExtra("title", "用户协议");
                startActivity(intent_yonghu);
                break;
        }
    }

    /**
     * Feature screens need a login. When isLogin is stored true the target opens with flag;
     * otherwise LoginActivity opens instead.
     */
    private void gotoActivity(Class<?> cls, int flag) {
        if (SharedPreferencesUtils.getInstance().getBoolean("isLogin"))
            gotoFlagOtherActivity(cls, flag);
        else
            gotoOtherActivity(LoginActivity.class);

    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. The first press shows a toast and stamps
            // exitTime. For example, presses at 10,000 and 11,500 ms differ by 1,500, so the
            // second press calls onBackPressed. Returning true consumes the key in both branches.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onEnd() {
            // With four clips, playNum runs from 0 to 3. At 3 the sequence ends and isPlay is
            // cleared so nothing restarts; at any lower index the next clip is loaded.
            if (playNum == (mus.length - 1)) {
                isPlay = false;
                if (mService != null)
                    mService.pause();
            } else {
                playNum++;
                play();
            }
        }

        @Override
        public void onPrepared() {
            if (mService != null) {
                // A clip starts only when broadcast is on and playback has not been stopped;
                // otherwise it is paused right after preparing.
                if (CultureApplication.getInstance().isPlayBroadcast && isPlay) {
                    mService.play();
                    // Icons follow clip order: 0 shakes idiom, 1 know, 2 spell, and any other
                    // index (clip 3) civilization. The null checks cover views cleared by unbind.
                    if (playNum == 0 && ivIdiom != null)
                        ivIdiom.startAnimation(shakeAnim);
                    else if (playNum == 1 && ivKnow != null)
                        ivKnow.startAnimation(shakeAnim);
                    else if (playNum == 2 && ivSpell != null)
                        ivSpell.startAnimation(shakeAnim);
                    else if (ivCivilization != null)
                        ivCivilization.startAnimation(shakeAnim);
                } else mService.pause();
            }
        }
    };

    private void play() {
        if (mService != null) {
            try {
                // For playNum 0 this opens cyjl.mp3 as an asset file descriptor. An IOException is
                // only printed.
                mService.playUrl2(true, getAssets().openFd(mus[playNum] + ".mp3"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void pauseMusic() {
        // Sends the music-service pause command broadcast so that music apps listening for that
        // action stop before the guide plays.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    private void audio() {
        // Audio focus requests need API level 8 or above, hence the comparison against ECLAIR_MR1,
        // which is API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null)
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void pause() {
                        // On focus loss isPlay is cleared as well, so a clip that finishes
                        // preparing later is not started.
                        if (mService != null && mService.isPlaying()) {
                            isPlay = false;
                            mService.pause();
                        }
                    }
                });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label and icon are refreshed from the application-wide flag each time the screen
        // returns.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        Drawable drawableRight = ContextCompat.getDrawable(this, CultureApplication
                .getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable
                .ic_voice_close);
        DrawableUtil.setDrawabLeft(tvRight, drawableRight);
        if (CultureApplication.getInstance().isPlayBroadcast) {
            isPlay = true;
            playNum = 0;
            // playNum was reset, so every resume starts again from cyjl, one second after the
            // screen returns.
            new Handler().postDelayed(() -> play(), 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null)
            mService.pause();
        // Clearing isPlay keeps a clip that is still preparing from starting while the screen is
        // paused.
        isPlay = false;
    }

    @Override
    public void onDestroy() {
        // Releases the player and the audio focus before handing off to super.onDestroy.
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null)
            audioFocusManager.releaseTheAudioFocus();
        super.onDestroy();
    }

    /**
     * 权限问题
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result stores permission=true, so later runs of initData perform the permission
        // check.
        SharedPreferencesUtils.getInstance().putBoolean("permission", true);

        Log.e("-----1-----", requestCode + "");
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            Log.e("-----2-----", grant + "");

            // Stops at the first denied entry. An empty grantResults array leaves isAllGranted
            // true.
            if (grant != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            Log.e("-----3-----", "都同意了");
            // 如果所有的权限都授予了, 已同意
        } else {
            // 如果有权限未授予, 未同意
            Log.e("-----4-----", "未同意");
        }

    }
}
