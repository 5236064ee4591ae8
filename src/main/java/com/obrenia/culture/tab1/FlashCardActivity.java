/*
 * Runs a flash-card reading game: each card's text is shown for two seconds and then hidden, and
 * the player says it aloud through the iFlytek SpeechRecognizer. Recognizer callbacks feed
 * printResult, which joins the partial texts in mIatResults and judges them against the card at
 * pos. A correct answer advances pos, and a wrong one marks the card and shows it again. After the
 * last card is answered correctly, the elapsed time and accuracy are sent to the server and shown
 * in a dialog that offers a restart. The list, pos and time fields are shared by the handlers,
 * listeners and dialog callbacks.
 */
package com.obrenia.culture.tab1;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.FucUtil;
import com.obrenia.culture.utils.JsonParser;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DataUtil;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashCardActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    MyTextView tv_content;


    @BindView(R.id.iv_error)
    ImageView iv_error;


    @BindView(R.id.tv_record)
    MyTextView tv_record;


    /**
     * Cards from the intent extra "data", with pos as the index of the current card. A card's
     * isSecondAnswer flag is set once it has been answered wrong and is only cleared by a restart.
     */
    private List<GameCommonBean> list = new ArrayList<>();
    private int pos = 0;
    /**
     * Posts the runnable that hides the shown card after its display time.
     */
    private Handler handler = new Handler();

    private Handler timeHandler = new Handler();

    /**
     * Seconds since the game started, counted by timeRunnable and read once the last card is
     * answered.
     */
    private int time = 0;

    /**
     * readId of the first card, sent with the game result in resultHttp.
     */
    private String id;

    /**
     * Hides the card and the error icon, and sets the recognizer parameters unless the current
     * card has already been marked wrong.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tv_content.setVisibility(View.GONE);
            iv_error.setVisibility(View.GONE);
            if (!list.get(pos).isSecondAnswer)
                setParam();
        }
    };


    /**
     * Elapsed-time counter in seconds. It reschedules itself every second, so it keeps running
     * until timeHandler.removeCallbacks(timeRunnable) is called, as on the last card and in
     * onDestroy.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            timeHandler.postDelayed(this, 1000); // 每隔一秒执行一次


            time++;
        }
    };

    private SpeechRecognizer mIat;


    // 初始化监听。
    private InitListener mInitListener = code -> {
        Log.e("data", "SpeechRecognizer init() code = " + code);
        if (code != ErrorCode.SUCCESS) {
            LogUtil.e("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("闪卡训练", "训练说明");
        setImmerseStatusBar(this, true, rl_title);

        // Unchecked cast of the serializable extra to the card list.
        list = (List<GameCommonBean>) getIntent().getSerializableExtra("data");
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        readDialog = DialogUtils.getInstance().timeDlg(this);

        // The timer and the first card start only from the click callback of the instruction
        // dialog.
        showMsg("闪卡训练游戏说明", "闪卡闪现1秒钟即消失，消失后手动点击录音按钮，请你把消失的汉字或成语内容读出来，答案正确进入下一题，答案错误重新开始。", new OnClickListener() {
            @Override
            public void click(View view, int index) {
                timeHandler.postDelayed(timeRunnable, 1000);

                if (list.size() > 0)
                    id = list.get(0).getReadId();

                tv_content.setText(list.get(pos).getContent());
                tv_content.setVisibility(View.VISIBLE);

                handler.postDelayed(runnable, 2000);
            }
        });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_flash_card;
    }

    @Override
    protected void initData() {
        // Shows the card at pos and schedules it to hide after 2000 ms; printResult calls this
        // again after each judged answer.
        if (list.size() > 0)
            id = list.get(0).getReadId();

        tv_content.setText(list.get(pos).getContent());
        tv_content.setVisibility(View.VISIBLE);

        handler.postDelayed(runnable, 2000);
    }

    @OnClick({R.id.tv_right, R.id.tv_record})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Shows the game explanation; its click callback does nothing.
                DialogUtils.getInstance().explainDlg("训练说明", getResources().getString(R.string.explain1), this, new OnClickListener() {
                    @Override
                    public void click(View view, int position) {

                    }
                });

                break;
            case R.id.tv_record:
                // Recording stays disabled until the session answers (onResult or onError), so
                // only one listening session is started at a time.
                tv_record.setEnabled(false);

                if (readDialog != null)
                    readDialog.show();

                DialogUtils.getInstance().beginTimeDlg();

                // 设置参数
                setParam();

                mIat.startListening(mRecognizerListener);
                break;
        }
    }


    /**
     * Clears the grammar and subject parameters, then configures cloud dictation. The same
     * settings are applied before every listening session.
     */
    private void setParam() {
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        mIat.setParameter(SpeechConstant.SUBJECT, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, "5000");
        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();


    /**
     * Joins the partial texts in arrival order, keyed by their "sn" field. A repeated sn replaces
     * the earlier text in place. If parsing fails, the text is stored under a null key, which
     * LinkedHashMap accepts. The answer is judged once the session's last result is in, and the
     * texts are then cleared for the next session.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        // Plain text of this partial result; the sn field is read separately from the same JSON
        // string.
        String result = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, result);
        if (!isLast) {
            return;
        }

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        mIatResults.clear();

        String answer = resultBuffer.toString();

        LogUtil.e(answer + " " + list.get(pos).getContent() + " " + answer.indexOf(list.get(pos).getContent()));

        // An empty answer changes no state: the card stays hidden and recording can be started
        // again.
        if (TextUtils.isEmpty(answer))
            ToastUtil.showToast(FlashCardActivity.this, "语音文字未识别");
        else {
            // A substring match, so extra words are allowed. For example, the answer "我说春暖花开"
            // contains "春暖花开" and is correct, but the card's characters must appear in order and
            // unbroken.
            if (answer.indexOf(list.get(pos).getContent()) != -1) {
                LogUtil.e("回答正确 " + pos + " " + (list.size() - 1));
                // With 5 cards, pos values 0 to 3 advance to the next card, and pos 4 ends the
                // game.
                if (pos < list.size() - 1) {
                    pos++;
                    initData();
                } else {
                    LogUtil.e("回答正确");
                    timeHandler.removeCallbacks(timeRunnable);
                    int correctNum = 0;

                    // Hours are dropped by the modulo. For example, time 3725 gives min "02" and
                    // sec "05".
                    String min = new DecimalFormat("00").format((time % 3600) / 60);
                    String sec = new DecimalFormat("00").format(time % 60);

                    // A card counts as correct only if it was never answered wrong, even if it was
                    // later answered right.
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).isSecondAnswer) {
                            correctNum++;
                        }
                    }

                    // Accuracy is the share of cards never marked wrong. For example, 3 of 4 gives
                    // 0.75, and the formatted value 0.75 gives percent = 75; it is rounded, so
                    // 0.57 gives 57.
                    double rate = (double) correctNum / list.size();

                    int percent = (int) Math.round(Double.parseDouble(DataUtil.TimeFormat(rate)) * 100);

                    String resultInfo = "耗时" + min + ":" + sec + "分,正确率" + percent + "%";


                    // The percent is sent as the score; the response arrives in OnSuccessData with
                    // tag 1.
                    resultHttp(resultInfo, String.valueOf(percent));

                    DialogUtils.getInstance().elapsedTimeDlg(min + ":" + sec, "花费时间(分)", 0, FlashCardActivity.this, new OnClickListener() {
                        @Override
                        public void click(View view, int position) {
                            // The again button clears every wrong mark, shows card 0, resets the
                            // counter and restarts the timer; any other button closes the
                            // activity.
                            if (view.getId() == R.id.tv_again) {

                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).isSecondAnswer = false;
                                }

                                pos = 0;
                                initData();

                                time = 0;

                                timeHandler.postDelayed(timeRunnable, 1000);
                            } else {
                                finish();
                            }
                        }
                    });
                }
            } else {
                // pos is unchanged, so the same card is shown again; the error icon is hidden by
                // runnable two seconds later.
                list.get(pos).isSecondAnswer = true;
                iv_error.setVisibility(View.VISIBLE);
                initData();
            }
        }
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
        }

        // Drops partial texts so the next session does not join them with stale ones.
        @Override
        public void onError(SpeechError speechError) {
            tv_record.setEnabled(true);
            if (readDialog != null)
                readDialog.dismiss();
            mIatResults.clear();
            ToastUtil.showToast(FlashCardActivity.this, speechError.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
        }

        // Every result callback re-enables recording and closes the timer dialog. The answer is
        // checked when the last result (isLast true) arrives.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {


            tv_record.setEnabled(true);

            if (readDialog != null)
                readDialog.dismiss();


            printResult(recognizerResult, isLast);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    private Dialog readDialog;

    /**
     * Removing the pending callbacks stops them touching views or the recognizer after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);

        if (timeHandler != null)
            timeHandler.removeCallbacks(timeRunnable);

        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }

        if (readDialog != null)
            readDialog.dismiss();
    }

    /**
     * A message with what equal to 1 runs executeStream on the thread this handler belongs to.
     */
    Handler streamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                executeStream();
            }
        }
    };

    /**
     * Emptied at the start of each executeStream call.
     */
    private StringBuffer buffer = new StringBuffer();

    int ret = 0; // 函数调用返回值

    private boolean cyclic = false;

    //音频流识别
    private void executeStream() {
        buffer.setLength(0);
        mIatResults.clear();
        //设置参数
        setParam();
        //设置音频来源为外部文件
        mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");

        ret = mIat.startListening(mRecognizerListener);
        // If the session fails to start, no audio is written.
        if (ret != ErrorCode.SUCCESS) {

            LogUtil.e("识别失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");

        } else {
            byte[] audioData = FucUtil.readAudioFile(this, "iattest.wav");

            if (null != audioData) {
                LogUtil.e("开始音频流识别");

                // 将音频分三段写入，每段之间间隔一秒
                ArrayList<byte[]> buffers = FucUtil.splitBuffer(audioData, audioData.length, audioData.length / 3);
                for (int i = 0; i < buffers.size(); i++) {
                    mIat.writeAudio(buffers.get(i), 0, buffers.get(i).length);

                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {

                    }
                }
                // Marks the end of the written audio, so the recognizer can deliver its final
                // result.
                mIat.stopListening();
            } else {
                mIat.cancel();

                LogUtil.e("读取音频流失败");

            }
        }
    }

    @Override
    public void OnSuccessData(APIResponse data, Integer tag) {
        super.OnSuccessData(data, tag);
        switch (tag) {
            case 1:
                break;
        }
    }

    /**
     * Sends the game result for the id field; the response comes back through OnSuccessData with
     * tag 1.
     */
    private void resultHttp(String remark, String score) {
        WebServiceApi.getInstance().addGameResultRequest(id, "2", "5", remark, score, this, this, 1);
    }
}
