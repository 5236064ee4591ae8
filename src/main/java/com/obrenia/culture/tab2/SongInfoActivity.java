/*
 * Plays a list of HourBean items from their radio URLs with a scrolling lyric view, and lets the
 * user record their own reading and play it back. initView reads the list, start index, title and
 * flag from the Intent, wires a MediaUtil player to onMediaListener, requests audio focus, asks
 * other music players to pause, sets up recording, and then calls play() for the start item. When
 * the player reports onPrepared, a Timer starts and pushes the playback position to the lyric view
 * every mPlayerTimerDuration ms. When it reports onEnd, modelType picks the next item. listPos,
 * isPlay and isEnd are shared between the click handlers and the player callbacks.
 */
package com.obrenia.culture.tab2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.AudioMngHelper;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.culture.view.lrc.impl.DefaultLrcBuilder;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;
import com.zdc.lyricdemo.view.LyricView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 朗读亭
 */
public class SongInfoActivity extends BaseActivity {
    /**
     * These fields are filled by SongInfoActivity_ViewBinding, which writes them directly, so they
     * cannot be private.
     */
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_last)
    ImageView ivLast;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_model)
    ImageView iv_model;
    @BindView(R.id.tv_speed)
    MyTextView tvSpeed;
    @BindView(R.id.tv_read)
    MyTextView tv_read;
    @BindView(R.id.tv_listen)
    MyTextView tv_listen;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.lvView)
    LyricView lvView;
    /**
     * Mute state for the iv_voice toggle: true means sound is on. Muting never overwrites
     * volumeNum, so the old level can be restored.
     */
    private boolean isVoice = true;
    private List<HourBean> children = new ArrayList<>();
    private int listPos = 0;
    AudioMngHelper audioMngHelper;
    AudioFocusManager audioFocusManager = new AudioFocusManager();
    /**
     * Last volume on the helper's 0–100 scale, taken from the system at initData and after each
     * seek-bar release.
     */
    private int volumeNum = 0;
    private MediaUtil mService;
    /**
     * modelNum counts taps on iv_model, and modelType is that count mod 3. For example, the third
     * tap gives 3 % 3 = 0, which is back to sequential.
     */
    private int modelNum = 0;
    private int modelType = 0;
    /**
     * Lyric refresh period in milliseconds, used as the Timer's fixed rate in onPrepared.
     */
    private int mPlayerTimerDuration = 100;
    private String title = "";

    /**
     * Taken from the "flag" extra, defaulting to 0. Only the value 1 changes anything: initData
     * then switches the backgrounds to pink.
     */
    private int flag;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_song_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        flag = getIntent().getIntExtra("flag", 0);
        // play() reads children.get(listPos), so the "data" list must contain the index passed as
        // "data2".
        children = (List<HourBean>) getIntent().getSerializableExtra("data");
        title = getIntent().getStringExtra("title");
        listPos = getIntent().getIntExtra("data2", 0);
        initTitle(title);
        setImmerseStatusBar(this, true, rl_title);
        audioMngHelper = new AudioMngHelper(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is applied only when the drag is released, not on every progress step.
                // volumeNum is then re-read so that a later unmute restores this level.
                audioMngHelper.setVoice100(seekBar.getProgress());
                volumeNum = audioMngHelper.get100CurrentVolume();
                iv_voice.setImageResource(seekBar.getProgress() == 0 ? R.drawable.ic_voice_no : R.drawable.ic_voice);
            }
        });
        // initMusic must run before play(), because play() does nothing while mService is null.
        // mediaManager must exist before the listen button can be used.
        initMusic();
        audio();
        pauseMusic();
        initVoice();
        mediaManager = new MediaManager();
        play();
        // Both dialogs are built once and reused. Dismissing readDialog is how a recording ends:
        // its listener flips isRecord back and saves the audio.
        readDialog = DialogUtils.getInstance().timeDlg(this);
        listenDialog = DialogUtils.getInstance().timeDlg2(this);
        readDialog.setOnDismissListener(dialog -> {
            isRecord = !isRecord;
            voiceManager.saveAudio();
        });
    }

    @Override
    protected void initData() {
        // The seek bar and icon start from the current system volume rather than from a stored
        // value.
        volumeNum = audioMngHelper.get100CurrentVolume();
        seekBar.setProgress(volumeNum);
        iv_voice.setImageResource(volumeNum == 0 ? R.drawable.ic_voice_no : R.drawable.ic_voice);

        if (flag == 1) {
            rl_info.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_e1));
            llBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_cf));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //声音大小
            case R.id.iv_voice:
                // For example, with volumeNum at 40, the first tap sets the volume to 0 and the
                // next tap sets it back to 40.
                isVoice = !isVoice;
                iv_voice.setImageResource(isVoice ? R.drawable.ic_voice : R.drawable.ic_voice_no);
                audioMngHelper.setVoice100(isVoice ? volumeNum : 0);
                break;
            //播放、暂停
            case R.id.iv_play:
                // The icon follows the new isPlay value straight away, before the player has
                // acted.
                isPlay = !isPlay;
                ivPlay.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
                // isEnd is set in onEnd and cleared when the next item is prepared. While it is
                // true, this button reloads the current item through play() instead of resuming
                // or pausing the player.
                if (isEnd) {
                    play();
                } else if (isPlay) {
                    mService.play();
                } else {
                    mService.pause();
                }
                break;
            case R.id.iv_last:
                // listPos is kept within 0..size-1. For example, with 3 items and listPos at 2,
                // "next" only shows a toast.
                if (children.size() > 0) {
                    if (listPos > 0) {
                        listPos--;
                        play();
                    } else {
                        ToastUtil.showToast(this, "已是第一首");
                    }
                } else {
                    ToastUtil.showToast(this, "暂无诗词");
                }
                break;
            case R.id.iv_next:
                if (children.size() > 0) {
                    if (listPos < children.size() - 1) {
                        listPos++;
                        play();
                    } else {
                        ToastUtil.showToast(this, "已是最后一首");
                    }
                } else {
                    ToastUtil.showToast(this, "暂无诗词");
                }
                break;
            case R.id.iv_model:
                modelNum++;
                LogUtil.e(modelNum + "");
                modelType = modelNum % 3;
                iv_model.setImageResource(modelType == 0 ? R.drawable.ic_model1 : (modelType == 1 ?
                        R.drawable.ic_model2 : R.drawable.ic_model3));
                ToastUtil.showToast(SongInfoActivity.this, modelType == 0 ? "顺序播放" : (modelType == 1 ?
                        "单曲循环" : "列表循环"));
                break;
            case R.id.tv_speed:
                // The current speed is passed in so the dialog can open with it selected. The
                // chosen text is parsed as a float, so "1.5" becomes a rate of 1.5f and is also
                // stored in speed.
                DialogUtils ds = DialogUtils.getInstance();
                ds.setSpeedNum(speed);
                ds.playSpeedDlg(this, (position, data) -> {
                    tvSpeed.setText(data + "倍速");
                    speed = Float.parseFloat(data);
                    if (mService != null) {
                        mService.setPlayerSpeed(Float.parseFloat(data));
                    }
                });
                break;
        }
    }


    /**
     * isPlay is set before loading so that onPrepared shows the stop icon. Lyrics load even when
     * the URL is empty; in that case nothing is played and the loading dialog is not shown.
     */
    private void play() {
        isPlay = true;
        initLrc();
        if (mService != null && !TextUtils.isEmpty(children.get(listPos).getRadioUrl())) {
            DialogUtils.getInstance().show(this);
            mService.playUrl(true, children.get(listPos).getRadioUrl());
        }
    }

    /**
     * The raw lyric text is logged along with its parsed rows as JSON, then handed to the lyric
     * view. The Kaiti font is loaded from assets again on every call.
     */
    private void initLrc() {
        String lrc = children.get(listPos).lrc;
        LogUtil.e(lrc);
        LogUtil.e(JsonKit.toJson(new DefaultLrcBuilder().getLrcRows(lrc)));
        lvView.initLyricContent(lrc);
        Typeface mFace = Typeface.createFromAsset(CultureApplication.getInstance()
                .getAssets(), "font/Kaiti.ttf");
        lvView.setTypeface(mFace);
    }

    /**
     * No request codes are handled here, so only the base class reacts to responses.
     */
    @Override
    public void OnSuccessData(APIResponse result, Integer requestCode) {
        super.OnSuccessData(result, requestCode);
        switch (requestCode) {

        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, which is why the field is nulled here and
     * onPrepared builds a fresh one.
     */
    public void stopLrcPlay() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 初始化音频
     */
    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    /**
     * True from the moment an item finishes until the next one is prepared.
     */
    private boolean isEnd = false;
    private boolean isPlay;
    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onEnd() {
            // isEnd is set first, so a play-button tap during this gap reloads the item instead of
            // resuming it.
            isEnd = true;
            if (children.size() > 0) {
                stopLrcPlay();
                // For example, with 3 items and listPos at 2: mode 2 wraps to index 0, mode 1
                // replays index 2, and mode 0 stops and shows the play icon.
                switch (modelType) {
                    case 2:
                        if (listPos == children.size() - 1) {
                            listPos = 0;
                            play();
                        } else {
                            listPos++;
                            play();
                        }
                        break;
                    case 1:
                        play();
                        break;
                    case 0:
                        if (listPos == children.size() - 1) {
                            isPlay = false;
                            ivPlay.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
                            if (mService != null && mService.isPlaying()) {
                                mService.pause();
                            }
                        } else {
                            listPos++;
                            play();
                        }
                        break;
                }
            }
        }

        @Override
        public void onPrepared() {
            // A new item is ready: any running lyric timer is replaced, the loading dialog is
            // closed, the icon is refreshed and playback starts.
            isEnd = false;
            if (mService != null) {
                stopLrcPlay();
                mTimer = new Timer();
                mTask = new LrcTask();
                // The first run has no delay, and later runs follow every mPlayerTimerDuration ms
                // on the Timer's own thread.
                mTimer.scheduleAtFixedRate(mTask, 0, mPlayerTimerDuration);
                DialogUtils.getInstance().cancel();
                ivPlay.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
                mService.play();
            }
        }
    };

    /**
     * Runs off the UI thread, so the lyric update is posted with runOnUiThread. The isFinishing
     * check skips updates once the activity is closing.
     */
    class LrcTask extends TimerTask {
        @Override
        public void run() {
            if (mService != null) {
                mService.getCurrentPosition();
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        lvView.updateLyrics(mService.getCurrentPosition(), mService.getDuration());
                    }
                });
            }
        }
    }

    private TimerTask mTask;
    private Timer mTimer;

    /**
     * Sends the standard Android music-service pause command, so another music app that listens
     * for it stops before this player starts.
     */
    private void pauseMusic() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        this.sendBroadcast(intent);
    }

    /**
     * Current playback rate, where 1.0 is normal speed. It is kept so the speed dialog can
     * preselect it.
     */
    private float speed = 1.0f;

    private void audio() {
        // Audio focus requests arrived in API 8, so the request is made only above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            //音频焦点
            if (audioFocusManager != null && audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                @Override
                public void start() {
                    // Regaining focus only logs; playback is not resumed here. Losing focus pauses
                    // the player if it is playing.
                    if (mService != null) {
                        LogUtil.e("play");
                    }
                }

                @Override
                public void pause() {
                    if (mService != null) {
                        if (mService.isPlaying()) {
                            mService.pause();
                            LogUtil.e("pause");
                        }
                    }
                }
            }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                //成功获取焦点后的逻辑
                if (mService != null) {
                    LogUtil.e("requestCode  play");
                }
            }
        }
    }

    /**
     * Path of the latest finished recording, set by the finish callback and played by the listen
     * button.
     */
    private String mRecPath = "";
    private VoiceManager voiceManager;
    private boolean isRecord = false;
    private MediaManager mediaManager;
    private Dialog readDialog;
    private Dialog listenDialog;

    /**
     * 初始化录音对象
     */
    private void initVoice() {
        // Recordings are saved under "/culture/audio", with a limit of 60 passed to the manager.
        voiceManager = new VoiceManager(this, "/culture/audio");
        voiceManager.setLimit(60);
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void finish(String path) {
                // 结束录音
                mRecPath = path;
                // A finished recording restores the read button's opacity and enables listening.
                tv_read.setAlpha(1);
                tv_listen.setEnabled(true);
                Log.e("data", mRecPath);
                if (mRecPath == null) {
                    return;
                }
            }
        });
        voiceManager.setVoiceOnclickListener(new VoiceOnclickListener() {
            @Override
            public void onClick(int id) {
                // This branch handles only the start of a recording. The stop happens when
                // readDialog is dismissed, which flips isRecord back.
                if (id == R.id.tv_read) {
                    isRecord = !isRecord;
                    if (isRecord) {
                        voiceManager.record();
                        if (readDialog != null) {
                            readDialog.show();
                        }
                        DialogUtils.getInstance().beginTimeDlg();
                    }
                } else if (id == R.id.tv_listen) {
                    LogUtil.e(mRecPath);
                    if (mService != null) {
                        mService.pause();
                    }
                    // The listen button stays disabled while the recording plays, so playback
                    // cannot overlap. The main player is paused for the duration and resumed in
                    // the completion callback if isPlay is still true.
                    tv_listen.setEnabled(false);
                    if (listenDialog != null) {
                        listenDialog.show();
                    }
                    DialogUtils.getInstance().beginTimeDlg2();
                    mediaManager.playSound(mRecPath, p -> {
                        mediaManager.release();
                        tv_listen.setEnabled(true);
                        listenDialog.dismiss();
                        if (mService != null && isPlay) {
                            mService.play();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the player, audio focus, recording playback and lyric timer, then dismisses
        // both dialogs so no window outlives the activity.
        super.onDestroy();
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
        if (mediaManager != null) {
            mediaManager.release();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (readDialog != null) {
            readDialog.dismiss();
        }

        if (listenDialog != null) {
            listenDialog.dismiss();
        }
    }
}
