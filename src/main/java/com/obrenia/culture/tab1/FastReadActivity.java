/*
 * Shows the comma-separated items of a HourBean, parsed from the intent extra "data", in a
 * two-column grid. It records the user reading them aloud while counting elapsed seconds. Tapping
 * tv_read starts a recording, shows readDialog and starts a one-second ticker that writes the
 * count into tv_right. Dismissing readDialog ends the attempt: it saves the audio, stops the
 * ticker and posts the count to the server. A reply with flag 1 opens a result dialog that can
 * lead to a WeChat web-page share. tv_listen plays back the last recording path; the shared state
 * is time, isRecord, mRecPath and shareScene.
 */
package com.obrenia.culture.tab1;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.bean.LetterBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.tab2.LetterAdapter;
import com.obrenia.culture.tab2.MediaManager;
import com.obrenia.culture.tab2.VoiceCallBack;
import com.obrenia.culture.tab2.VoiceManager;
import com.obrenia.culture.tab2.VoiceOnclickListener;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.RecyclerViewSpacesItemDecoration;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.utils.Util;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 计时速读
 */
public class FastReadActivity extends BaseActivity {
    /**
     * Title-bar text reused as the live seconds display; the runnable overwrites it on each tick.
     */
    @BindView(R.id.tv_right)
    MyTextView tv_right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_record)
    MyTextView tvRecord;
    private LetterAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; initData fills it once and then notifies
     * the adapter.
     */
    private List<LetterBean> list = new ArrayList<>();
    @BindView(R.id.tv_read)
    MyTextView tv_read;
    @BindView(R.id.tv_listen)
    MyTextView tv_listen;
    private VoiceManager voiceManager;
    private MediaManager mediaManager;
    /**
     * Path of the last finished recording, set in the VoiceCallBack; tv_listen plays it back.
     */
    private String mRecPath = "";
    /**
     * Toggled by the tv_read click and toggled back by readDialog's dismiss. The two must stay
     * paired, or the next tap would flip it to false and start nothing.
     */
    private boolean isRecord = false;
    private Handler handler = new Handler();
    /**
     * Seconds counted since the current recording began; reset to 0 on each start, then read by
     * resultHttp and the result dialog.
     */
    private int time = 0;
    /**
     * Reposts itself before incrementing, so ticking continues every second until removeCallbacks;
     * the first tick, 1s after start, shows "1秒".
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每次间隔1s
            handler.postDelayed(this, 1000);
            //单位是s
            time++;
            tv_right.setText(time + "秒");
        }
    };
    private Dialog readDialog, listenDialog;
    private int shareScene;
    /**
     * Parsed in initView; initData uses its content and resultHttp and the share URL use its id.
     */
    private HourBean hourBean;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_fast_read;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this
        );
        initTitle("计时速读", "");
        hourBean = JsonKit.parse(getIntent().getStringExtra("data"), HourBean.class);
        setImmerseStatusBar(this,true,rl_title);
        setGridLayoutManager(recyclerView, 2, true);
        adapter = new LetterAdapter(FastReadActivity.this, R.layout.item_letter, 1, list);
        RecyclerViewSpacesItemDecoration spacesItemDecoration = new RecyclerViewSpacesItemDecoration(10, 0, 10, 0);
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setAdapter(adapter);
        initVoice();
        mediaManager = new MediaManager();
        // Both dialogs are built once here and reused for every attempt.
        readDialog = DialogUtils.getInstance().timeDlg(FastReadActivity.this);
        listenDialog = DialogUtils.getInstance().timeDlg2(FastReadActivity.this);
        // Whatever closes readDialog ends the attempt. It restores isRecord, saves the audio,
        // stops the ticker and submits the current time. The order matters: time is read by
        // resultHttp, so it must not be reset before the request is built.
        readDialog.setOnDismissListener(v -> {
            //录音停止
            isRecord = !isRecord;
            voiceManager.saveAudio();
            //停止计时
            handler.removeCallbacks(runnable);
            resultHttp();
        });
        showMsg("计时速读", "点击【挑战】用你最快速度出声读完显示的成语接龙，多试几次，看你能否越来越快！", null);

    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty is true for null or "", which leaves the grid empty; "a,b,c" yields
        // three unselected items.
        if (!TextUtils.isEmpty(hourBean.getContent())) {
            String[] split = hourBean.getContent().split(",");
            for (int x = 0; x < split.length; x++) {
                LetterBean letterBean = new LetterBean();
                letterBean.content = split[x];
                letterBean.isSelect = false;
                list.add(letterBean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initVoice() {
        voiceManager = new VoiceManager(FastReadActivity.this, "/culture/audio");
        voiceManager.setLimit(60);
        // The finish callback re-enables playback and stops the ticker independently of the
        // dialog's dismiss path.
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void finish(String path) {
                mRecPath = path;
                //录音完成后恢复状态
                tv_read.setAlpha(1f);
                tv_listen.setEnabled(true);
                //停止计时
                handler.removeCallbacks(runnable);
                Log.e("data", mRecPath);

                if (mRecPath == null) {

                    return;

                }

            }
        });
        // One listener handles both buttons, told apart by view id.
        voiceManager.setVoiceOnclickListener(new VoiceOnclickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.tv_read) {
                    //切换录音状态
                    isRecord = !isRecord;

                    if (isRecord) {

                        voiceManager.record();
                        if (readDialog != null) {
                            readDialog.show();
                        }
                        // The dialog timer is started, time reset, and the first tick posted 1s
                        // later, so the display starts counting from 1.
                        DialogUtils.getInstance().beginTimeDlg();
                        time = 0;
                        handler.postDelayed(runnable, 1000);
                    }

                } else if (id == R.id.tv_listen) {
                    LogUtil.e(mRecPath);
                    // Disabled until the playback completion callback re-enables it, so a second
                    // tap can't start playback while one is running.
                    tv_listen.setEnabled(false);
                    if (listenDialog != null) {
                        listenDialog.show();
                    }
                    DialogUtils.getInstance().beginTimeDlg2();
                    // On completion the static player is released, the button re-enabled and
                    // listenDialog closed.
                    MediaManager.playSound(mRecPath, player -> {
                        MediaManager.release();
                        tv_listen.setEnabled(true);
                        listenDialog.dismiss();
                    });

                }
            }
        });
    }

    @OnClick({R.id.tv_record})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_record://练习记录
                // Opens RecordActivity with flag 1.
                gotoFlagOtherActivity(RecordActivity.class, 1);
                break;

        }
    }

    /**
     * Builds a web-page message with a fixed title, description and launcher-icon thumbnail, then
     * sends it to the scene held in shareScene.
     */
    private void sendWx(String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(FastReadActivity.this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // 初始化一个WXWebpageObject对象，填写网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "汉文化";
        msg.description = "快来和我一起加入汉文化吧";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Scene comes from the share choice; positions other than 0 and 1 leave the previous value
        // in place.
        req.scene = shareScene;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * Appends the current millisecond time to type, e.g. "webpage" followed by the millis; a null
     * type yields the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void onDestroy() {
        // Stops the ticker, releases playback and closes both dialogs before super, so no tick
        // fires and no dialog stays attached once the activity is gone.
        if (handler != null)
            handler.removeCallbacks(runnable);
        // The field only gates the call; release is invoked statically on MediaManager.
        if (mediaManager != null) {
            MediaManager.release();
        }
        if (readDialog != null) {
            readDialog.dismiss();
        }
        if (listenDialog != null) {
            listenDialog.dismiss();
        }
        super.onDestroy();
    }

    private void resultHttp() {
        // The counted seconds: 12 sends "耗时12秒" and "12". Flag 1 routes the reply to
        // OnSuccessData.
        WebServiceApi.getInstance().addGameResultRequest(hourBean.id, "1", "1", "耗时" + time + "秒", String.valueOf(time), this, this, 1);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);
        if (flag == 1) {
            String beat = response.mapData.beat;
            DialogUtils.getInstance().fastReadDlg("耗时" + time + "秒" + "\r\n再试一次，你还能更快！", "", 0, FastReadActivity.this, new OnClickListener() {
                @Override
                public void click(View view, int position) {
                    if (view.getId() == R.id.tv_share) {
                        DialogUtils.getInstance().showShareDlg(FastReadActivity.this, new OnClickListener() {
                            @Override
                            public void click(View view, int position) {
                                // Share position 0 sends to a chat, 1 to the timeline.
                                if (position == 0) {
                                    shareScene = SendMessageToWX.Req.WXSceneSession;
                                } else if (position == 1) {
                                    shareScene = SendMessageToWX.Req.WXSceneTimeline;
                                }
                                // The shared link combines the item id with the userId stored in
                                // shared preferences.
                                String url = "http://app.example/userApi/api/common/read/" + hourBean.id + "/" + SharedPreferencesUtils.getInstance().getString("userId");
                                sendWx(url);
                            }
                        });

                    }
                }
            });
        }
    }
}
