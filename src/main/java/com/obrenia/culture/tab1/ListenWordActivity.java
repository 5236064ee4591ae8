/*
 * Runs a listening quiz whose questions arrive as the "data" extra; "flag" 0 or 1 picks the
 * titles, the intro clip and the game code sent with the result. The intro dialog's button starts
 * everything: it plays a bundled title clip and starts a one-second timer, and the end of that
 * clip plays the first question's audio. Picking an option marks it, then either resets it for a
 * retry or moves on. After the last question, gameOver stops the timer and audio, uploads the time
 * and score, and offers a restart or exit. Every step shares the num, rightNum and time fields.
 */
package com.obrenia.culture.tab1;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.AnswerBean;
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
import com.obrenia.helper.util.DataUtil;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 听音辩词
 */

public class ListenWordActivity extends BaseActivity {

    @BindView(R.id.tv_top)
    MyTextView tvTop;
    @BindView(R.id.tv_options1)
    MyTextView tvA1;
    @BindView(R.id.tv_options2)
    MyTextView tvA2;
    @BindView(R.id.tv_options3)
    MyTextView tvA3;
    @BindView(R.id.tv_options4)
    MyTextView tvA4;
    @BindView(R.id.iv_explain)
    ImageView ivExplain;
    @BindView(R.id.tv_next)
    ImageView tvNext;
    /**
     * num indexes the current question in list; rightNum counts questions answered correctly; flag
     * 1 also shows each question's title in tvTop.
     */
    private int num = 0, rightNum = 0, flag;

