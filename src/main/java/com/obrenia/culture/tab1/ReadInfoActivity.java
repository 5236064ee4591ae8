/*
 * Plays a list of recited items passed in through the Intent, one at a time, with a scrolling
 * lyric view and controls for volume, speed and repeat. In study mode it also records the learner
 * and plays the take back. initView reads the list and mode, and sets up the MediaUtil player,
 * audio focus and dialogs; initData applies the colours and starts or previews the first item.
 * play() loads the item at listPos, and OnMediaListener then starts playback and the LrcTask timer
 * on prepare and chooses the next item by modelType on end. Items whose free is "2" are never
 * loaded; the course purchase dialog is shown instead.
 */
package com.obrenia.culture.tab1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.tab2.BuyCourseActivity;
import com.obrenia.culture.tab2.MediaManager;
import com.obrenia.culture.tab2.VoiceCallBack;
import com.obrenia.culture.tab2.VoiceManager;
import com.obrenia.culture.tab2.VoiceOnclickListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.AudioMngHelper;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.culture.view.lrc.impl.DefaultLrcBuilder;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;
import com.zdc.lyricdemo.view.LyricView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReadInfoActivity extends BaseActivity {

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
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_speed)
    MyTextView tvSpeed;
    @BindView(R.id.ll_01)
    LinearLayout ll01;
    @BindView(R.id.tv_speed2)
    MyTextView tvSpeed2;
    @BindView(R.id.tv_read2)
    MyTextView tvRead2;
    @BindView(R.id.tv_listen2)
    MyTextView tvListen2;
    @BindView(R.id.ll_02)
    LinearLayout ll02;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.iv_model)
    ImageView iv_model;

    @BindView(R.id.tv_read)
    MyTextView tv_read;
    @BindView(R.id.tv_listen)
    MyTextView tv_listen;

    @BindView(R.id.lvView)
    LyricView lvView;

    boolean playStatus = true;//播放

    Boolean mBound = false;

    AudioFocusManager audioFocusManager = new AudioFocusManager();

    /**
     * isPlay is the state the user asked for: it drives the play icon and decides whether the
     * lesson resumes after the learner's recording has been played back.
     */
    private boolean isPlay, isVoice = true;

    /**
     * Holds the "id" extra: "1" selects the alternate colours, and showHintDlg parses it as an
     * integer, so it must be a decimal number string.
     */
    private String flag;
    /**
     * 当前分类下列表
     */

    private List<HourBean> children = new ArrayList<>();
    private int tag;//0 全文聆听, 1 诵读学习
    /**
     * Index into children. Navigation keeps it within 0..size-1, and play() and initLrc() index
     * children with it, so it must be in range whenever they run.
     */
    private int listPos = 0;//当前播放

    AudioMngHelper audioMngHelper;// 音频管理工具类
    private Dialog readDialog, listenDialog;
    /**
     * Remembers the last volume the user set, so unmuting can restore it after mute has set the
     * system volume to 0.
     */
    private int volumeNum = 0;//音量范围0-100
    private int modelNum = 0;
    private int modelType = 0;//0，顺序播放，1单曲循环,2列表循环


    /**
     * Kept so that each newly prepared item is switched to the chosen rate.
     */
    private float speed = 1;

    private MediaUtil mService;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);

        // "flag" selects the mode (default 0) and "data2" the starting index (default 0).
        flag = getIntent().getStringExtra("id");
        tag = getIntent().getIntExtra("flag", 0);

        // The "data" extra must hold a non-empty list, because initData calls play() or initLrc(),
        // and both index it at listPos.
        children = (List<HourBean>) getIntent().getSerializableExtra("data");
        listPos = getIntent().getIntExtra("data2", 0);
        LogUtil.e(JsonKit.toJson(children));
        initTitle(tag == 0 ? "全文聆听" : "诵读学习");
        setImmerseStatusBar(this, true, rl_title);
        // tag 0 creates the player at once. tag 1 waits until the explanation dialog is confirmed,
        // so mService stays null until then; that is why the player calls below check for null.
        if (tag == 0) {
            //播放音乐
            initMusic();
            audio();
            // Broadcasts a pause command to other music players, after audio focus has been
            // requested.
            pauseMusic();

        } else {
            showMsg("诵读学习说明", "先听一遍全文，再点击【播放】按钮，听一行，跟读一行，也可根据学习程度随时暂停，随时跟读。", new OnClickListener() {
                @Override
                public void click(View view, int position) {

                    initMusic();
                    audio();
                    pauseMusic();
                    // In study mode initData only shows the lyrics, so the first item starts here,
                    // once the player exists.
                    play();

                }
            });
        }
        // initData reads the current volume through this helper, so it has to be created here.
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
                // The volume changes only when the drag ends. volumeNum is then read back from the
                // helper rather than copied from the progress value.
                audioMngHelper.setVoice100(seekBar.getProgress());
                volumeNum = audioMngHelper.get100CurrentVolume();
                iv_voice.setImageResource(seekBar.getProgress() == 0 ? R.drawable.ic_voice_no : R.drawable.ic_voice);
            }
        });

        readDialog = DialogUtils.getInstance().timeDlg(this);
        listenDialog = DialogUtils.getInstance().timeDlg2(this);

        // Dismissing readDialog is what ends a recording: isRecord flips back and the take is
        // saved. The dialog is only shown from the tv_read handler in initVoice, which is also
        // where voiceManager is created.
        readDialog.setOnDismissListener(di -> {

            isRecord = !isRecord;
            voiceManager.saveAudio();
        });
    }

    @Override
    protected void initData() {
        volumeNum = audioMngHelper.get100CurrentVolume();
        seekBar.setProgress(volumeNum);
        iv_voice.setImageResource(volumeNum == 0 ? R.drawable.ic_voice_no : R.drawable.ic_voice);
        // The repeat-mode button is shown only in listening mode (tag 0).
        iv_model.setVisibility(tag == 0 ? View.VISIBLE : View.GONE);

        // flag.equals needs a non-null "id" extra. In both branches the ll01 row is shown only in
        // study mode.
        if (flag.equals("1")) {
            rl_info.setBackgroundColor(getResources().getColor(R.color.yellow_e3));
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.oragen_d3));
            if (tag == 1) {
                ll01.setVisibility(View.VISIBLE);
            }
        } else {
            if (tag == 1) {
                ll01.setVisibility(View.VISIBLE);
            }
        }


        // The recorder and the playback manager for recordings exist only in study mode; onClick
        // reaches them only through the VoiceManager listener.
        if (tag == 1) {
            initVoice();
            mediaManager =
                    new MediaManager();
        }
        // Listening mode starts the first item right away. Study mode only loads its lyrics until
        // the explanation dialog is confirmed.
        if (tag == 0) {
            play();
        } else {
            initLrc();
        }


    }

    /**
     * Loads the current item's lyric text into lvView and sets the Kaiti font from assets. play()
     * calls it on every change of item.
     */
    private void initLrc() {

        String lrc = children.get(listPos).lrc;
        LogUtil.e(lrc);
        new DefaultLrcBuilder().getLrcRows(lrc);
        lvView.initLyricContent(lrc);
        Typeface typeface = Typeface.createFromAsset(CultureApplication.getInstance().getAssets(), "font/Kaiti.ttf");

        lvView.setTypeface(typeface);
    }

    /**
     * Cancels the lyric timer so that no LrcTask keeps polling the player; it is safe to call when
     * no timer exists.
     */
    public void stopLrcPlay() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Reads an asset as text, drops lines that are blank after trimming and ends each kept line
     * with \r\n; for example "a\n \nb" gives "a\r\nb\r\n". It returns "" on any exception.
     */
    public String getFromAssets(String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                if (line.trim().equals(""))
                    continue;
                result += line + "\r\n";
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_voice:
                isVoice = !isVoice;
                iv_voice.setImageResource(isVoice ? R.drawable.ic_voice : R.drawable.ic_voice_no);
                // Mute sets the system volume to 0 but keeps volumeNum, so with a volume of 40,
                // unmuting restores 40.
                audioMngHelper.setVoice100(isVoice ? volumeNum : 0);
                break;
            case R.id.tv_speed:
                //倍速播放
                DialogUtils dialog = DialogUtils.getInstance();
                dialog.setSpeedNum(speed);
                // The dialog returns a label such as "1.5", which is parsed as a float. The rate
                // is applied to the player now and again by onPrepared for each new item.
                dialog.playSpeedDlg(this, (position, name) -> {
                    tvSpeed.setText(name + "倍速");
                    speed = Float.parseFloat(name);
                    if (mService != null) {
                        mService.setPlayerSpeed(Float.parseFloat(name));
                    }
                });
                break;
            case R.id.iv_model:
                // modelNum counts taps and modelType = modelNum % 3 cycles 0→1→2→0; for example,
                // the third tap gives 3 % 3 = 0.
                modelNum += 1;
                modelType = modelNum % 3;
                //0，顺序播放，1单曲循环,2列表循环
                iv_model.setImageResource(modelType == 0 ? R.drawable.ic_model1 : (modelType == 1 ? R.drawable.ic_model2 : R.drawable.ic_model3));
                ToastUtil.showToast(this, modelType == 0 ? "顺序播放" : (modelType == 1 ? "单曲循环" : "列表循环"));

                break;

            case R.id.iv_play:
                // isPlay flips before anything else, so the icon and the player follow the new
                // state. After an item has ended, play() reloads the item at listPos instead of
                // resuming the finished stream.
                isPlay = !isPlay;
                ivPlay.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
                if (isEnd) {
                    play();
                } else if (mService != null) {
                    if (isPlay) {
                        mService.play();
                    } else {
                        mService.pause();
                    }
                }

                break;

            case R.id.iv_next:
                //下一曲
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
            case R.id.iv_last:

                //上一曲
                if (children.size() > 0) {
                    if (listPos > 0) {
                        listPos = listPos - 1;
                        play();
                    } else {
                        ToastUtil.showToast(this, "已是第一首");

                    }
                } else {
                    ToastUtil.showToast(this, "暂无诗词");

                }

                break;
        }
    }

    private void initMusic() {
        mService = new MediaUtil();
        mBound = true;
        mService.setOnMediaListener(onMediaListener);
    }

    boolean isEnd = false;

    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            isEnd = false;
            if (mService != null) {
                // Only one LrcTask runs: the previous track's timer (next/previous) is cancelled.
                stopLrcPlay();
                mTimer = new Timer();
                mTask = new LrcTask();
                mTimer.scheduleAtFixedRate(mTask, 0, mPlayerTimerDuration);
                // Closes the loading dialog that play() opened before playUrl.
                DialogUtils.getInstance().cancel();
                ivPlay.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
                mService.play();
                mService.setPlayerSpeed(speed);
            }
        }

        @Override
        public void onEnd() {
            // Until the next item is prepared, isEnd makes a play-button press reload the item
            // through play() instead of resuming.
            isEnd = true;
            if (children.size() > 0) {
                stopLrcPlay();
                switch (modelType) {
                    //0，顺序播放，1单曲循环,2列表循环
                    //顺序播放
                    case 0:
                        // In sequential mode the last item stops playback and the button shows
                        // play. Otherwise the next item plays, unless it is locked, in which case
                        // listPos stays and the purchase dialog appears.
                        if (listPos == children.size() - 1) {
                            if (modelType == 0) {
                                isPlay = false;
                                ivPlay.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
                                if (mService != null) {
                                    if (mService.isPlaying()) {
                                        mService.pause();
                                    }
                                }
                            } else {
                                listPos = 0;
                                play();
                            }
                        } else {
                            if (!children.get(listPos + 1).free.equals("2")) {

                                listPos++;
                                play();
                            } else {
                                showHintDlg();
                            }
                        }
                        break;
                    //单曲循环
                    case 1:
                        // Single-item loop: play() reloads the same listPos.
                        play();
                        break;
                    //列表循环
                    case 2:

                        // List loop wraps around; with three items, listPos 2 goes back to 0. A
                        // locked next item shows the purchase dialog instead.
                        if (listPos == children.size() - 1) {
                            listPos = 0;
                            play();
                        } else {
                            if (!children.get(listPos + 1).free.equals("2")) {

                                listPos++;
                                play();
                            } else {
                                showHintDlg();
                            }
                        }

                        break;
                }
            }
        }
    };

    private String mRecPath = "";

    /**
     * Needs listPos in range. For an unlocked item it sets isPlay, reloads the lyrics, shows a
     * loading dialog and starts streaming; playback itself begins in onPrepared. It also sends a
     * study request with biz 1 for the item.
     */
    private void play() {

        if (!children.get(listPos).free.equals("2")) {
            isPlay = true;
            initLrc();
            if (mService != null) {
                DialogUtils.getInstance().show(this);
                mService.playUrl(true, children.get(listPos).getRadioUrl());


            }
            WebServiceApi.getInstance().studyRequest(children.get(listPos).id, this, this, 1);

        } else {
            // A locked item pauses whatever is playing, so the previous audio does not continue
            // behind the purchase dialog.
            if (mService != null) {
                mService.pause();
            }
            showHintDlg();
        }


    }

    private void showHintDlg() {
        // flag 0 names one course and any other number names the other. Confirming opens
        // BuyCourseActivity with the same number.
        int i = Integer.valueOf(flag);
        DialogUtils.getInstance().payCourseDlg("需要开通" + (i == 0 ? "成语接龙" : "韵律识字") + "教\n程才能够继续学习哦", this, (view, position) -> gotoFlagOtherActivity(BuyCourseActivity.class, i));
    }

    private MediaManager mediaManager;

    private VoiceManager voiceManager;

    private void pauseMusic() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    /**
     * Requests audio focus. On focus loss the callback pauses the player and clears isPlay. The
     * start callback only logs, so regaining focus does not resume playback.
     */
    private void audio() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                int requestCode = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {

                    @Override
                    public void start() {
                        if (mService != null) {
                            LogUtil.e("play");
                        }
                    }

                    @Override
                    public void pause() {
                        if (mService != null) {
                            if (mService.isPlaying()) {
                                isPlay = false;
                                mService.pause();
                                LogUtil.e("pause");
                            }
                        }
                    }
                });

                if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    if (mService != null) {
                        LogUtil.e("requestCode  play");

                    }
                }
            }
        }
    }

    private Timer mTimer;
    private TimerTask mTask;

    /**
     * Period in milliseconds between LrcTask runs, used with scheduleAtFixedRate.
     */
    private int mPlayerTimerDuration = 100;

    /**
     * Runs on the Timer's thread and posts the lyric update to the UI thread, skipping it once the
     * activity is finishing.
     */
    class LrcTask extends TimerTask {

        @Override
        public void run() {
            if (mService != null) {
                mService.getCurrentPosition();

                runOnUiThread(() -> {

                    if (!ReadInfoActivity.this.isFinishing()) {
                        long currentPosition = mService.getCurrentPosition();

                        Log.d("----------", "" + currentPosition);
                        lvView.updateLyrics((int) currentPosition, mService.getDuration());
                    }

                });
            }
        }

    }

    private boolean isRecord = false;//是否在录制

    private void initVoice() {
        voiceManager = new VoiceManager(this, "/culture/audio");
        voiceManager.setLimit(60);

        // 设置事件监听
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void finish(String data) {
                // Called when a recording completes. It stores the file path that tv_listen plays
                // and re-enables that button.
                mRecPath = data;
                tv_listen.setEnabled(true);
                Log.e("data", mRecPath);
                if (mRecPath == null) {
                }

            }
        });

        // 设置点击监听
        voiceManager.setVoiceOnclickListener(new VoiceOnclickListener() {
            @Override
            public void onClick(int id) {
                // tv_read toggles isRecord. Starting records and shows readDialog with its timer;
                // stopping happens through readDialog's dismiss listener, which flips the flag
                // back and saves the take.
                if (id == R.id.tv_read) {
                    isRecord = !isRecord;
                    if (isRecord) {

                        voiceManager.record();
                        if (readDialog != null) {
                            readDialog.show();
                        }
                        DialogUtils.getInstance().beginTimeDlg();
                    }
                    return;
                } else if (id == R.id.tv_listen) {
                    LogUtil.e(mRecPath);
                    if (mService != null) {
                        mService.pause();
                    }
                    tv_listen.setEnabled(false);
                    if (listenDialog != null) {
                        listenDialog.show();
                    }
                    DialogUtils.getInstance().beginTimeDlg2();
                    mediaManager.playSound(mRecPath, mMediaPlayer -> {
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
        super.onDestroy();
        playStatus = false;
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null)
            audioFocusManager.releaseTheAudioFocus();
        if (mediaManager != null)
            mediaManager.release();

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

    @Override
    public void OnSuccessData(APIResponse lmResultModel, Integer biz) {
        super.OnSuccessData(lmResultModel, biz);
        switch (biz) {
            case 1:
                break;

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_read_info;
    }


}
