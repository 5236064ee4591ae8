/*
 * Shows a screen for three recitation texts, fetches their list from the server and can play three
 * bundled audio clips one after another. initData sets up the player, requests audio focus, asks
 * other music apps to pause and sends a list request. OnSuccessData sorts the tag 1 reply into a
 * fixed order that the three tabs index into. Playback runs as a chain: play() loads the clip at
 * playNum, onPrepared starts it only while both the app-wide broadcast flag and isPlay are set,
 * and onEnd advances playNum until the last clip. Pause, destroy and focus-loss paths clear isPlay
 * or stop the player so a late preparation does not restart sound.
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

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DrawableUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//国学启蒙 页面
public class civilizationActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    MyTextView tvTitle;
    @BindView(R.id.tv_right)
    MyTextView tvRight;
    @BindView(R.id.iv_tab1)
    ImageView iv_tab1;
    @BindView(R.id.iv_tab2)
    ImageView iv_tab2;
    @BindView(R.id.iv_tab3)
    ImageView iv_tab3;
    /**
     * Player created in initMusic and released in onDestroy; the listener callbacks reach it
     * through this field and check it for null first.
     */
    private MediaUtil mService;
    /**
     * Holds at most three entries in 三字经, 百家姓, 千字文 order and stays empty until the list request
     * succeeds.
     */
    private List<HourBean> list = new ArrayList<>();
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_civilization;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("国学启蒙", "");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.VISIBLE);
        // The broadcast flag lives on the application object, so the label reflects its current
        // app-wide state rather than a per-screen default.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight,
                ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        initMusic();
        audio();
        pauseMusic();
        // Tag 1 is the value OnSuccessData switches on to parse this reply.
        WebServiceApi.getInstance().readListRequest("4", "1", this, this, 1);
    }

    @OnClick({R.id.ll_back, R.id.tv_right, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_right://语音广播
                // Flips the app-wide flag; turning it on restarts the chain from the first clip,
                // while turning it off only pauses the player.
                CultureApplication.getInstance().isPlayBroadcast = !CultureApplication.getInstance().isPlayBroadcast;
                tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
                DrawableUtil.setDrawabLeft(tvRight,
                        ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
                if (CultureApplication.getInstance().isPlayBroadcast) {
                    playNum = 0;
                    isPlay = true;
                    play();
                } else {
                    mService.pause();
                }
                break;
            case R.id.iv_tab1:
                // The list fills asynchronously and may hold fewer than three entries, so each tab
                // checks that its index exists before opening details.
                if (list.size() > 0) {
                    gotoInfo(0);
                }
                break;
            case R.id.iv_tab2:
                if (list.size() > 1) {
                    gotoInfo(1);
                }
                break;
            case R.id.iv_tab3:
                if (list.size() > 2) {
                    gotoInfo(2);
                }
                break;
        }
    }

    private void gotoInfo(int num) {
        // Passes the whole list plus the chosen index and its title; the list goes in as
        // Serializable, so HourBean must be serializable for the extra to be written.
        startActivity(new Intent(this, SongInfoActivity.class).putExtra("data2", num).putExtra("data", (Serializable) list).putExtra("flag", 1).putExtra("title", titles[num]));
    }

    //三字经/百家姓//千字文
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 1:
                List<HourBean> received = new ArrayList<>();
                received.addAll(JSONArray.parseArray(apiResponse.mapData.listJson, HourBean.class));
                // Cleared before refilling so a repeated reply does not append duplicates.
                list.clear();
                // Each loop keeps only the first item with that name, so duplicates are ignored
                // and a missing name is skipped; for example, a reply lacking 百家姓 gives [三字经,
                // 千字文], putting 千字文 at index 1.
                for (int i = 0; i < received.size(); i++) {
                    if (received.get(i).getName().equals("三字经")) {
                        list.add(received.get(i));
                        break;
                    }
                }
                for (int i = 0; i < received.size(); i++) {
                    if (received.get(i).getName().equals("百家姓")) {
                        list.add(received.get(i));
                        break;
                    }
                }
                for (int i = 0; i < received.size(); i++) {
                    if (received.get(i).getName().equals("千字文")) {
                        list.add(received.get(i));
                        break;
                    }
                }

                break;

        }
    }

    /**
     * 播放语音广播
     */
    private String[] mus = new String[]{"szj", "bjx", "qzw"};
    /**
     * mus and titles share indexes with the three tabs; playNum 1, for example, opens "bjx.mp3"
     * and shakes iv_tab2.
     */
    private String[] titles = new String[]{"三字经", "百家姓", "千字文"};
    /**
     * Index into mus, from 0 to mus.length - 1, reset to 0 on every restart of the chain.
     */
    private int playNum = 0;
    /**
     * Gate read by onPrepared; cleared by onPause, by audio focus loss and after the last clip
     * ends.
     */
    private boolean isPlay = true;

    //播放音乐 media
    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            if (mService != null) {
                // Both flags are checked because preparation can finish after broadcast was turned
                // off or the screen paused, in which case it pauses instead of starting.
                if (CultureApplication.getInstance().isPlayBroadcast && isPlay) {
                    mService.play();
                } else {
                    mService.pause();
                }
            }
        }

        @Override
        public void onEnd() {
            // With three clips, ending index 2 stops the chain, while ending index 0 or 1 advances
            // and loads the next clip.
            if (playNum == (mus.length - 1)) {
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

    private void play() {
        if (mService != null) {
            try {
                // The clip name is mus[playNum] plus ".mp3", opened from the app's assets; if
                // opening fails the error is only logged and the matching tab still shakes.
                mService.playUrl2(true, getAssets().openFd(mus[playNum] + ".mp3"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The tab views are null once the view binding has been cleared, hence the checks before
        // animating.
        if (playNum == 0 && iv_tab1 != null) {
            iv_tab1.startAnimation(shakeAnim);
        } else if (playNum == 1 && iv_tab2 != null) {
            iv_tab2.startAnimation(shakeAnim);
        } else if (playNum == 2 && iv_tab3 != null) {
            iv_tab3.startAnimation(shakeAnim);
        }
    }

    private void pauseMusic() {
        Intent intent = new Intent();
        // Sends the pause command on this broadcast action so a music player listening for it
        // stops before these clips play.
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    /**
     * 监听音频焦点
     */
    private void audio() {
        // Audio focus is only requested on versions above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void pause() {
                        // isPlay is also cleared so a clip still preparing pauses in onPrepared;
                        // start is empty, so regaining focus does not resume playback.
                        if (mService != null && mService.isPlaying()) {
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
        // Refreshes the label because the app-wide flag may have changed while another screen was
        // showing, and restarts from the first clip when it is on.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight,
                ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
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
        // Cleared after pausing so any pending onPrepared pauses rather than plays.
        isPlay = false;
    }

    @Override
    public void onDestroy() {
        if (mService != null) {
            // Player and audio focus are released before super.onDestroy runs.
            mService.onDestroy();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
        super.onDestroy();
    }
}
