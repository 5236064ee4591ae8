/*
 * Shows the four pinyin entry tiles and, while the application-wide isPlayBroadcast switch is on,
 * plays the four asset clips in mus one after another, shaking the matching tile as each clip
 * starts. initData creates one MediaUtil player, and its listener drives the sequence: onEnd
 * advances playNum and calls play until the last clip, and onPrepared starts a clip only while
 * both the switch and isPlay are set. onResume restarts from clip 0, onPause and loss of audio
 * focus clear isPlay, and onDestroy releases the player and the focus. Tile taps open the song,
 * table and game screens.
 */
package com.obrenia.culture.tab2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
 * 韵律拼音
 */
public class SpellActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    MyTextView tvRight;

    @BindView(R.id.iv_tab1)
    ImageView iv_tab1;
    @BindView(R.id.iv_tab2)
    ImageView iv_tab2;
    @BindView(R.id.iv_tab3)
    ImageView iv_tab3;
    @BindView(R.id.iv_tab4)
    ImageView iv_tab4;

    /**
     * Focus is requested once in audio() and released in onDestroy.
     */
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    private MediaUtil mService;
    /**
     * Played in array order by index playNum; clip i belongs to tile i+1, which play() shakes when
     * the clip starts.
     */
    private String[] mus = {"pygq.mp3", "pyrd.mp3", "yjzh.mp3", "yjyx.mp3"};
    /**
     * Index into mus of the current clip, from 0 to 3; it is set back to 0 whenever playback
     * restarts.
     */
    private int playNum = 0;
    /**
     * Gate read by onPrepared. Cleared by onPause, by loss of focus and after the last clip ends;
     * set again when the toggle or onResume restarts playback.
     */
    private boolean isPlay = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_spell;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("韵律拼音", "");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.VISIBLE);
        // The label and icon follow the application-wide flag, so the state carries over between
        // screens; onResume repeats this so a change made while this screen was hidden is shown.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));


        // Creates mService, which click, onResume and onPause all use; click's pause branch does
        // not check for null.
        initMusic();
        audio();

        pauseMusic();
    }

    @OnClick({R.id.tv_right, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_right://播报开关
                CultureApplication.getInstance().isPlayBroadcast = !CultureApplication.getInstance().isPlayBroadcast;
                tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
                DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
                if (CultureApplication.getInstance().isPlayBroadcast) {
                    playNum = 0;
                    isPlay = true;
                    play();
                } else {
                    // Only pauses; playNum is left as it is, and the next time the switch is
                    // turned on it is reset to 0.
                    mService.pause();
                }
                break;
            case R.id.iv_tab1://拼音歌曲
                gotoOtherActivity(AlphabetSongActivity.class);
                break;
            case R.id.iv_tab2://拼音儿歌
                gotoFlagOtherActivity(AlphabetSongActivity.class, 1);
                break;
            case R.id.iv_tab3://拼音速记表

                gotoOtherActivity(SpellTableActivity.class);
                break;
            case R.id.iv_tab4://音节游戏
                gotoOtherActivity(SpellGameActivity.class);
                break;
        }
    }


    /**
     * 初始化播放器
     */
    private void initMusic() {
        mService = new MediaUtil();
        //设置歌曲播放结束的监听事件
        mService.setOnMediaListener(onMediaListener);
    }

    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            if (mService != null) {
                // A clip that finishes preparing after onPause or focus loss cleared isPlay is
                // held paused instead of started.
                if ((CultureApplication.getInstance().isPlayBroadcast && isPlay)) {
                    mService.play();
                } else {
                    mService.pause();
                }
            }
        }

        @Override
        public void onEnd() {
            // With four clips the last index is 3. When clip 1 ends, playNum becomes 2 and play()
            // loads yjzh.mp3 and shakes iv_tab3; when clip 3 ends, the sequence stops.
            if (playNum == mus.length - 1) {
                isPlay = false;
                if (mService != null) {
                    mService.pause();
                }
            } else {
                playNum++;
                play();
            }
        }
    };

    /**
     * Loads mus[playNum] from the assets through MediaUtil; the clip itself starts in onPrepared.
     */
    private void play() {
        if (mService != null) {
            try {
                // If the asset cannot be opened, the IOException is printed and the tile below
                // still shakes.
                mService.playUrl2(true, getAssets().openFd(mus[playNum]));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Indexes 0 to 2 map to the first three tiles; the final branch covers index 3.
        if (playNum == 0 && iv_tab1 != null) {
            iv_tab1.startAnimation(shakeAnim);
        } else   if (playNum == 1 && iv_tab2 != null) {
            iv_tab2.startAnimation(shakeAnim);
        } else   if (playNum == 2 && iv_tab3 != null) {
            iv_tab3.startAnimation(shakeAnim);
        } else   if (iv_tab4 != null) {
            iv_tab4.startAnimation(shakeAnim);
        }
    }

    /**
     * 暂停其他播放器
     */
    private void pauseMusic() {
        // Sends the pause action and command extra that music players commonly listen for; nothing
        // waits for a reply.
        Intent i = new Intent();
        i.setAction("com.android.music.musicservicecommand.pause");
        i.putExtra("command", "pause");
        sendBroadcast(i);
    }

    /**
     * 申请音频焦点
     */
    private void audio() {
        // Audio focus is requested only on API levels above ECLAIR_MR1 (7), where the focus API
        // exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    // Regaining focus does not resume playback; only onResume or the toggle
                    // restarts it.
                    @Override
                    public void start() {
                    }

                    @Override
                    public void pause() {
                        // isPlay is cleared, also while a clip is still preparing, so a later
                        // onPrepared does not resume playback we lost focus for.
                        isPlay = false;
                        if (mService != null && mService.isPlaying()) {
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
        // While the switch is on, every resume restarts the whole sequence at clip 0, for example
        // on return from a tile's screen.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        if (CultureApplication.getInstance().isPlayBroadcast) {
            isPlay = true;
            playNum = 0;
            play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null) {
            mService.pause();
        }
        isPlay = false;
    }

    @Override
    public void onDestroy() {
        // The player and the focus are released before super.onDestroy.
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
        super.onDestroy();
    }


}
