/*
 * Shows one of two menu screens, chosen by the "flag" extra. While the application-wide broadcast
 * switch is on, it plays bundled mp3 clips one after another and shakes the tab image that matches
 * the current clip. getContentViewLayoutID picks the layout and the clip list. initData creates
 * the MediaUtil player, requests audio focus and asks other players to pause, and onResume starts
 * playback from the first clip. The media listener chains the clips: each onEnd advances playNum
 * and calls play again until the last clip. The playNum and isPlay fields are shared by the click
 * handler, the lifecycle methods and the callbacks.
 */
package com.obrenia.culture.tab1;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.music.OnMediaListener;
import com.obrenia.culture.utils.AudioFocusManager;
import com.obrenia.culture.utils.MediaUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DrawableUtil;

import java.io.IOException;

/**
 * 成语接龙 / 音律识字
 */
public class IdiomActivity extends BaseActivity {

    @BindView(R.id.ll_idiom)
    LinearLayout ll_idiom;
    @BindView(R.id.tv_right)
    MyTextView tvRight;
    @BindView(R.id.iv_tab1)
    ImageView iv_tab1;
    @BindView(R.id.iv_tab2)
    ImageView iv_tab2;
    /**
     * Looked up by hand in initView only when flag is non-zero, so on the flag 0 layout both stay
     * null and play checks them before animating.
     */
    ImageView iv_tab3;//仅音律识字布局中存在
    ImageView iv_tab4;//仅音律识字布局中存在
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    private int flag;
    private MediaUtil mService;
    /**
     * Asset base names played in order and indexed by playNum. The two-entry default serves flag
     * 0, and getContentViewLayoutID swaps in four names for any other flag.
     */
    private String[] mus={"qwlt","xxms"};
    private int playNum=0;
    /**
     * Cleared when the page pauses, audio focus is lost or the last clip ends. onPrepared starts a
     * clip only while this and the global switch are both true.
     */
    private boolean isPlay=true;//退出页面，不播放声音
    @Override
    protected int getContentViewLayoutID() {
        // Any non-zero flag selects the second layout and the four-clip list together, so the clip
        // count follows the layout that holds the tab images.
        flag=getIntent().getIntExtra("flag",0);//0成语接龙，1音律识字
        if (flag==0)
            return R.layout.ac_idiom;
        else {
            mus=new String[]{"qwlt","sdxx","jyxl","skxl"};
            return R.layout.ac_ylsz;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        flag=getIntent().getIntExtra("flag",0);//0成语接龙，1音律识字
        initTitle(flag==0?"成语接龙":"音律识字","");
        setImmerseStatusBar(this,false,rl_title);
        // In this mode tabs 3 and 4 open the same reader as tab 2, with flag 6 and 7.
        if (flag!=0){
        iv_tab3=findViewById(R.id.iv_tab3);
        iv_tab4=findViewById(R.id.iv_tab4);
        iv_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IdiomActivity.this, SubsectionReadActivity.class)
                        .putExtra("tag", 1).putExtra("flag", 6));
            }
        });
        iv_tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IdiomActivity.this, SubsectionReadActivity.class)
                        .putExtra("tag", 1).putExtra("flag", 7));
            }
        });
        }
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.VISIBLE);
        // The label shows the action a tap will take: "关闭" while broadcasting is on, "开启" while it
        // is off.
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(IdiomActivity.this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));

        // Only flag 1 gets the orange background. Another non-zero flag still uses the second
        // layout but keeps its default background.
        if (flag==1)
            ll_idiom.setBackgroundColor(getResources().getColor(R.color.oragen_d3));
        // Creates the player that play, click and the lifecycle methods all use.
        initMusic();
        audio();
        pauseMusic();
    }

    @OnClick({R.id.iv_tab1, R.id.iv_tab2, R.id.tv_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The switch lives on the application object, so toggling it here also changes
                // what other screens read in their onResume.
                CultureApplication.getInstance().isPlayBroadcast = !CultureApplication.getInstance().isPlayBroadcast;
                tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
                DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
                // Turning it on restarts the sequence at clip 0. Turning it off only pauses and
                // leaves playNum where it was; the next turn-on or onResume resets it.
                if (CultureApplication.getInstance().isPlayBroadcast){
                    playNum=0;
                    isPlay=true;
                    play();
                }
                else
                    mService.pause();
                break;
            case R.id.iv_tab1:
                gotoFlagOtherActivity(ReadListActivity.class, flag);
                break;
            case R.id.iv_tab2:
                // In flag 0 mode tab 2 opens StudyActivity; otherwise it opens the sectioned
                // reader with flag 5.
                if (flag ==0)
                    gotoOtherActivity(StudyActivity.class);
                else
                    startActivity(new Intent(IdiomActivity.this, SubsectionReadActivity.class).putExtra("tag", 1).putExtra("flag", 5));
                break;
        }
    }

    private void initMusic() {
        mService=new MediaUtil();
        mService.setOnMediaListener(onMediaListener);
    }

    OnMediaListener onMediaListener=new OnMediaListener() {
        @Override
        public void onEnd() {
            // Example with four clips: the ends of clips 0, 1 and 2 step playNum to 1, 2 and 3 and
            // start the next clip. The end of clip 3 clears isPlay, so nothing plays again until a
            // toggle or onResume.
            if (playNum==mus.length-1){
                isPlay=false;
                if (mService!=null)
                    mService.pause();
            }
            else {
                playNum++;
                play();
            }
        }

        @Override
        public void onPrepared() {
            if (mService!=null){
                // A clip that finishes preparing after the user left the page or switched
                // broadcasting off is held paused instead of started.
                if (CultureApplication.getInstance().isPlayBroadcast&&isPlay)
                    mService.play();
                else
                    mService.pause();
            }
        }
    };

    private void play(){
        if (mService!=null)
            try {
                // openFd needs the mp3 stored uncompressed in the APK. If the asset cannot be
                // opened, the error is only printed and the tab animation below still runs.
                mService.playUrl2(true,getAssets().openFd(mus[playNum]+".mp3"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        // Shakes the tab whose position matches playNum (0 to tab 1, up to 3 to tab 4), using
        // shakeAnim, which is not declared in this class.
        if (playNum==0&&iv_tab1!=null)
            iv_tab1.startAnimation(shakeAnim);
        else if (playNum==1&&iv_tab2!=null)
            iv_tab2.startAnimation(shakeAnim);
        else if (playNum==2&&iv_tab3!=null)
            iv_tab3.startAnimation(shakeAnim);
        else if (playNum==3&&iv_tab4!=null)
            iv_tab4.startAnimation(shakeAnim);
    }
    private void pauseMusic(){
        Intent intent = new Intent();
        // Standard music-service command broadcast; it asks music players listening for it to
        // pause, so their sound does not overlap these clips.
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    private void audio(){
        //获取焦点
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (audioFocusManager != null) {
                audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void pause() {
                        // On focus loss playback stops and isPlay is cleared, so a clip prepared
                        // later stays paused. Regaining focus does not resume it.
                        if (mService != null && mService.isPlaying()) {
                            isPlay=false;
                            mService.pause();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tvRight.setText(CultureApplication.getInstance().isPlayBroadcast ? "关闭" : "开启");
        DrawableUtil.setDrawabLeft(tvRight, ContextCompat.getDrawable(IdiomActivity.this, CultureApplication.getInstance().isPlayBroadcast ? R.drawable.ic_voice_open : R.drawable.ic_voice_close));
        // Each return to the page restarts from the first clip if broadcasting is on, which picks
        // up a switch changed on another screen.
        if (CultureApplication.getInstance().isPlayBroadcast){
            isPlay=true;
            playNum=0;
            play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService!=null)
            mService.pause();
        // Clearing isPlay keeps a clip that is still preparing from starting sound while the page
        // is hidden.
        isPlay=false;
    }

    @Override
    public void onDestroy() {
        // Releases the player and gives up the audio focus requested in audio().
        if (mService!=null)
            mService.onDestroy();
        if (audioFocusManager!=null)
            audioFocusManager.releaseTheAudioFocus();
        super.onDestroy();
    }
}