    private MediaUtil mService;
    /**
     * One AnswerBean per incoming GameCommonBean, in the same order, built in initData; choose
     * holds the option text picked last.
     */
    private List<AnswerBean> list = new ArrayList<>();
    private List<GameCommonBean> gameList = new ArrayList<>();
    AudioFocusManager audioFocusManager = new AudioFocusManager();
    private Handler handler = new Handler();
    /**
     * Elapsed seconds, raised once per tick of runnable while a round is running.
     */
    private int time = 0;
    /**
     * Set just before the title clip plays, so that the end of that clip starts the current
     * question's audio exactly once.
     */
    private boolean first = false;
    /**
     * The readId of the first question, sent as the record id when the result is uploaded.
     */
    private String id;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_listen_word;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        flag = getIntent().getIntExtra("flag", 0);
        gameList = (List<GameCommonBean>) getIntent().getSerializableExtra("data");
        LogUtil.e(JsonKit.toJson(gameList));
        initTitle(flag == 0 ? "听音辩词" : "学以致用", R.drawable.bg_yxsm);
        setImmerseStatusBar(this, false, rl_title);
        // The player and its listener must exist before any call to play or playTitle, since both
        // skip silently while mService is null.
        initMusic();
        audio();
        pauseMusic();
        // Runs when the intro dialog is dismissed. It starts the round at question 0 and resets
        // the timer before posting its first tick.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void click(View v, int position) {
                first = true;
                num = 0;
                playTitle();
                time = 0;
                handler.postDelayed(runnable, 1000);

            }
        };
        if (flag == 0) {
            showMsg("听音辩词游戏说明", "选择错误显示红色，选择正确显示绿色并自动跳转下一题", listener);
        } else {
            showMsg("学以致用游戏说明", "选择错误显示红色，选择正确显示绿色并自动跳转下一题", listener);
        }
    }

    @Override
    protected void initData() {
        if (gameList.size() > 0) {
            // Only the first question's readId is kept, so one result is uploaded per round, not
            // one per question.
            id = gameList.get(0).getReadId();
        }
        for (int i = 0; i < gameList.size(); i++) {
            GameCommonBean readBean = gameList.get(i);
            AnswerBean bean = new AnswerBean();
            bean.answer = readBean.getAnswer();
            bean.readId = readBean.getReadId();
            bean.itemId = readBean.getItemId();
            bean.radioUrl = readBean.getRadioUrl();
            if (flag == 1)
                bean.name = readBean.getTitle();

            // content is a comma-separated option list; only the first four pieces are used. For
            // "a,b,c" the fourth option stays unset, and its view then shows no text, so clicks on
            // it are ignored.
            if (!TextUtils.isEmpty(readBean.getContent())) {
                String[] options = readBean.getContent().split(",");
                if (options.length > 0)
                    bean.answerA = options[0];
                if (options.length > 1)
                    bean.answerB = options[1];
                if (options.length > 2)
                    bean.answerC = options[2];
                if (options.length > 3)
                    bean.answerD = options[3];
            }
            list.add(bean);
        }

        // Shows the first question without playing it; its audio waits for the title clip to end.
        if (list.size() > num) {
            initAnswerInfo(num);
        }
    }

    @OnClick({R.id.tv_options1, R.id.tv_options2, R.id.tv_options3, R.id.tv_options4, R.id.tv_next, R.id.iv_explain, R.id.iv_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_options1:
                // An option with empty text is never judged, so questions with fewer than four
                // options can't pick a blank slot.
                if (!TextUtils.isEmpty(tvA1.getText().toString()))
                    setResult(tvA1, tvA1.getText().toString());
                break;
            case R.id.tv_options2:
                if (!TextUtils.isEmpty(tvA2.getText().toString()))
                    setResult(tvA2, tvA2.getText().toString());
                break;
            case R.id.tv_options3:
                if (!TextUtils.isEmpty(tvA3.getText().toString()))
                    setResult(tvA3, tvA3.getText().toString());
                break;
            case R.id.tv_options4:
                if (!TextUtils.isEmpty(tvA4.getText().toString()))
                    setResult(tvA4, tvA4.getText().toString());
                break;
            case R.id.tv_next:
                // Skipping moves on without touching rightNum, so a skipped question counts as
                // wrong in the final rate.
                if (num < list.size() - 1) {
                    num++;
                    initAnswer();
                } else {
                    ToastUtil.showToast(this, "答题完毕");
                    tvNext.setEnabled(false);
                    // tvNext stays disabled until the player picks "again" in the result dialog.
                    gameOver();
                }
                break;
            case R.id.iv_explain:
                play();
                break;
            case R.id.iv_right:
                if (flag == 0)
                    showMsg("听音辩词游戏说明", "回答错误会直接红色提示，回答正确自动跳转到下一个", null);
                else
                    showMsg("学以致用游戏说明", "回答错误会直接红色提示，回答正确自动跳转到下一个", null);
                break;
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable posts itself again before counting, so it ticks once a second until
            // removeCallbacks is called in gameOver or onDestroy.
            handler.postDelayed(this, 1000);
            ++time;
        }
    };

    @Override
    public void OnSuccessData(APIResponse response, Integer type) {
        // The switch has no cases, so every response, including the upload with type 1 from
        // resultHttp, is handled only by the superclass.
        super.OnSuccessData(response, type);
        switch (type) {

        }
    }


    private void initAnswer() {
        if (list.size() > num) {
            initAnswerInfo(num);
            play();
        }
    }

    /**
     * Resets all four options to the unanswered look and enables them again. It runs for each new
     * question and after a wrong pick, so the same question can be retried.
     */
    private void initAnswerInfo(int index) {
        if (flag == 1) {
            tvTop.setText(list.get(index).name);
            tvTop.setTextColor(getResources().getColor(R.color.blue_39));
        }
        tvA1.setText(list.get(index).getAnswerA());
        tvA2.setText(list.get(index).getAnswerB());
        tvA3.setText(list.get(index).getAnswerC());
        tvA4.setText(list.get(index).getAnswerD());

        tvA1.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        tvA2.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        tvA3.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        tvA4.setTextColor(ContextCompat.getColor(this, R.color.black_33));


        tvA1.setBackgroundResource(R.drawable.bg_options);
        tvA2.setBackgroundResource(R.drawable.bg_options);
        tvA3.setBackgroundResource(R.drawable.bg_options);
        tvA4.setBackgroundResource(R.drawable.bg_options);
        tvA1.setEnabled(true);
        tvA2.setEnabled(true);
        tvA3.setEnabled(true);
        tvA4.setEnabled(true);
    }


    private void setResult(TextView tvA, String answer) {
        // Options are disabled first, so taps during the 1.5 s red display or the move to the next
        // question can't be judged twice.
        tvA1.setEnabled(false);
        tvA2.setEnabled(false);
        tvA3.setEnabled(false);
        tvA4.setEnabled(false);
        list.get(num).choose = answer;
        tvA.setBackgroundResource(list.get(num).getAnswer().equals(answer) ? R.drawable.bg_options_right : R.drawable.bg_options_err);
        tvA.setTextColor(ContextCompat.getColor(this, R.color.white));
        if (!list.get(num).getAnswer().equals(answer)) {
            // A wrong pick doesn't advance. After 1500 ms the current question is redrawn,
            // clearing the red mark so the player can try again.
            new Handler().postDelayed(() -> initAnswerInfo(num), 1500);
        } else {
            // rightNum rises only on a correct pick, and a correct pick always leaves the
            // question. So each question adds at most one, whatever the number of wrong tries
            // before it.
            ++rightNum;
            if (num < list.size() - 1) {
                ++num;
                initAnswer();
            } else if (num == list.size() - 1) {
                gameOver();
            }
        }
    }

    /**
     * 游戏结束
     */
    private void gameOver() {
        handler.removeCallbacks(runnable);
        // time is split into hours, minutes and seconds, each two digits. For 125 s this gives
        // minute "02" and second "05". Only minute and second go into the uploaded text, so 3725 s
        // is reported as "02:05".
        String hour = new DecimalFormat("00")
                .format(time / 3600);
        String minute = new DecimalFormat("00")
                .format(time % 3600 / 60);
        String second = new DecimalFormat("00")
                .format(time % 60);
        mService.pause();
        // Rate = rightNum / question count, scaled to a whole percent. For example, 3 of 4 gives
        // 0.75, which becomes 75, and 4 of 7 gives 0.57, which becomes 57.
        int result = (int) Math.round(Double.parseDouble(DataUtil.TimeFormat(rightNum / (double) list.size())) * 100);
        // The first argument is the readable summary, for example 耗时02:05分,正确率75%. The second is
        // the bare percentage, "75".
        resultHttp("耗时" + minute + ":" + second + "分,正确率" + result + "%", String.valueOf(result));
        DialogUtils.getInstance().elapsedTimeDlg(result + "%", "正确率", 0, this, new OnClickListener() {
            @Override
            public void click(View view, int position) {
                // "Again" clears every choice and both counters, then reloads and plays question 0
                // and restarts the timer from zero. Any other button closes the activity.
                if (view.getId() == R.id.tv_again) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).choose = "";
                    }
                    num = 0;
                    rightNum = 0;
                    initAnswer();
                    time = 0;
                    handler.postDelayed(runnable, 1000);
                    tvNext.setEnabled(true);
                } else finish();
            }
        });
    }

    private void playTitle() {
        if (list.size() > 0 && mService != null) {
            // The title clip plays only when the current question has an audio URL, so the
            // follow-up question audio started in onEnd has something to play.
            if (!TextUtils.isEmpty(list.get(num).radioUrl)) {
                // A loading dialog is shown before playback; onPrepared cancels it once the player
                // is ready.
                DialogUtils.getInstance().show(this);
                try {
                    if (flag == 0)
                        mService.playUrl2(true, getAssets().openFd("title.mp3"));
                    else
                        mService.playUrl2(true, getAssets().openFd("title2.mp3"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replays the current question's audio. It is used for a new question, for the explain button
     * and after the title clip.
     */
    private void play() {
        if (list.size() > 0 && mService != null) {
            if (!TextUtils.isEmpty(list.get(num).radioUrl)) {
                DialogUtils.getInstance().show(this);
                mService.playUrl(true, list.get(num).radioUrl);
            }
        }
    }

    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            if (mService != null) {
                DialogUtils.getInstance().cancel();
                mService.play();
            }
        }

        @Override
        public void onEnd() {
            // Clearing first here makes only the title clip chain into the question audio; later
            // clips just end.
            if (first) {
                play();
                first = false;
            }
            System.out.println("--------------------------------------------");
            if (mService != null && mService.isPlaying()) {
                mService.pause();
            }
        }
    };

    /**
     * 初始化音频
     */
    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    /**
     * 通知系统来暂停，播放音频
     */
    private void pauseMusic() {
        // Broadcasts the standard music-service pause command, so other players stop before the
        // quiz audio starts.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    private void audio() {
        // Audio focus is requested only above API level 7. Losing focus pauses the quiz audio if
        // it is playing; regaining it only logs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                int requestCode = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {

                        if (null != mService) {
                            LogUtil.e("play");
                        }
                    }

                    @Override
                    public void pause() {
                        if (null != mService) {
                            if (mService.isPlaying()) {
                                mService.pause();
                                LogUtil.e("pause");
                            }
                        }
                    }
                });
                if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    if (null != mService) {
                        LogUtil.e("requestCode  play");
                    }
                }
            }
        }
    }

    /**
     * 上传结果
     *
     * @param result
     */
    private void resultHttp(String result, String mark) {
        // The third argument is "6" when flag is 0 and "8" otherwise; this activity is passed as
        // both callbacks, with request type 1.
        WebServiceApi.getInstance().addGameResultRequest(id, "1", flag == 0 ? "6" : "8", result, mark, this, this, 1);
    }

    @Override
    public void onDestroy() {
        // The player, audio focus and timer are released before super.onDestroy, so no tick or
        // clip outlives the activity.
        if (mService != null)
            mService.onDestroy();
        if (audioFocusManager != null)
            audioFocusManager.releaseTheAudioFocus();
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
