/*
 * Shows a list of learning items passed in through the intent, one item at a time, and plays each
 * item's audio through `MediaUtil`. `playNum` selects the current item. `flag` picks one of two
 * layouts: image plus title, or large title plus content text. The user can record their own
 * reading through `VoiceManager` and play it back through `MediaManager`. The lesson audio is
 * paused while the recording plays and resumed afterwards if `isPlay` is still set. Items are
 * marked answered when the recording dialog closes, and the right title button submits the
 * answered count as the result.
 */
package com.obrenia.culture.tab2;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.GameCommonBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.FrescoUtil;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 认读
 */
public class RecognitionActivity extends BaseActivity {
    @BindView(R.id.sdv_img)
    SimpleDraweeView sdvImg;
    @BindView(R.id.tv_spell)
    MyTextView tv_spell;
    @BindView(R.id.tv_spell2)
    MyTextView tv_spell2;
    @BindView(R.id.tv_info)
    MyTextView tvInfo;
    @BindView(R.id.tv_read)
    MyTextView tvRead;
    @BindView(R.id.tv_listen)
    MyTextView tv_listen;
    @BindView(R.id.ll_01)
    LinearLayout ll_01;
    @BindView(R.id.ll_02)
    LinearLayout ll_02;
    @BindView(R.id.iv_play)
    ImageView iv_play;//播放停止按钮
    /**
     * Loop condition for `MyThread`; `onDestroy` sets it false so the polling loop ends.
     */
    boolean playStatus = true;
    /**
     * Set true in `initMusic`; `MyThread` reads the player position only while it is true.
     */
    Boolean mBound = false;
    private MediaUtil mService;
    AudioFocusManager audioFocusManager = new AudioFocusManager();
    private List<GameCommonBean> list = new ArrayList<>();
    /**
     * Index of the shown item in `list`; the previous and next buttons keep it within 0 to `size -
     * 1`.
     */
    private int playNum = 0;
    /**
     * Whether the user wants lesson audio playing; it drives the play icon and whether audio
     * resumes after listening to a recording.
     */
    private boolean isPlay;
    /**
     * Path of the latest recording, set by the `VoiceCallBack`, and played back when `tv_listen`
     * is tapped.
     */
    private String mRecPath = "";
    private boolean isRecord = false;
    private Dialog readDialog,listenDialog;
    private MediaManager mediaManager;
    /**
     * Read from the "data2" extra; 0 shows `ll_01` with image and title, any other value shows
     * `ll_02` with title and content.
     */
    private int flag=0;
    private VoiceManager voiceManager;
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("拼音认读", "结束学习");
        setImmerseStatusBar(this,true,rl_title);
        flag = getIntent().getIntExtra("data2", 0);
        // The item list must be passed under the "data" extra; later code calls `list.size()` and
        // `list.get()` without a null check.
        list = (List<GameCommonBean>) getIntent().getSerializableExtra("data");
        LogUtil.e(JsonKit.toJson(list));
        initMusic();
        // Audio focus is requested and other music players are asked to pause before any lesson
        // audio starts.
        audio();//抢占焦点
        pauseMusic();
        initVoice();
        mediaManager = new MediaManager();
        readDialog = DialogUtils.getInstance().timeDlg(this);
        listenDialog = DialogUtils.getInstance().timeDlg2(this);
        // Closing the recording dialog flips `isRecord` back from the true set when recording
        // began, marks the current item answered and saves the recorded audio.
        readDialog.setOnDismissListener(dialog -> {
            isRecord = !isRecord;
            list.get(playNum).isAnswer=true;
            voiceManager.saveAudio();
        });
    }

    @Override
    protected void initData() {
        if (list.size()>0){
            // The first item's read id is sent with the game result; on an empty list `id` stays
            // null.
            id = list.get(0).getReadId();
        }
        play();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // With `playNum` at 0 the toast says this is the first item and nothing is played;
            // otherwise the previous item is shown and its audio loaded.
            case R.id.iv_last:
                if (list.size()>0){
                    if (playNum>0){
                        playNum--;
                        play();
                    }else{
                        ToastUtil.showToast(this,"已是第一首");
                    }
                }else{
                    ToastUtil.showToast(this,"暂无诗词");
                }

                break;
            case R.id.iv_next:
                if (list.size()>0){
                    // For example, with 3 items and `playNum` 2 the guard fails and the "last one"
                    // toast is shown instead of advancing.
                    if (playNum<list.size()-1){
                        playNum++;
                        play();
                    }else{
                        ToastUtil.showToast(this,"已是最后一首");
                    }
                }else{
                    ToastUtil.showToast(this,"暂无诗词");
                }
                break;
            case R.id.iv_play://播放暂停事件

                // Toggles play and pause on the same `MediaUtil` without reloading the URL, so
                // playback continues from its current position.
                isPlay = !isPlay;
                iv_play.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);

                if (isPlay) {
                    mService.play();
                } else {
                    mService.pause();
                }
                break;
            case R.id.tv_right:
                // Counts items flagged by the recording dialog's dismiss listener; for example, 2
                // of 3 recorded gives "2学分", and the response comes back with tag 1.
                int answeredNum=0;//作答数量
                for (int i=0;i<list.size();i++){
                   if (list.get(i).isAnswer)answeredNum++;
                }
                WebServiceApi.getInstance().addGameResultRequest(id,"3","3",answeredNum+"学分",String.valueOf(answeredNum),this,this,1);
                // The result is sent even when nothing was answered, but in that case the activity
                // finishes at once without the credit dialog.
                if (answeredNum==0)finish();
                else DialogUtils.getInstance().fastReadDlg("获得\n"+answeredNum+"学分", "", 1, this, new OnClickListener() {
                    @Override
                    public void click(View view, int position) {
                        finish();
                    }
                });
                break;
            default:
                break;
        }

    }

    private void initMusic() {
        // `MediaUtil` is created directly rather than bound, so `mBound` can be set true
        // immediately.
        mService = new MediaUtil();
        mBound = true;
        mService.setOnMediaListener(onMediaListener);//监听播放完成

    }




    private void play() {
        if (list.size()>0){
            isPlay = true;
            // `isPlay` was just set true, so this always shows the stop icon.
            iv_play.setImageResource(isPlay ? R.drawable.ic_stop : R.drawable.ic_play);
            if (flag==0){
                ll_01.setVisibility(View.VISIBLE);
                // A missing image URL is passed as an empty string rather than null.
                FrescoUtil.setImg(this, sdvImg, TextUtils.isEmpty(list.get(playNum).getImage()) ? "" : list.get(playNum).getImage());
                if (!TextUtils.isEmpty(list.get(playNum).getTitle())) {
                    tv_spell.setText(list.get(playNum).getTitle());
                }

            }else{
                ll_02.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(playNum).getTitle())){
                    tv_spell2.setText(list.get(playNum).getTitle());
                    int n = tv_spell2.getText().toString().length();
                    // Text size shrinks with title length: 4 characters give 120, 5 give 110, 6 or
                    // more give 100.
                    tv_spell2.setTextSize(n<5?120:n<6?110:100);
                }
                if (!TextUtils.isEmpty(list.get(playNum).getContent())){
                    tvInfo.setText(list.get(playNum).getContent());
                }

            }

            if (mService != null) {
                // A loading dialog covers the load; `onPrepared` cancels it and starts playback,
                // so nothing plays until preparation finishes.
                DialogUtils.getInstance().show(this);
                mService.playUrl(true, list.get(playNum).getRadioUrl());
            }

        }
    }
    /**
     * 暂停其他应用正在播放的音乐（公用方法）
     */
    private void pauseMusic() {
        Intent intent = new Intent();
        // Sends the stock Android music service pause command to ask other players to stop.
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }
    //监听播放完成
    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onEnd() {
            // Resets the toggle and icon on completion so the next `iv_play` tap starts playback
            // again.
            isPlay = false;
            iv_play.setImageResource(R.drawable.ic_play);
            if (mService != null && mService.isPlaying()) {
                mService.pause();
            }
            LogUtil.e("stop");
        }

        @Override
        public void onPrepared() {
            if (mService != null) {
                DialogUtils.getInstance().cancel();
                mService.play();
            }
        }
    };
    private void audio() {
        // Focus is only requested above API level 7; older devices skip it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        /*
        播放音频之前向系统请求获得焦点
         */
            if (audioFocusManager != null) {
                int requestCode = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {
                    }

                    // Called when another app takes audio focus; lesson audio is paused and the
                    // icon updated only if it was actually playing.
                    @Override
                    public void pause() {
                        //当前有其他应用请求音频焦点，特此暂停播放
                        if (mService != null && mService.isPlaying()) {
                            isPlay = false;
                            iv_play.setImageResource(R.drawable.ic_play);
                            mService.pause();
                        }
                    }
                });
                // A granted request is only logged; playback is started by `play()`, not here.
                if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && mService != null) {
                    LogUtil.e("requestCode  play");
                }
            }
        }
    }
    private void initVoice(){
        voiceManager = new VoiceManager(this,"/culture/audio");
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void finish(String path) {
                // Stores the recording path so the listen button can play it later.
                mRecPath = path;
                Log.e("data", mRecPath);
                if (mRecPath==null){
                }

            }
        });
        voiceManager.setVoiceOnclickListener(new VoiceOnclickListener() {
            @Override
            public void onClick(int viewId) {
                if (viewId==R.id.tv_read){
                    isRecord = !isRecord;
                    // The first tap starts recording and shows the timed dialog; a tap while
                    // `isRecord` is already true only flips it back to false.
                    if (isRecord){
                        voiceManager.record();
                        if (readDialog != null) {
                            readDialog.show();
                        }
                        DialogUtils.getInstance().beginTimeDlg();
                    }
                }else if (viewId==R.id.tv_listen){
                    LogUtil.e(RecognitionActivity.this.mRecPath);
                    // Lesson audio is paused so the recording plays alone, and `tv_listen` stays
                    // disabled until playback ends so a second tap cannot overlap it.
                    mService.pause();
                    if (listenDialog != null) {
                        listenDialog.show();
                    }
                    DialogUtils.getInstance().beginTimeDlg2();
                    tv_listen.setEnabled(false);
                    // The callback runs on normal completion and also when `MediaManager` fails to
                    // load the file, so the button is re-enabled and the dialog closed in both
                    // cases.
                    mediaManager.playSound(RecognitionActivity.this.mRecPath, mediaPlayer -> {
                        mediaManager.release();
                        tv_listen.setEnabled(true);
                        listenDialog.dismiss();
                        if (mService!=null){
                            // Lesson audio resumes only if the user had it playing before
                            // listening.
                            if (isPlay)mService.play();
                        }
                    });
                }
            }
        });
    }

    /**
     * Every 500 ms while `playStatus` holds, reads position and duration from `MediaUtil` and
     * posts them to `mHandler`, skipping rounds where the duration is -1.
     */
    public class MyThread implements Runnable {
        Bundle data = new Bundle();
        int milliseconds = 500;

        @Override
        public void run() {
            while (playStatus) {
                try {
                    if (mBound) {
                        Message message = new Message();
                        data.clear();
                        int position = mService.getCurrentPosition();
                        int all = mService.getDuration();
                        message.what = 0;
                        data.putInt("position", position);
                        data.putInt("all", all);
                        message.setData(data);
                        if (all != -1) {
                            mHandler.sendMessage(message);
                        }
                    }
                    Thread.sleep(milliseconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Thread myThread;
    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int position = msg.getData().getInt("position", 0);
                    int all = msg.getData().getInt("all", 0);
                    if (all > 0) {
                        // Percent of progress rounded up; for example, position 30000 of 120000
                        // gives 25.
                        double value = Math.ceil(position * 100.0 / all);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: stop the poll loop, free the lesson player, give up audio
        // focus, free the recording player, and dismiss both dialogs so their windows are not left
        // attached to a destroyed activity.
        playStatus = false;
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null) {

            audioFocusManager.releaseTheAudioFocus();
        }
        if (mediaManager!=null){
            mediaManager.release();//释放资源
        }
        if (readDialog!=null)readDialog.dismiss();
        if (listenDialog!=null)listenDialog.dismiss();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_recognition;
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        // Tag 1 matches the result request sent from the `tv_right` case; nothing more is done
        // with the response.
        switch (tag){
            case 1:
                break;
        }
    }
}
