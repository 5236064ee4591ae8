/*
 * Shows a fixed menu of three tab images that open the sectioned reader. While the
 * application-wide broadcast switch is on, it plays four bundled mp3 clips in sequence and shakes
 * the tab that matches the current clip. initData creates the MediaUtil player, requests audio
 * focus and asks other players to pause. onResume starts the sequence from the first clip after a
 * one-second delay. The media listener advances playNum on each clip end and calls play again
 * until the last clip; isPlay decides whether a newly prepared clip is started.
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

public class KnowStudyActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    MyTextView tvRight;
    @BindView(R.id.iv_tab1)
    ImageView iv_tab1;
    @BindView(R.id.iv_tab2)
    ImageView iv_tab2;
    @BindView(R.id.iv_tab3)
    ImageView iv_tab3;
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    private MediaUtil mService;
    /**
     * Four clips but only three tab images, so the clip at index 3 plays with no animation.
     */
    private String[] mus={"qwlt","sdxx","jyxl","skxl"};
    private int playNum=0;
    /**
     * Cleared on pause, on audio focus loss and after the last clip. A prepared clip starts only
     * while this and the global switch are both true.
     */
    private boolean isPlay=true;//退出页面，不播放声音
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_know_study;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("音律识字","");
        setImmerseStatusBar(this,false,rl_title);
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(KnowStudyActivity.this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        initMusic();
        audio();
        pauseMusic();
    }

    @OnClick({R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.tv_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The switch is shared with other screens, which read it in onResume. Turning it
                // on restarts at clip 0; turning it off only pauses.
                CultureApplication.getInstance().isPlayBroadcast = !CultureApplication.getInstance().isPlayBroadcast;
                tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
                DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
                if (CultureApplication.getInstance().isPlayBroadcast){
                    playNum=0;
                    isPlay=true;
                    play();
                }
                else
                    mService.pause();
                break;

            case R.id.iv_tab1:
                // Tabs 1 to 3 open the same reader with flag 5, 6 and 7.
                startActivity(new Intent(KnowStudyActivity.this, SubsectionReadActivity.class)
                        .putExtra("tag", 1).putExtra("flag", 5));
                break;
            case R.id.iv_tab2:
                startActivity(new Intent(KnowStudyActivity.this, SubsectionReadActivity.class)
                        .putExtra("tag", 1).putExtra("flag", 6));
                break;
            case R.id.iv_tab3:
                startActivity(new Intent(KnowStudyActivity.this, SubsectionReadActivity.class)
                        .putExtra("tag", 1).putExtra("flag", 7));
                break;
        }
    }

    private void initMusic() {
        mService=new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    OnMediaListener onMediaListener=new OnMediaListener() {
        @Override
        public void onEnd() {
            // With four clips, the ends of clips 0 to 2 advance playNum and start the next clip.
            // The end of clip 3 clears isPlay and pauses.
            if (playNum==mus.length-1){
                isPlay=false;
                if (mService!=null)
                    mService.pause();
            }
            else {
                playNum++;
                play();
            }
        }

        @Override
        public void onPrepared() {
            if (mService!=null){
                // Keeps a clip prepared after leaving the page, or after switching broadcasting
                // off, from making sound.
                if (CultureApplication.getInstance().isPlayBroadcast&&isPlay)
                    mService.play();
                else
                    mService.pause();
            }
        }
    };

    private void play(){
        if (mService!=null)
            try {
                // The mp3 must be an uncompressed asset for openFd. A failure is only printed, and
                // the animation step still runs.
                mService.playUrl2(true,getAssets().openFd(mus[playNum]+".mp3"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        // playNum 3 matches none of these branches, so the last clip plays without shaking a tab.
        if (playNum==0&&iv_tab1!=null)
            iv_tab1.startAnimation(shakeAnim);
        else if (playNum==1&&iv_tab2!=null)
            iv_tab2.startAnimation(shakeAnim);
        else if (playNum==2&&iv_tab3!=null)
            iv_tab3.startAnimation(shakeAnim);
    }

    private void pauseMusic(){
        Intent intent = new Intent();
        // Asks music players listening for this standard command to pause, so their audio does not
        // overlap these clips.
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    private void audio(){
        //获取焦点
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void pause() {
                        // Losing focus pauses and clears isPlay. The empty start means regaining
                        // focus does not resume.
                        if (mService != null && mService.isPlaying()) {
                            isPlay=false;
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
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(KnowStudyActivity.this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        if (CultureApplication.getInstance().isPlayBroadcast){
            isPlay=true;
            playNum=0;
            // Playback begins one second later, through a Handler created on the main thread. If
            // the page pauses within that second, play still prepares the clip, but onPrepared
            // sees isPlay false and keeps it paused.
            new Handler().postDelayed(() -> play(), 1000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService!=null)
            mService.pause();
        // Clearing isPlay stops a clip that is still preparing from starting while the page is
        // hidden.
        isPlay=false;
    }

    @Override
    public void onDestroy() {
        // Releases the player and the audio focus taken in audio().
        if (mService!=null)
            mService.onDestroy();
        if (audioFocusManager!=null)
            audioFocusManager.releaseTheAudioFocus();
        super.onDestroy();
    }
}
