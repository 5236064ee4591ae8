/*
 * Runs a tap-and-listen game for the WordBean list passed in the intent. initData lays up to 20
 * items around a ring of tiles: 8 on top, 2 on the right, 8 on the bottom and 2 on the left.
 * Tapping a filled tile plays its radioUrl2 clip, highlights it and flies its letter into
 * tv_choose, after which the info panel shows its syllable and word. tv_info, tv_info2 and
 * tv_right replay clips of the last tapped item or the last played URL. A VoiceManager records the
 * reading with a ticking timer, and MediaManager plays it back. Game clips go through one
 * MediaUtil, which is paused in onPause and on audio focus loss and destroyed in onDestroy.
 */
package com.obrenia.culture.tab2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.WordBean;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.GridSpacingItemDecoration;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.utils.ToolsUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.DisplayUtil;
import com.obrenia.helper.util.DrawableUtil;
import com.obrenia.helper.util.LogUtil;
import com.obrenia.helper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏
 * */
public class TableGameActivity extends BaseActivity {

    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.tv_left1)
    MyTextView tvLeft1;
    @BindView(R.id.tv_left2)
    MyTextView tvLeft2;
    @BindView(R.id.tv_right1)
    MyTextView tvRight1;
    @BindView(R.id.tv_right2)
    MyTextView tvRight2;
    @BindView(R.id.tv_right)
    MyTextView tv_right;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.tv_listen)
    MyTextView tv_listen;
    @BindView(R.id.tv_choose)
    MyTextView tv_choose;
    @BindView(R.id.tv_info)
    MyTextView tv_info;
    @BindView(R.id.tv_info2)
    MyTextView tv_info2;
    @BindView(R.id.tv_read)
    MyTextView tv_read;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Item list from the intent; initData removes every item with an empty initial, so afterwards
     * it holds only letter tiles.
     */
    private List<WordBean> gameList = new ArrayList<>();

    private TableGameAdapter topAdapter;
    private TableGameAdapter bottomAdapter;

    /**
     * Holds exactly 20 entries after initData, one per ring slot, with blank WordBeans (empty
     * initial and syllable) filling slots past the end of gameList.
     */
    private List<WordBean> showList = new ArrayList<>();
    private List<WordBean> topList = new ArrayList<>();
    private List<WordBean> bottomList = new ArrayList<>();

    AudioFocusManager audioFocusManager = new AudioFocusManager();

    /**
     * The last intent item with an empty initial, whose syllable and word fill the info panel at
     * start; it stays null when every item has an initial.
     */
    private WordBean syllableData;
    /**
     * These are the four side tiles: r1data and r2data are showList slots 8 and 9, and l1data and
     * l2data are slots 19 and 18.
     */
    private WordBean l1data;
    private WordBean l2data;
    private WordBean r1data;
    private WordBean r2data;

    /**
     * VoiceManager records the reading; MediaManager plays that recording back when tv_listen is
     * tapped.
     */
    private VoiceManager voiceManager;
    private MediaManager mediaManager;
    /**
     * Path reported by the VoiceManager finish callback and played by tv_listen; it stays empty
     * until a recording has finished.
     */
    private String mRecPath = "";
    /**
     * True between the tv_read tap that starts a recording and the tap or finish callback that
     * ends it.
     */
    private boolean isRecord = false;

    /**
     * The last clip started by a tap, replayed by tv_right; it stays empty until a tapped item has
     * a URL, so tv_right does nothing before that.
     */
    private String playUrl = "";

    private Handler handler = new Handler();
    /**
     * The count shown on tv_read while recording; it is reset to 0 at each start and advanced once
     * per runnable tick.
     */
    private int time = 0;

    /**
     * A reused x,y buffer filled by getPosTan; mPathMeasure is replaced by each clickAnim call.
     */
    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;

    private MediaUtil mService;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_table_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("","再听一次");
        tv_right.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_right_again));

        // The list comes from the children extra put by SpellTableActivity and must hold at least
        // one item, since index 0 is read next.
        gameList = (List<WordBean>) getIntent().getSerializableExtra("data");
        WordBean wordBean = gameList.get(0);
        System.out.println(wordBean.radioUrl+" "+wordBean.radioUrl2+" "+wordBean.radioUrl3);
        setGridLayoutManager(rvTop,8,false);
        topAdapter = new TableGameAdapter(this,R.layout.item_tab_game,topList);
        // Each of the 8 columns gets (DisplayUtil.getWidth minus dip2px of 420) divided by 8 as
        // spacing; for example, a width of 1080 and 840 from dip2px give 30 per column.
        rvTop.addItemDecoration(new GridSpacingItemDecoration(8,(DisplayUtil.getWidth(this)-DisplayUtil.dip2px(this,420))/8,false));
        rvTop.setAdapter(topAdapter);

        setGridLayoutManager(rvBottom,8,false);
        bottomAdapter = new TableGameAdapter(this,R.layout.item_tab_game,bottomList);
        rvBottom.addItemDecoration(new GridSpacingItemDecoration(8,(DisplayUtil.getWidth(this)-DisplayUtil.dip2px(this,420))/8,false));
        rvBottom.setAdapter(bottomAdapter);

        // Blank padding tiles have an empty initial, so taps on them do nothing. A filled tile
        // plays radioUrl2, flies its letter and becomes the only highlighted tile.
        topAdapter.setClickListener((position, view) -> {
            if (!TextUtils.isEmpty(topList.get(position).initial)){
                WordBean data = topList.get(position);
                if(!TextUtils.isEmpty(data.radioUrl2)){
                    playUrl = data.radioUrl2;
                    initPlay(data.radioUrl2);
                }else {
                    ToastUtil.showToast(this,"该音频暂未获取");
                }
                clickAnim((TextView) view,topList.get(position));
                // initImgBg clears every highlight first, so isSelect must be set after it or the
                // tapped tile would lose its mark too.
                initImgBg();
                topList.get(position).isSelect = true;
                topAdapter.notifyDataSetChanged();
            }
        });

        bottomAdapter.setClickListener((position, view) -> {
            if (!TextUtils.isEmpty(bottomList.get(position).initial)){
                WordBean data = bottomList.get(position);
                if(!TextUtils.isEmpty(data.radioUrl2)){
                    playUrl = data.radioUrl2;
                    initPlay(data.radioUrl2);
                }else {
                    ToastUtil.showToast(this,"该音频暂未获取");
                }
                clickAnim((TextView) view,bottomList.get(position));
                initImgBg();
                bottomList.get(position).isSelect = true;
                bottomAdapter.notifyDataSetChanged();
            }
        });

        // mService and its listener must exist before any tap calls initPlay. Audio focus is then
        // requested and other players are asked to pause.
        initMusic();
        audio();
        pauseMusic();
        initVoice();
        // Created here, before any tv_listen tap can reach playSound.
        mediaManager = new MediaManager();

        // The dialog explains the clockwise tap order; its callback does nothing more.
        showMsg("音节直呼","顺时针依次点击声母与韵母相拼后得出正确音节发音。并请小朋友模仿跟读。",new OnClickListener() {
            @Override
            public void click(View view, int position) {

            }
        });
    }

    @Override
    protected void initData() {

        // After a removal, i-- keeps the index on the item that slid down. For [a, blank, b,
        // blank] both blanks are removed, gameList becomes [a, b] and syllableData is the second
        // blank.
        for (int i=0;i<gameList.size();i++){
            if (TextUtils.isEmpty(gameList.get(i).initial)){
                syllableData = gameList.get(i);
                gameList.remove(i--);
            }
        }

        if(syllableData != null){
            if (!TextUtils.isEmpty(syllableData.syllable)){
                tv_info.setText(syllableData.syllable);
                tv_info2.setText(syllableData.word);
            }
        }

        // Pads to exactly 20 slots and ignores items past index 19; with 12 letter items, slots 0
        // to 11 are real and slots 12 to 19 are blanks.
        for (int i=0;i<20;i++){
            if (i <= gameList.size()-1){
                showList.add(gameList.get(i));
            }else {
                WordBean wordBean = new WordBean();
                wordBean.initial = "";
                wordBean.syllable = "";
                showList.add(wordBean);
            }
        }

        // The top row takes slots 0 to 7. The bottom row is filled from 17 down to 10, so its
        // first cell holds slot 17, and reading it right to left continues the slot order.
        for (int i=0;i<8;i++){
            topList.add(showList.get(i));
        }
        for (int i=17;i>=10;i--){
            bottomList.add(showList.get(i));
        }

        topAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();

        // Slots 8 and 9 sit between the rows on the right and slots 18 and 19 on the left,
        // completing the ring; blank slots show an empty initial.
        r1data = showList.get(8);
        r2data = showList.get(9);
        tvRight1.setText(r1data.initial);
        tvRight2.setText(r2data.initial);

        l1data = showList.get(19);
        l2data = showList.get(18);
        tvLeft1.setText(l1data.initial);
        tvLeft2.setText(l2data.initial);

        // Without the syllable item's own text, the first tile's syllable is shown.
        if (syllableData == null || TextUtils.isEmpty(syllableData.syllable)) {
            tv_info.setText(showList.get(0).syllable);
            tv_info2.setText(showList.get(0).word);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_right1:
                if (!TextUtils.isEmpty(r1data.initial)){
                    if(!TextUtils.isEmpty(r1data.radioUrl2)){
                        playUrl = r1data.radioUrl2;
                        initPlay(r1data.radioUrl2);
                    }else {
                        ToastUtil.showToast(this,"该音频暂未获取");
                    }
                    clickAnim(tvRight1,r1data);
                    initImgBg();
                    tvRight1.setBackgroundResource(R.drawable.bg_spell_pink);
                }
                break;
            case R.id.tv_right2:
                if (!TextUtils.isEmpty(r2data.initial)){
                    if(!TextUtils.isEmpty(r2data.radioUrl2)){
                        playUrl = r2data.radioUrl2;
                        initPlay(r2data.radioUrl2);
                    }else {
                        ToastUtil.showToast(this,"该音频暂未获取");
                    }
                    clickAnim(tvRight2,r2data);
                    initImgBg();
                    tvRight2.setBackgroundResource(R.drawable.bg_spell_pink);
                }
                break;
            case R.id.tv_left1:
                if (!TextUtils.isEmpty(l1data.initial)){
                    if(!TextUtils.isEmpty(l1data.radioUrl2)){
                        playUrl = l1data.radioUrl2;
                        initPlay(l1data.radioUrl2);
                    }else {
                        ToastUtil.showToast(this,"该音频暂未获取");
                    }
                    clickAnim(tvLeft1,l1data);
                    initImgBg();
                    tvLeft1.setBackgroundResource(R.drawable.bg_spell_pink);
                }
                break;
            case R.id.tv_left2:
                if (!TextUtils.isEmpty(l2data.initial)){
                    if(!TextUtils.isEmpty(l2data.radioUrl2)){
                        playUrl = l2data.radioUrl2;
                        initPlay(l2data.radioUrl2);
                    }else {
                        ToastUtil.showToast(this,"该音频暂未获取");
                    }
                    clickAnim(tvLeft2,l2data);
                    initImgBg();
                    tvLeft2.setBackgroundResource(R.drawable.bg_spell_pink);
                }
                break;
            case R.id.tv_right:
                if (!TextUtils.isEmpty(playUrl)){
                    initPlay(playUrl);
                }
                break;
            case R.id.tv_info:
                // tappedWord is the item of the last tapped tile, set in clickAnim. It stays null
                // until a tile is tapped. tv_info plays radioUrl3 and tv_info2 plays radioUrl.
                if (tappedWord != null){
                    if(!TextUtils.isEmpty(tappedWord.radioUrl3)){
                        playUrl = tappedWord.radioUrl3;
                        initPlay(tappedWord.radioUrl3);
                    }else {
                        ToastUtil.showToast(this,"该音频暂未获取");
                    }
                }
                break;
            case R.id.tv_info2:
                if (tappedWord != null){
                    if(!TextUtils.isEmpty(tappedWord.radioUrl)){
                        playUrl = tappedWord.radioUrl;
                        initPlay(tappedWord.radioUrl);
                    }else {
                        ToastUtil.showToast(this,"该音频暂未获取");
                    }
                }
                break;
        }
    }

    /**
     * Unmarks every grid item, redraws both grids and sets all four side tiles back to the white
     * background, leaving no tile highlighted.
     */
    private void initImgBg(){
        for (int i=0;i<topList.size();i++){
            topList.get(i).isSelect = false;
        }
        for (int i=0;i<bottomList.size();i++){
            bottomList.get(i).isSelect = false;
        }
        topAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();

        tvRight1.setBackgroundResource(R.drawable.bg_spell_white);
        tvRight2.setBackgroundResource(R.drawable.bg_spell_white);
        tvLeft1.setBackgroundResource(R.drawable.bg_spell_white);
        tvLeft2.setBackgroundResource(R.drawable.bg_spell_white);
    }

    // 更新UI
    private void initPlayUI(WordBean data){
        tv_choose.setText(data.initial);
        tv_info.setText(data.syllable);
        tv_info2.setText(data.word);
    }

    // 播放音乐
    private void initPlay(String url) {
        if (mService != null) {
            mService.playUrl(true,url);
        }
    }

    private void initMusic() {
        mService = new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    // 准备完成后播放，播放完毕后暂停
    OnMediaListener onMediaListener = new OnMediaListener() {
        @Override
        public void onPrepared() {
            if (mService != null) {
                // Cancels the DialogUtils dialog before playing.
                DialogUtils.getInstance().cancel();
                mService.play();
            }
        }

        @Override
        public void onEnd() {
            if (mService != null && mService.isPlaying()) {
                mService.pause();
            }
        }
    };

    // 通知其他音乐播放器暂停
    private void pauseMusic() {
        Intent localIntent = new Intent();
        localIntent.setAction("com.android.music.musicservicecommand.pause");
        localIntent.putExtra("command", "pause");
        sendBroadcast(localIntent);
    }

    //抢占音频焦点
    private void audio(){
        // Audio focus calls exist from API 8, one above ECLAIR_MR1; on focus loss, the pause
        // callback stops mService if it is playing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null){
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void pause() {
                        if (mService != null && mService.isPlaying()){
                            mService.pause();
                        }
                    }
                });
            }
        }
    }

    private void initVoice(){
        //构造方法参数 ：上下文 以及录音文件要保存的文件夹路径(以culture为根目录)
        voiceManager = new VoiceManager(this, "/culture/audio");
        //最长录音时间 单位为秒
        voiceManager.setLimit(30);
        //录音完成后回调
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void finish(String allFilePath) {
                // Stores the finished file for tv_listen, re-enables that button and stops the
                // timer.
                mRecPath = allFilePath;
                // Also when the 30 s limit ended it, the next tap starts a new recording.
                isRecord = false;
                tv_read.setAlpha(1);
                tv_listen.setEnabled(true);
                handler.removeCallbacks(runnable);
                Log.e("data",mRecPath);
                if (mRecPath == null)
                    return;
            }
        });
        //录音过程中按钮的状态
        voiceManager.setVoiceOnclickListener(new VoiceOnclickListener() {
            @Override
            public void onClick(int viewId) {
                if (viewId==R.id.tv_read) {
                    // Each tv_read tap flips isRecord: the first tap starts recording and the
                    // timer, the next saves the audio and stops the timer, and finish then stores
                    // the path.
                    isRecord = !isRecord;
                    tv_read.setAlpha(isRecord?0.5f:1);

                    if (isRecord){
                        voiceManager.record();
                        time = 0;
                        handler.postDelayed(runnable,1000);
                    }else {
                        voiceManager.saveAudio();
                        handler.removeCallbacks(runnable);
                    }
                } else if (viewId==R.id.tv_listen) {
                    LogUtil.e(mRecPath);
                    // The game clip is paused and tv_listen is disabled so the two don't overlap;
                    // the completion callback releases the player, restores the icon and
                    // re-enables the button.
                    mService.pause();
                    tv_listen.setEnabled(false);
                    DrawableUtil.setDrawabLeft(tv_listen,ContextCompat.getDrawable(TableGameActivity.this,R.drawable.ic_read_play));
                    mediaManager.playSound(mRecPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaManager.release();
                            DrawableUtil.setDrawabLeft(tv_listen,ContextCompat.getDrawable(TableGameActivity.this,R.drawable.ic_tablegame_play));
                            tv_listen.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Ticks once a second: it shows time on tv_read, reposts itself and increments time, until
     * removeCallbacks runs in finish, on the stopping tap or in onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tv_read.setText(ToolsUtil.getInstance(TableGameActivity.this).timeConversion(time,false));
            handler.postDelayed(this,1000);
            time ++;
        }
    };

    WordBean tappedWord = null;

    /**
     * Flies a copy of the tapped letter along a curve into tv_choose over 600 ms, then removes the
     * copy and updates the info panel. Also records the item as tappedWord for the tv_info and
     * tv_info2 taps.
     */
    private void clickAnim(final TextView view, WordBean data){
        tappedWord = data;
        final TextView flyingLetter = new TextView(this);
        flyingLetter.setText(data.initial);
        flyingLetter.setTextColor(getResources().getColor(R.color.black_33));
        flyingLetter.setTextSize(26);

        //安卓只允许将当前布局下的view添加入当前的布局中
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rl.addView(flyingLetter, params);

        int[] rootLocation = new int[2];
        rl.getLocationInWindow(rootLocation);
        //动画开始点的选择
        int[] startLoc = new int[2];
        view.getLocationInWindow(startLoc);

        int[] endLoc = new int[2];
        tv_choose.getLocationInWindow(endLoc);

        // Coordinates are made relative to rl; for instance, an 80 px tile at window (300, 500)
        // with rl at (0, 100) starts at (340, 440).
        float startX = startLoc[0] - rootLocation[0] + view.getWidth()/2;
        float startY = startLoc[1] - rootLocation[1] + view.getHeight()/2;

        // The letter ends at the top edge of tv_choose, a fifth of its width in from the left.
        float endX = endLoc[0] - rootLocation[0] + tv_choose.getWidth()/5 ;
        float endY = endLoc[1] - rootLocation[1];

        // The control point sits halfway across at the start height, so the path leaves level and
        // then bends toward tv_choose.
        Path path = new Path();
        //移动到起点
        path.moveTo(startX, startY);
        //创建二阶曲线到 (endX, endY) , 参数 1、2 是控制点坐标
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        //drawable 跟随曲线移动
        mPathMeasure = new PathMeasure(path, false);

        //属性动画实现(从 0 到 lenght ,值是不断变化的，再根据 PathMeasure 来获取当前的坐标)
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // The flight takes 600 ms with a linear interpolator, so the letter covers equal path
        // length in equal time.
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取当前点坐标
                float value = (Float) valueAnimator.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                //不断更改位置，实现移动效果
                flyingLetter.setTranslationX(mCurrentPosition[0]);
                flyingLetter.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rl.removeView(flyingLetter);
                initPlayUI(data);
                valueAnimator.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onPause() {
        // Stops the game clip when leaving the screen; the recording player and timer are left to
        // onDestroy.
        if (mService != null) {
            mService.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the clip player, audio focus, the timer and the recording player.
        if (mService != null) {
            mService.onDestroy();
        }
        if (audioFocusManager != null){
            audioFocusManager.releaseTheAudioFocus();
        }
        if (handler != null){
            handler.removeCallbacks(runnable);
        }
        if (mediaManager != null){
            mediaManager.release();
        }
        super.onDestroy();
    }
}
