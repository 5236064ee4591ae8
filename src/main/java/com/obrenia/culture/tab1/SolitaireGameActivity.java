/*
 * Runs a spoken chain game over a list of GameCommonBean items passed in the intent. Items whose
 * empty flag is "0" are played as audio through MediaUtil, and items flagged "1" are blanks the
 * child answers by voice through the iFlytek SpeechRecognizer. The shared index pos drives the
 * game: play() acts on the item at pos, the media end listener and printResult each move it on,
 * and answerEnd scores the round once it passes the last item. Nothing starts until the
 * instruction dialog is confirmed; its handler runs the countdown and creates the player, which
 * exists well before the countdown's end first calls play().
 */
package com.obrenia.culture.tab1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.GameCommonBean;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.GridSpacingItemDecoration;
import com.obrenia.culture.utils.JsonParser;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.utils.Util;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DataUtil;
import com.obrenia.helper.util.DrawableUtil;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接龙游戏
 */
public class SolitaireGameActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SolitaireGameAdapter adapter;
    /**
     * Game id read from the intent; it is sent with the score and built into the share link.
     */
    private String id;
    /**
     * Replaced by the intent's list in initView and shared with the adapter, so flag changes made
     * here show once notifyDataSetChanged runs.
     */
    private List<GameCommonBean> list = new ArrayList<>();
    /**
     * Ranges from 0 to list.size(); it equals list.size() after the last item, when that item is
     * audio and its playback has ended.
     */
    private int pos = 0;// 记录正在答题位置 才有权限答题

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_solitaire_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        id = getIntent().getStringExtra("id");
        // The caller must put a non-null list under "data", because the adapter, the blank count
        // and every lookup by pos use it directly.
        list = (List<GameCommonBean>) getIntent().getSerializableExtra("data");
        initTitle("接龙游戏","游戏说明");
        setImmerseStatusBar(this, false, rl_title);
        setGridLayoutManager(recyclerView, 2, true);
        adapter = new SolitaireGameAdapter(this,R.layout.item_solitaire_game, list);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        recyclerView.setAdapter(adapter);
        // A tap restarts listening only on the current blank. For example, with pos 3, tapping
        // item 3 retries when it is a blank, while taps on any other item or on an audio item do
        // nothing.
        adapter.setClickListener((int position, View view)->{
            if(list.get(position).getEmpty().equals("1")&&position==pos){
                setParam();
                mIat.startListening(mRecognizerListener);
            }
        });
        // count becomes the denominator in answerEnd, so it must hold the number of blanks; it is
        // counted once here and never reset.
        for (GameCommonBean bean:list){
            if(bean.getEmpty().equals("1")){
                count++; // 记录要填写的总份数
            }
        }
        // The init listener only logs a failure, and startListening is still called later either
        // way.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        readDialog = DialogUtils.getInstance().timeDlg(this);
        // Confirming starts the 4 second countdown, then creates the player, requests audio focus
        // and asks other players to pause, all before the countdown's end calls play().
        showMsg("接龙游戏说明", "进入游戏后显示内容为自动朗读，空白处需要小朋友录音输入答案，再次点击屏幕继续，直至完成所有接龙。", new OnClickListener() {
            @Override
            public void click(View v, int position) {
                showCountDownDlg();
                initMusic();
                audio();
                pauseMusic();
            }
        });
    }

    /**
     * 倒计时
     */
    public void showCountDownDlg() {
        countDownDlg = new Dialog(this, R.style.MyDialogStyle);
        Window window = countDownDlg.getWindow();
        countDownDlg.setContentView(R.layout.dlg_countdown);
        countDownDlg.setCanceledOnTouchOutside(false);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        countDownDlg.show();
        sdv = window.findViewById(R.id.sdv);
        // 定义倒计时类，两个参数分别为：总时间，间隔时间
        CountDownTimer timer = new CountDownTimer(4 * 1000, 1000) {
            // 参数：剩余时间
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated, so 2500 ms gives 2.
                long value = millisUntilFinished / 1000;
                // Only 3 and 2 have their own image branch; every other value shows the ic_1
                // image.
                if (value == 3) {
                    sdv.setImageResource(DrawableUtil.getResId(SolitaireGameActivity.this, "ic_" + 3, "drawable"));
                } else if (value == 2) {
                    sdv.setImageResource(DrawableUtil.getResId(SolitaireGameActivity.this, "ic_" + 2, "drawable"));
                } else {
                    sdv.setImageResource(DrawableUtil.getResId(SolitaireGameActivity.this, "ic_" + 1, "drawable"));
                }
            }

            @Override
            public void onFinish() {
                // If the activity is finishing, play() is skipped so no playback or recognition
                // starts after it closes.
                if (countDownDlg != null && !isFinishing()) {
                    countDownDlg.dismiss();
                    play();// 倒计时完成播放
                }
            }
        };
        timer.start();
    }

    private SimpleDraweeView sdv;
    /**
     * Set by the choice made in the share dialog before sendWx reads it; as an int field it starts
     * at 0.
     */
    private int shareScene;
    private Dialog countDownDlg; //倒计时 dialog

    @OnClick({R.id.tv_right, R.id.iv_see, R.id.iv_listen})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                showMsg("接龙游戏说明", "进入游戏后显示内容为自动朗读，空白处需要小朋友录音输入答案，再次点击屏幕继续，直至完成所有接龙。", null);
                break;
            case R.id.iv_see: // 查看记录
                gotoOtherActivity(RecordActivity.class);
                break;
            case R.id.iv_listen: // 再次收听
                // Replay clears every item's answered and wrong flags and the right count, so the
                // adapter redraws all blanks as unanswered and scoring restarts from item 0 with
                // the same count.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isErr = false;
                    list.get(i).isAnswer = false;
                }
                pos = 0;
                rightNum = 0; // 记录答对的题目 算正确率使用
                adapter.notifyDataSetChanged();
                play();// 播放当前pos 位置接龙的音频
                break;
        }
    }
    /**
     * Created in initMusic, so it is null until the instruction dialog is confirmed; that is why
     * each use checks for null.
     */
    private MediaUtil mService;
    /**
     * 开始播放
     */
    private void play(){
        // Audio items are only handed to the player here: onPrepared starts playback and onEnd
        // moves pos on. A blank skips playback, highlights itself in the adapter and starts
        // listening.
        if(list.get(pos).getEmpty().equals("0")){ // 为0时直接播放就好了
            if (mService != null) {
                mService.playUrl(true, list.get(pos).getRadioUrl());
            }
        }else { // 不为0时需要录音识别
            adapter.setAnswerNum(pos); // 回调 adapter 给当前位置
            setParam(); // 每次重新设置参数
            mIat.startListening(mRecognizerListener);
        }

    }
    /**
     * 音频焦点管理
     */
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    /**
     * 初始化音频
     */
    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    /**
     * 暂停其他音乐播放
     */
    private void pauseMusic() {
        // Sends the music-service pause command broadcast so players listening for it stop before
        // the game's own audio begins.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    /**
     * 请求音频焦点
     */
    private void audio() {
        // Focus is requested only above API level 7 (ECLAIR_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (null != audioFocusManager) {
                // On focus loss the listener pauses the player if it is playing. Regaining focus
                // only logs, so playback is not resumed from here.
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
                            if (mService.isPlaying()) { // 播放中暂停了
                                mService.pause(); // 由播放切换到暂停状态
                                LogUtil.e("pause");
                            }
                        }
                    }
                });
                // A granted request only logs; the first playback is started by the countdown.
                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestCode) {// 请求获取焦点
                    if (mService != null) {
                        LogUtil.e("requestCode  play");
                    }
                }
            }
        }
    }

    private int count = 0; // 要识别的总份数
    // 播放结束监听
    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onEnd() {
            // Runs after an audio item finishes. pos moves to the next item, which is then played
            // or listened for; past the end the game is scored. Example with 3 items where the
            // last is audio: when it ends, pos becomes 3, fails the bound check and answerEnd
            // runs.
            if (list.size()>0){
                pos++;// 当前播放完毕pos加一
                if(pos<=list.size()-1){ // 小于数组长度时
                    if(list.get(pos).getEmpty().equals("0")){ // 为0时直接播放就好了
                        play();// 播放当前pos 位置接龙的音频
                    }else { // 不为0时需要录音识别
                        adapter.setAnswerNum(pos); // 回调 adapter 给当前位置
                        // Stops any playback still marked as playing before recording starts.
                        if (mService != null&&mService.isPlaying()) { // 播放中暂停了
                            mService.pause(); // 由播放切换到暂停状态
                        }
                        setParam(); // 每次重新设置参数
                        mIat.startListening(mRecognizerListener);
                    }
                }else {
                    answerEnd(); // 答题结束，计算正确率
                }
            }
        }

        @Override
        public void onPrepared() {
            if (mService != null) {
                // Playback starts only once the track is prepared; the shared DialogUtils dialog
                // is cancelled first.
                DialogUtils.getInstance().cancel();
                mService.play();
            }
        }
    };

    /**
     * 初始化监听器
     */
    private InitListener mInitListener = code -> {
        Log.e("data", "SpeechRecognizer init() code = " + code);
        if (code != ErrorCode.SUCCESS) {
            LogUtil.e("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    };

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * Called before every startListening so that each blank, including retries, uses the same
     * settings.
     */
    private void setParam() {
        // 清空语法和业务参数
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        mIat.setParameter(SpeechConstant.SUBJECT, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置前端点静音超时，单位ms
        mIat.setParameter("vad_bos", "5000");
        // 设置语音后端点：后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    /**
     * 讯飞语音听写
     */
    private SpeechRecognizer mIat;
    private StringBuffer buffer = new StringBuffer();
    private boolean cyclic = false;
    // 本轮识别是否已有结果
    boolean isSpeak = false;
    //听写监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        /**
         * 开始录音说话目前状态
         */
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            if (readDialog != null) {
                // Shows the recording hint and starts the DialogUtils timing dialog while the
                // child speaks.
                readDialog.show();
            }
            DialogUtils.getInstance().beginTimeDlg();
        }

        /**
         * 识别出错
         */
        @Override
        public void onError(SpeechError error) {
            // An error drops any partial text so the next attempt starts empty. pos is not moved,
            // so the child retries by tapping the current blank.
            mIatResults.clear();
            ToastUtil.showToast(SolitaireGameActivity.this, error.getPlainDescription(true));
        }

        /**
         * 结束说话状态
         */
        @Override
        public void onEndOfSpeech() {
            if (readDialog != null) {
                readDialog.dismiss();
            }
            LogUtil.e("onEndOfSpeechonEndOfSpeech");
        }

        //获取返回的结果
        @Override
        public void onResult(RecognizerResult textResult, boolean isLast) {
            // s is only used to detect an empty final result; printResult parses the text again
            // for judging.
            String s = JsonParser.parseIatResult(textResult.getResultString());
            LogUtil.e("onResult" + s + " " + isLast);
            // Non-final results are only collected. The final callback judges the whole answer,
            // or shows a retry hint when nothing was said at all.
            if (isLast == false) {
                isSpeak = true;
                printResult(textResult, false);
            } else {
                // For example, no partial results and an empty final text give the retry hint.
                // Partials followed by an empty final text still go to printResult, which joins
                // the partials.
                if ((s == null || s.length() == 0) && isSpeak == false) {
                    showMsg("提示", "没有检测到您说话，请点击绿色输入框重试", null);
                } else {
                    printResult(textResult, true);
                }
                // Reset after every final callback so the next blank starts its own check.
                isSpeak = false;
            }
            if (readDialog != null) {
                readDialog.dismiss();
            }
            LogUtil.e("onResult" + textResult + " " + isLast);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            LogUtil.e("onEvent" + eventType);
        }
    };
    /**
     * 录音提示 dialog
     */
    private Dialog readDialog;

    /**
     * 记录答对的题目 算答对率使用
     */
    private int rightNum;

    /**
     * Collects the session's texts by "sn"; once the last one is in, judges them together and
     * clears them for the next blank.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            // If the JSON cannot be read, sn stays null and the text is stored under the null key,
            // which HashMap permits.
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);
        // Non-final parts stop here; only the final part joins and judges the answer.
        if (!isLast) {
            return;
        }

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // Cleared before judging so the next blank starts with no leftover text.
        mIatResults.clear();
        String result = resultBuffer.toString();
        LogUtil.e(result);
        LogUtil.e(pos+"");
        // An empty joined text leaves pos and the flags unchanged, so the child taps the blank to
        // try again.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast(SolitaireGameActivity.this, "语音文字未识别");
        } else {
            list.get(pos).isAnswer = true;
            // The answer counts as right when the recognized text contains the item's content
            // anywhere, so extra words around the answer are still accepted.
            if(result.contains(list.get(pos).getContent())){ // 正确答案
                list.get(pos).isErr = false;
                adapter.notifyDataSetChanged();
                rightNum++;// 记录答对的题目 算答对率使用
                LogUtil.e("pos----"+pos+"  "+(list.size()-1));
                // Right and wrong answers advance in the same way and differ only in rightNum and
                // isErr; after the last item, answerEnd scores the round.
                if(pos<list.size()-1){
                    pos++;
                    play();
                }else {
                    answerEnd(); // 答题结束，计算正确率
                }
            }else {// 错误答案
                list.get(pos).isErr = true;
                adapter.notifyDataSetChanged();
                if(pos<list.size()-1){
                    pos++;
                    play();
                }else {
                    answerEnd(); // 答题结束，计算正确率
                }
            }

        }

    }

    /**
     * 答题结束，计算并提交正确率
     */
    private void answerEnd() {

        // 算答对率
        int percent = (int) Math.round(Double.parseDouble(DataUtil.TimeFormat(rightNum / Double.valueOf(count))) * 100);
        // percent is rightNum / count passed through DataUtil.TimeFormat, parsed back, multiplied
        // by 100 and rounded. With 3 of 4 blanks right the ratio is 0.75, giving 75 if the
        // formatted value keeps those digits. The same percent is sent to the server and shown in
        // the dialog.
        resultHttp("正确率" + percent + "%", String.valueOf(percent));
        // The result dialog reports the clicked view: again restarts the round, exit opens the
        // share dialog, and any other view finishes the activity.
        DialogUtils.getInstance().elapsedTimeDlg(percent + "%", "正确率", 1, SolitaireGameActivity.this, new OnClickListener() {
            @Override
            public void click(View v, int index) {
                // Same reset as the replay button, followed by play from item 0.
                if (v.getId() == R.id.tv_again) { // 再来一局
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isErr = false;
                        list.get(i).isAnswer = false;
                    }
                    pos = 0;
                    rightNum = 0; // 记录答对的题目 算正确率使用
                    adapter.notifyDataSetChanged();
                    play();// 播放当前pos 位置接龙的音频
                } else if (v.getId() == R.id.tv_exit) { // 退出
                    DialogUtils.getInstance().showShareDlg(SolitaireGameActivity.this, ((shareView, position) -> {
                        // Position 0 sets the chat scene and position 1 the timeline. Any other
                        // position keeps the previous scene.
                        if (position == 0) {//微信好友
                            shareScene = SendMessageToWX.Req.WXSceneSession;
                        } else if (position == 1) {
                            shareScene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        // The share link combines the game id with the userId stored in
                        // SharedPreferences.
                        String url = "http://www.culture-app.example/userApi/api/common/play/" + id + "/" + SharedPreferencesUtils.getInstance().getString("userId");
                        sendWx(url);//微信分享
                    }));
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 提交 正确率 记录
     */
    private void resultHttp(String content, String result) {
        // Sends the game id, the two fixed codes, the score text and the percent through
        // WebServiceApi, passing the activity for both of its activity arguments.
        WebServiceApi.getInstance().addGameResultRequest(id, "1", "4", content, result, this, this, 1);
    }

    /**
     * 分享到微信
     */
    private void sendWx(String url) {
        String APPID = "YOUR_WX_APP_ID";//APP_ID是自己在微信开放平台，注册的应用的id
        // A new API object is created and registered on every share.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, APPID, true);
        iwxapi.registerApp(APPID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);//msg对象用来描述要发送的内容的，该对象需要传递一个WXMediaMessage.IMediaObject，它是一个接口来的
        msg.title = "汉文化";//标题
        msg.description = "快来和我一起加入汉文化吧";//描述
        // 设置缩略图
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
        req.message = msg;
        // The scene comes from the choice made in the share dialog.
        req.scene = shareScene;// 分享的场景
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, for example "webpage" followed by
        // the millis; a null type gives just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which restarts playback only for an audio item.
        if (mService != null) {
            mService.pause();
        }
    }

    @Override
    public void onResume() {
        // The bound check covers pos reaching list.size() after the last audio item ends. While a
        // blank is current, nothing is restarted.
        super.onResume();
        // Back in the foreground, the item being read out goes on, so its end moves the game on.
        if (mService != null && pos < list.size() && list.get(pos).getEmpty().equals("0")) {
            mService.play();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, the audio focus and the recognizer, and dismisses both dialogs so
        // none outlives the activity.
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
        if (countDownDlg != null) {
            countDownDlg.dismiss();
            countDownDlg = null;
        }
        if (readDialog != null) {
            readDialog.dismiss();
        }
    }
}
