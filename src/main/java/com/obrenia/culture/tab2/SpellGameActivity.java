/*
 * Runs the syllable game. It fetches a list of questions, shows each question's comma-separated
 * parts as selectable tiles, plays that question's audio, and checks the child's picks against the
 * question's answer. Network replies arrive in OnSuccessData keyed by the request flag: 1 for the
 * question list and 2 for the result upload. A tile tap toggles a selection and, at two
 * selections, schedules getResult; tv_next calls it directly. A correct answer moves playNum on.
 * After the last question the one-second timer stops, the elapsed time is uploaded and shown, and
 * the dialog either restarts at question 0 or closes the screen.
 */
package com.obrenia.culture.tab2;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.SpellBean;
import com.obrenia.culture.bean.SpellGameBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 音节游戏
 */
public class SpellGameActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_info)
    MyTextView tvInfo;
    /**
     * Tiles for the current question only. initPlayUI rebuilds the list, and the adapter shares
     * the same list, so every change here needs a notify call.
     */
    private List<SpellBean> showList = new ArrayList<>();
    private SpellGameAdapter adapter;
    private MediaUtil mService;
    /**
     * Questions from the flag-1 reply; playNum indexes this list and is valid only while it is
     * non-empty.
     */
    private List<SpellGameBean> list = new ArrayList<SpellGameBean>();
    private int playNum;//当前题目下标
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    /**
     * Both the timer and the delayed answer check are posted here, so removeCallbacks on this
     * handler cancels either one.
     */
    private Handler handler = new Handler();
    /**
     * The answer check that two picks schedule.
     */
    private Runnable resultRunnable = () -> getResult();
    /**
     * Elapsed seconds; runnable adds 1 each second.
     */
    private int time = 0;
    /**
     * A LinkedHashSet keeps insertion order, which isCorrect depends on when it joins the picks.
     */
    private LinkedHashSet<String> picks = new LinkedHashSet();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_spell_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("音节游戏", "游戏说明");
        setImmerseStatusBar(this, true, rl_title);

        // Three-column grid.
        setGridLayoutManager(recyclerView, 3, false);

        adapter = new SpellGameAdapter(this, R.layout.item_spell_game, showList);
        recyclerView.setAdapter(adapter);
        // Toggles a tile. Once exactly two tiles are selected, the answer is checked after 1 s so
        // the highlight is seen first; only the latest such check stays pending. The count is of
        // tiles, not of entries in picks.
        adapter.setClickListener((position, v) -> {
            showList.get(position).isSelect = !showList.get(position).isSelect;
            adapter.notifyItemChanged(position);
            if (showList.get(position).isSelect) {
                picks.add(showList.get(position).content);
            } else {
                picks.remove(showList.get(position).content);
            }
            int selectCount = 0;
            for (int i = 0; i < showList.size(); i++) {
                if (showList.get(i).isSelect) {
                    selectCount++;
                }
            }
            // Example: a third selection made within the second leaves the pending check in place,
            // and when it runs it judges all three picks.
            if (selectCount == 2) {
                handler.removeCallbacks(resultRunnable);
                handler.postDelayed(resultRunnable, 1000);
            }
        });

        initMusic();
        audio();
        // Asks other music players to pause, as SpellActivity does.
        pauseMusic();
    }

    @Override
    protected void initData() {
        // The reply comes back in OnSuccessData under flag 1.
        WebServiceApi.getInstance().readListRequest("3", "10", this, this, 1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_listen: //重听
                // Replays the current question's audio.
                initPlay();
                break;
            case R.id.tv_right: //游戏说明
                // The dialog's callback does nothing.
                DialogUtils.getInstance().explainDlg("音节游戏说明", "请选择音节中包含的声母和韵母", this, new OnClickListener() {
                    @Override
                    public void click(View view, int position) {

                    }
                });
                break;
            case R.id.tv_next: //下一个
                // Checking manually needs at least one tile selected, not two; it takes the place
                // of a pending check.
                handler.removeCallbacks(resultRunnable);
                // An empty list means no questions loaded, so nothing is checked.
                if (list.size() > 0) {
                    if (isChoose()) {
                        getResult();
                    } else {
                        ToastUtil.showToast(SpellGameActivity.this, "请选择声母韵母");
                    }
                } else {
                    ToastUtil.showToast(SpellGameActivity.this, "暂无诗词");
                }
                break;
        }
    }

    /**
     * 答案处理
     */
    private void getResult() {
        // isCorrect empties picks whichever way it answers.
        if (isCorrect() == true) {
            // Example: with 5 questions, a correct answer moves playNum from 0 up to 4; a correct
            // answer on question 4 ends the game.
            if (playNum < list.size() - 1) {
                playNum++;
                initPlayUI();
            } else {
                //提交耗时
                handler.removeCallbacks(runnable);
                // Example: time 125 gives minutes 125 % 3600 / 60 = 2 and seconds 125 % 60 = 5, so
                // the text is "02:05".
                String hours1 = new DecimalFormat("00").format(time / 3600);
                String minutes1 = new DecimalFormat("00").format(time % 3600 / 60);
                String second1 = new DecimalFormat("00").format(time % 60);
                mService.pause();
                // Uploads for the current, that is the last, question; the reply arrives under
                // flag 2.
                resultHttp("耗时" + minutes1 + ":" + second1 + "分", String.valueOf(time));
                DialogUtils.getInstance().elapsedTimeDlg(
                        minutes1 + ":" + second1, "花费时间(分)", 0, this, new OnClickListener() {
                            @Override
                            public void click(View view, int p) {
                                if (view.getId() == R.id.tv_again) {
                                    // The timer was removed above, so reposting it here leaves one
                                    // copy counting from 0.
                                    playNum = 0;
                                    initPlayUI();
                                    time = 0;
                                    handler.postDelayed(runnable, 1000);
                                } else {
                                    finish();
                                }
                            }
                        });
            }
        } else {
            ToastUtil.showToast(SpellGameActivity.this, "小朋友,选择不对哟");
            // A wrong answer clears every tile. picks was already emptied by isCorrect.
            for (int i = 0; i < showList.size(); i++) {
                showList.get(i).isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void resultHttp(String content, String source) {
        WebServiceApi.getInstance().addGameResultRequest(list.get(playNum).id, "3", "7", content, source, this, this, 2);
    }

    /**
     * Joins the selections in the order they were picked: "b" then "a" gives "b,a", which differs
     * from "a,b". picks is cleared on every call, so each attempt starts empty.
     */
    private boolean isCorrect() {
        String answer = "";
        for (String item : picks) {
            answer += (TextUtils.isEmpty(answer) ? "" : ",") + item;
        }
        picks.clear();
        LogUtil.e(answer);
        // Both sides must match exactly, commas with no spaces in the same order, for example
        // "b,a".
        return answer.equals(list.get(playNum).getAnswer());
    }

    /**
     * True as soon as one tile is selected; an empty grid gives false.
     */
    private boolean isChoose() {
        boolean choose = false;
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).isSelect == true) {
                choose = true;
                break;
            }
        }
        return choose;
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
                // Closes the loading dialog that initPlay opened, then starts the clip.
                DialogUtils.getInstance().cancel();
                mService.play();
            }
        }

        @Override
        public void onEnd() {
            // Only on the last question is a clip still playing at its end paused.
            if (list.size() > 0 && playNum == list.size() - 1) {
                if (mService != null && mService.isPlaying()) {
                    mService.pause();
                }
            }
        }
    };


    /**
     * 显示当前题目
     */
    private void initPlayUI() {
        if (list.size() > 0) {
            tvInfo.setVisibility(View.VISIBLE);
            SpellGameBean bean = list.get(playNum);
            showList.clear();
            if (!TextUtils.isEmpty(bean.getContent())) {
                // Example: content "zh,ang,an" gives three unselected tiles; empty content gives
                // none, and the grid is simply cleared.
                String conArr[] = bean.getContent().split(",");
                for (int i = 0; i < conArr.length; i++) {
                    SpellBean spellBean = new SpellBean();
                    spellBean.content = conArr[i];
                    showList.add(spellBean);
                }
            }
            adapter.notifyDataSetChanged();
            tvInfo.setText(bean.getItemName());
            // Each new question plays its audio without a tap.
            initPlay();
        }

    }

    /**
     * 播放声音
     */
    private void initPlay() {
        // Before the questions are in, or for a question with no audio URL, it shows no dialog
        // and plays nothing.
        if (mService != null && list.size() > 0 && !TextUtils.isEmpty(list.get(playNum).getRadioUrl())) {
            // The dialog stays open until onPrepared cancels it.
            DialogUtils.getInstance().show(this);
            mService.playUrl(true, list.get(playNum).getRadioUrl());//播放音频
        }
    }


    /**
     * 暂停其他播放器
     */
    private void pauseMusic() {
        Intent i = new Intent();
        i.setAction("com.android.music.musicservicecommand.pause");
        i.putExtra("command", "pause");
        sendBroadcast(i);
    }

    /**
     * 申请音频焦点
     */
    private void audio() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                // Gaining focus only logs; losing it pauses a playing clip.
                int requestCode = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {
                        if (mService != null) {
                            LogUtil.e("play");
                        }
                    }

                    @Override
                    public void pause() {
                        if (mService != null && mService.isPlaying()) {
                            mService.pause();
                            LogUtil.e("pause");
                        }
                    }
                });

                // A granted request is only logged; playback starts only from initPlay.
                if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    if (mService != null) {
                        LogUtil.e("requestCode  play");
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
        if (handler != null) {
            // Removing runnable stops it reposting itself after the screen is gone.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Reposts itself before counting, so once posted it runs every second until removed.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            handler.postDelayed(this, 1000);
            time += 1;
        }

    };


    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);
        switch (flag) {
            case 1:
                list.clear();
                // The previous questions are replaced by the parsed JSON array.
                list.addAll(JSONArray.parseArray(response.mapData.listJson, SpellGameBean.class));
                if (list.size() > 0) {
                    playNum = 0;
                    initPlayUI();
                    // The timer starts together with the first question.
                    handler.postDelayed(runnable, 1000);
                } else {
                    ToastUtil.showToast(SpellGameActivity.this, "暂无音节游戏");
                    // With no questions the screen closes.
                    onBackPressed();
                }
                break;
            // The result upload needs no handling here.
            case 2:

                break;
        }
    }
}
