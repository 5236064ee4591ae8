/*
 * Loads a list of lessons from the server and plays each lesson's audio through a MediaUtil
 * player. It keeps three things in step: one play position (playPos), the bottom-bar flag isPlay,
 * and each row's isPlay flag. The adapter, player, audio-focus request and pause broadcast are set
 * up in initView. OnSuccessData fills the list and starts item 0. Row taps, the bottom bar and the
 * end-of-track callback all move playPos and then call play() or resume/pause the player. Any item
 * whose free field is "2" opens the purchase dialog instead of playing.
 */
package com.obrenia.culture.tab1;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.tab2.BuyCourseActivity;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.utils.ToolsUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadListActivity extends BaseActivity {

    @BindView(R.id.rl_read)
    RelativeLayout rl_read;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_content)
    MyTextView tvContent;
    @BindView(R.id.tv_time)
    MyTextView tvTime;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * Shared with the adapter by reference, so OnSuccessData clears and refills this same instance
     * rather than replacing it.
     */
    private List<HourBean> list = new ArrayList<>();
    private ReadAdapter adapter;
    /**
     * Taken from the intent, defaulting to 0. It sets the list request type ("1" for 0, "2"
     * otherwise), the orange background when 1, and the course name in the purchase dialog. It is
     * also passed on to ReadInfoActivity as a string id.
     */
    private int flag;
    /**
     * Drives the bottom-bar icon and decides in onPrepared whether a loaded track starts; row
     * flags are updated separately.
     */
    private boolean isPlay = false;
    // 当前正在播放的下标   0的时候是第一个播放
    private int playPos = 0;
    private MediaUtil mService;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_read_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        flag = getIntent().getIntExtra("flag", 0);
        initTitle("全文聆听", "");
        setImmerseStatusBar(this, true, rl_title);
        setLayoutManager(recyclerView, LinearLayoutManager.VERTICAL, true);
        adapter = new ReadAdapter(this, R.layout.item_read, list, listener);
        recyclerView.setAdapter(adapter);
        // Tapping a row body opens the detail screen with the whole list and the tapped position.
        // Locked items (free "2") get the purchase dialog instead.
        adapter.setClickListener((position, view) -> {
            if (!list.get(position).free.equals("2")) {
                startActivity(new Intent(this, ReadInfoActivity.class).putExtra("data", (Serializable) list).putExtra("id", String.valueOf(flag)).putExtra("flag", 0).putExtra("data2", position));
            } else {
                showHintDlg();
            }
        });

        if (flag == 1)
            rl_read.setBackgroundColor(getResources().getColor(R.color.oragen_d3));
        // The player must exist before OnSuccessData calls play(). Requesting focus and sending
        // the pause broadcast quiets other audio before any lesson loads.
        initMusic();
        audio();
        pauseMusic();

    }

    @Override
    protected void initData() {
        // Tag 1 routes the reply to the list branch of OnSuccessData; onResume calls this again
        // when a refresh is pending.
        WebServiceApi.getInstance().readListRequest(flag == 0 ? "1" : "2", "0", this, this, 1);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_play:
                // This resumes or pauses the already-loaded track without loading a URL. For
                // example, isPlay false becomes true, the current row is marked playing and
                // mService.play() runs.
                isPlay = !isPlay;
                ivPlay.setImageResource(isPlay ? R.drawable.ic_read_play : R.drawable.ic_read_stop);
                list.get(playPos).isPlay = isPlay;
                adapter.notifyItemChanged(playPos);
                if (isPlay)
                    mService.play();
                else
                    mService.pause();
                break;
            case R.id.rl_bottom:
                startActivity(new Intent(this, ReadInfoActivity.class).putExtra("data", (Serializable) list).putExtra("data2", playPos).putExtra("id", String.valueOf(flag)).putExtra("flag", 0));
                break;
        }
    }

    private void showHintDlg() {
        DialogUtils.getInstance().payCourseDlg("需要开通" + (flag == 0 ? "成语接龙" : "韵律识字") + "教\n程才能够继续学习哦", this, (v, position) -> {
            gotoFlagOtherActivity(BuyCourseActivity.class, flag);
        });
    }


    /**
     * Handles the play control inside a row. With playPos 2, tapping row 2 toggles that row and
     * resumes or pauses. Tapping row 4 clears row 2, marks row 4, sets playPos to 4 and lets
     * play() load its URL.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void click(View view, int position) {
            if (!list.get(position).free.equals("2")) {
                // 点击的条目为当前播放条目执行暂停操作   点击的为之前或之后条目则播放相应条目
                if (position == playPos) {
                    list.get(playPos).isPlay = !list.get(playPos).isPlay;
                    isPlay = list.get(position).isPlay;
                    if (isPlay)
                        mService.play();
                    else
                        mService.pause();
                    initBottom();
                } else {
                    list.get(playPos).isPlay = false;
                    list.get(position).isPlay = true;
                    playPos = position;
                    play();
                }
                // The whole list is refreshed because up to two rows changed their playing flag.
                adapter.notifyDataSetChanged();
            } else {
                // 非会员
                showHintDlg();
            }
        }
    };

    /**
     * Copies the current item into the bottom bar. An empty time shows 00:00:00; otherwise the
     * time is parsed as an integer and formatted by timeConversion.
     */
    private void initBottom() {
        ivPlay.setImageResource(isPlay ? R.drawable.ic_read_play : R.drawable.ic_read_stop);
        tvContent.setText(list.get(playPos).getName());
        tvTime.setText(TextUtils.isEmpty(list.get(playPos).getTime()) ?
                "00:00:00" : ToolsUtil.getInstance(ReadListActivity.this).timeConversion(Integer.valueOf(list.get(playPos).getTime()), true)
        );
    }

    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    /**
     * Takes isPlay from the current row's flag. When true, it shows the loading dialog and starts
     * loading the URL; onPrepared later closes the dialog and starts sound. A locked item pauses
     * the player and shows the purchase dialog instead.
     */
    private void play() {
        if (!list.get(playPos).free.equals("2")) {
            isPlay = list.get(playPos).isPlay;
            initBottom();
            if (mService != null) {
                if (isPlay) {
                    DialogUtils.getInstance().show(this);
                    mService.playUrl(true, list.get(playPos).getRadioUrl());
                } else
                    mService.pause();
            }
        } else {
            if (mService != null)
                mService.pause();
            showHintDlg();
        }
    }

    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            if (mService != null) {
                DialogUtils.getInstance().cancel();
                // Paused while loading (screen left or focus lost): the lesson stays ready, not playing.
                if (isPlay)
                    mService.play();
            }
        }

        @Override
        public void onEnd() {
            // It only advances when a next item exists: with 5 items and playPos 4, nothing
            // happens. If the next item is locked, playPos stays put and the dialog appears.
            if (list.size() > 0 && playPos < list.size() - 1) {
                if (!list.get(playPos + 1).free.equals("2")) {
                    // Toggling rather than assigning relies on the current row being true and the
                    // next false, so they swap.
                    list.get(playPos).isPlay = !list.get(playPos).isPlay;
                    playPos++;
                    list.get(playPos).isPlay = !list.get(playPos).isPlay;
                    adapter.notifyDataSetChanged();
                    play();
                } else {
                    showHintDlg();
                }
            }
        }
    };

    /**
     * Sends the pause command broadcast used by music players that listen for this action.
     */
    private void pauseMusic() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    AudioFocusManager audioFocusManager = new AudioFocusManager();

    private void audio() {
        // Focus is requested only when the SDK version is above 7. On loss, playback pauses (or a
        // loading lesson won't start) and the bar shows stopped, but the row flag is left as it was.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null)
                // 获取音频焦点
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void pause() {
                        //失去焦点时
                        isPlay = false;
                        ivPlay.setImageResource(R.drawable.ic_read_stop);
                        if (mService != null && mService.isPlaying()) {
                            mService.pause();
                        }
                    }

                    @Override
                    public void start() {
                        //获取焦点时
                    }
                });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application-wide flag is consumed here, so one pending refresh reloads the list
        // once; the reload restarts at item 0.
        if (CultureApplication.getInstance().isRefresh) {
            CultureApplication.getInstance().isRefresh = false;
            initData();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen always stops sound and marks both the bar and the current row as
        // stopped. The size check keeps an empty list from being indexed.
        super.onPause();
        if (mService != null)
            mService.pause();
        isPlay = false;
        ivPlay.setImageResource(R.drawable.ic_read_stop);
        if (list.size() > 0)
            list.get(playPos).isPlay = isPlay;
        adapter.notifyItemChanged(playPos);
    }

    @Override
    public void onDestroy() {
        // The player and audio focus are released before the base class tears down the activity.
        if (mService != null)
            mService.onDestroy();
        if (audioFocusManager != null)
            audioFocusManager.releaseTheAudioFocus();
        super.onDestroy();
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        if (tag == 1) {
            // The list is replaced in place. When it is non-empty, the bar is shown, playback
            // resets to item 0 and play() is called. If item 0 is locked, play() shows the
            // purchase dialog instead of loading.
            list.clear();
            list.addAll(JSONArray.parseArray(response.mapData.listJson, HourBean.class));
            if (list.size() > 0) {
                rlBottom.setVisibility(View.VISIBLE);
                playPos = 0;
                list.get(playPos).isPlay = true;
                play();
            } else {
                rlBottom.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
