/*
 * Shows the five section tiles of a study screen, opens SubsectionReadActivity for a tapped tile,
 * and can read out an audio announcement for each tile in turn. play() opens the asset clip named
 * by mus[playNum] and shakes the matching tile. The OnMediaListener callbacks then start or hold
 * the prepared clip and advance playNum until the last clip ends. Whether announcements are on is
 * the isPlayBroadcast flag on the CultureApplication singleton; the local isPlay flag also blocks
 * playback after a pause or a loss of audio focus. initData must run initMusic first, since play()
 * loads nothing while mService is null.
 */
package com.obrenia.culture.tab1;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DrawableUtil;

import java.io.IOException;

/**
 * Description: <选择板块><br>
 */
public class StudyActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    MyTextView tvRight;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;
    @BindView(R.id.iv_tab3)
    ImageView ivTab3;
    @BindView(R.id.iv_tab4)
    ImageView ivTab4;
    @BindView(R.id.iv_tab5)
    ImageView ivTab5;

    /**
     * Created with the activity; audio() requests focus through it and onDestroy releases it.
     */
    AudioFocusManager audioFocusManager = new AudioFocusManager();
    private MediaUtil mService;

    //板块播报音频，按板块顺序依次播放
    private String[] mus = {
            "sdxx",
            "jstz",
            "jlyx",
            "tybc",
            "xyzy",
    };
    /**
     * Index into mus of the current clip: play() reads it, onEnd advances it from 0 up to
     * mus.length - 1 (4), and the switch and onResume reset it to 0.
     */
    private int playNum = 0;
    /**
     * Gate checked in onPrepared, where a clip that finishes preparing starts only when this and
     * isPlayBroadcast are both true. onPause, focus loss and the end of the sequence clear it so a
     * late-prepared clip stays silent.
     */
    private boolean isPlay = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("成语接龙","");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        // The right title text doubles as the announcement switch; its label and left icon follow
        // the shared isPlayBroadcast flag, with the open icon shown when announcements are on.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this,
                CultureApplication.getInstance().isPlayBroadcast ?
                        R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        // Order matters: the player must exist before focus callbacks or play() use it, and other
        // players are then asked to pause. No clip starts here; onResume starts the sequence.
        initMusic();
        audio();
        pauseMusic();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_study;
    }

    @OnClick({R.id.iv_tab1,
            R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4, R.id.iv_tab5,
            R.id.tv_right})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Flips the flag on the application object rather than a field of this activity.
                // Turning it on restarts the sequence from the first clip; turning it off pauses
                // the current one.
                CultureApplication.getInstance().isPlayBroadcast =
                        !CultureApplication.getInstance().isPlayBroadcast;
                tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
                DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this,
                        CultureApplication.getInstance().isPlayBroadcast ?
                                R.drawable.ic_voice_open : R.drawable.ic_voice_close));
                //播报开关
                if (CultureApplication.getInstance().isPlayBroadcast) {
                    playNum = 0;
                    isPlay = true;
                    play();
                } else {
                    mService.pause();
                }
                break;
            // Each tile opens SubsectionReadActivity; tiles 2 to 5 pass the numbers 1 to 4 with
            // it, and tile 1 passes none.
            case R.id.iv_tab1:
                gotoOtherActivity(SubsectionReadActivity.class);
                break;
            case R.id.iv_tab2:
                gotoFlagOtherActivity(SubsectionReadActivity.class, 1);
                break;
            case R.id.iv_tab3:
                gotoFlagOtherActivity(SubsectionReadActivity.class, 2);
                break;
            case R.id.iv_tab4:
                gotoFlagOtherActivity(SubsectionReadActivity.class, 3);
                break;
            case R.id.iv_tab5:
                gotoFlagOtherActivity(SubsectionReadActivity.class, 4);
                break;
        }
    }


    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    /**
     * MediaUtil reports through these callbacks: onPrepared decides whether the loaded clip plays,
     * and onEnd chains to the next clip.
     */
    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            if (null != mService) {
                if (CultureApplication.getInstance().isPlayBroadcast && isPlay) {
                    mService.play();
                } else {
                    mService.pause();
                }
            }
        }

        @Override
        public void onEnd() {
            // Example: after the fifth clip ends, playNum is 4 == mus.length - 1, so the sequence
            // stops and isPlay is cleared. After any earlier clip, playNum grows by one and play()
            // loads the next asset.
            if (playNum == mus.length - 1) {
                isPlay = false;
                if (null != mService) {
                    mService.pause();
                }
            } else {
                playNum++;
                play();
            }
        }
    };

    /**
     * Loads <name>.mp3 from the app assets for the current index through an AssetFileDescriptor.
     * An IOException is only printed, and the tile still shakes.
     */
    private void play() {
        if (null != mService) {
            try {
                mService.playUrl2(true, getAssets().openFd(mus[playNum] + ".mp3"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // playNum 0 to 3 shakes tiles 1 to 4; any other index, in practice 4, shakes tile 5.
        if (playNum == 0 && null != ivTab1) {
            ivTab1.startAnimation(shakeAnim);
        } else if (playNum == 1 && null != ivTab2) {
            ivTab2.startAnimation(shakeAnim);
        } else if (playNum == 2 && null != ivTab3) {
            ivTab3.startAnimation(shakeAnim);
        } else if (playNum == 3 && null != ivTab4) {
            ivTab4.startAnimation(shakeAnim);
        } else if (null != ivTab5) ivTab5.startAnimation(shakeAnim);
    }

    /**
     * Sends the music-service pause command broadcast so that music players listening for it stop
     * before the announcements start.
     */
    private void pauseMusic() {
        Intent i = new Intent();
        i.setAction("com.android.music.musicservicecommand.pause");
        i.putExtra("command", "pause");
        sendBroadcast(i);
    }


    private void audio() {
        // Audio focus requests need API 8 or later, hence the check against ECLAIR_MR1 (API 7).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void pause() {
                        // On focus loss the clip is paused only if one is playing, and isPlay is
                        // cleared so that a clip still preparing won't start either. start() is
                        // empty, so regaining focus does not resume playback.
                        if (null != mService && mService.isPlaying()) {
                            isPlay = false;
                            mService.pause();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is refreshed on every resume because the flag lives on the application object,
        // not in this activity.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this,
                CultureApplication.getInstance().isPlayBroadcast ?
                        R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        // Each resume restarts from the first clip. The one-second delay is posted on a Handler
        // created on the main thread, so play() runs there.
        if (CultureApplication.getInstance().isPlayBroadcast) {
            isPlay = true;
            playNum = 0;
            //播放
            new Handler().postDelayed(() -> {
                play();
            }, 1000);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and clears isPlay so nothing keeps playing, or starts, once the screen is hidden;
        // onResume sets it again.
        if (null != mService) {
            mService.pause();
        }
        isPlay = false;
    }

    @Override
    public void onDestroy() {
        // Frees the player and hands back audio focus before the base teardown.
        if (null != mService) {
            mService.onDestroy();
        }
        if (null != audioFocusManager) {
            audioFocusManager.releaseTheAudioFocus();
        }
        super.onDestroy();
    }
}
