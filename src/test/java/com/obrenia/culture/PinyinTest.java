/*
 * Drives the app under Robolectric through the pinyin course, the classics screen and the course
 * introduction, each test starting from a newly registered user who logs in and lands on the home
 * screen. A screen is opened by tapping a view, taking the intent the current activity started,
 * and building the target with a controller. The controller of the screen underneath is paused
 * before the new one is created and stopped after it is visible. Controllers are kept in screens
 * so a later open can find the screen beneath it. Every clip a MediaPlayer prepares is recorded in
 * played and compared with URLs built by clip, and results sent by the games are read back from
 * the server by polling.
 */
package com.obrenia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.main.IntroduceActivity;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.tab2.AlphabetSongActivity;
import com.obrenia.culture.tab2.BuyCourseActivity;
import com.obrenia.culture.tab2.RecognitionActivity;
import com.obrenia.culture.tab2.SongInfoActivity;
import com.obrenia.culture.tab2.SpellActivity;
import com.obrenia.culture.tab2.SpellGameActivity;
import com.obrenia.culture.tab2.SpellTableActivity;
import com.obrenia.culture.tab2.TableGameActivity;
import com.obrenia.culture.tab2.civilizationActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.helper.activity.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 19-26: the pinyin course (model 3), the classics (model 4) and the course introduction,
 * reached from the home screen as a user logged in through LoginActivity; then the rules they rest
 * on (board order, order-sensitive answer, classics picked by name, locked stays locked).
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinTest {
    /** Every clip a MediaPlayer was given, in order. */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Each activity opened through home or open, mapped to its controller so that open can pause
     * and stop it when a screen is opened on top. Activities built directly with
     * Robolectric.buildActivity, as in the locked-group test, are not in the map, so opening from
     * them skips the pause and stop.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @Before
    public void recordClips() {
        // The provider runs for each data source a shadow MediaPlayer is given, so played grows by
        // one per loaded clip. Every clip reports a 1000 ms duration and no preparation delay,
        // which is why tests idle 1100 ms to get past the end of a lesson.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void spellMenuBroadcastsItsFourClipsAndOpensItsScreens() {
        MainActivity main = home();
        Host.tap(main, R.id.iv_spell);
        List<Integer> shaken = new ArrayList<>();
        // The count is taken before the spell screen exists, so the four clips added later are the
        // ones its broadcast plays.
        int clips = played.size();
        // The hook runs after onCreate and before onStart, so the shake listeners are in place
        // before any tab animation can begin and the shakes are caught in order.
        SpellActivity spell = open(main, SpellActivity.class, s -> Host.shakes(s, shaken, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4));
        // 6000 ms is enough for all four tabs to be announced, giving four shakes and four clips.
        Host.idle(6000);
        assertEquals(Arrays.asList(R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4), shaken);
        assertEquals(clips + 4, played.size());

        // The first tap turns the broadcast off and clears the application flag. The second turns
        // it back on, and the broadcast restarts from the first tab, so the fifth recorded shake
        // (index 4) is iv_tab1 again.
        TextView toggle = spell.findViewById(R.id.tv_right);
        assertEquals("关闭", toggle.getText().toString());
        Host.tap(toggle);
        assertEquals("开启", toggle.getText().toString());
        assertFalse(CultureApplication.getInstance().isPlayBroadcast);
        Host.tap(toggle);
        Host.idle(100);
        assertEquals(R.id.iv_tab1, (int) shaken.get(4));

        Host.tap(spell, R.id.iv_tab1);
        // Both tabs open the same activity. The first sends no flag, so the default -1 is read,
        // while the second sends 1; the flag selects the song list or the reading list.
        assertEquals(-1, Host.next(spell, AlphabetSongActivity.class).getIntExtra("flag", -1));
        Host.tap(spell, R.id.iv_tab2);
        assertEquals(1, Host.next(spell, AlphabetSongActivity.class).getIntExtra("flag", -1));
        Host.tap(spell, R.id.iv_tab3);
        Host.next(spell, SpellTableActivity.class);
        Host.tap(spell, R.id.iv_tab4);
        Host.next(spell, SpellGameActivity.class);
    }

    @Test
    public void alphabetSongGroupsListLessonsAndAChildOpensItsSong() {
        SpellActivity spell = spell();
        AlphabetSongActivity songs = open(spell, R.id.iv_tab1, AlphabetSongActivity.class);
        // The list is only used once the server's two groups are in the adapter; groups waits for
        // that.
        ExpandableListView groups = groups(songs);
        assertEquals("歌曲拼读", songs.tv_title.getText().toString());
        assertEquals("拼音", Host.text(groupView(groups, 0), R.id.tv_title));
        assertEquals("看图识字", Host.text(groupView(groups, 1), R.id.tv_title));
        // The click goes through performItemClick, the path a tap takes, so the group's own click
        // handling runs and expands it.
        clickGroup(groups, 0);
        assertTrue(groups.isGroupExpanded(0));
        View child = childView(groups, 0, 1);
        assertEquals("第2课 声母 b p m f", Host.text(child, R.id.tv_info));
        assertEquals("未学习", Host.text(child, R.id.iv_study_status));
        // Child 1 of group 0 is the second lesson. Its intent carries that index as data2, the
        // lesson title, and the whole list of the group's lessons, two here, so the song screen
        // can step between them.
        clickChild(groups, 0, 1);
        Intent song = Host.next(songs, SongInfoActivity.class);
        assertEquals(1, song.getIntExtra("data2", -1));
        assertEquals("第2课 声母 b p m f", song.getStringExtra("title"));
        assertEquals(2, ((List<?>) song.getSerializableExtra("data")).size());
    }

    @Test
    public void songInfoPlaysWithLyricsModesSpeedVolumeAndRecording() {
        SongInfoActivity song = openSong(0);
        // A short idle lets the first lesson load before the stop icon, the lyrics and the first
        // clip are checked.
        Host.idle(10);
        assertEquals("第1课 单韵母 a o e", song.tv_title.getText().toString());
        assertEquals(R.drawable.ic_stop, Host.drawable(song, R.id.iv_play));
        assertTrue(lyrics(song).contains("张大嘴巴 a a a"));
        assertTrue(lyrics(song).contains("白鹅倒影 e e e"));
        assertEquals(clip("301"), last());

        // pause holds the lesson; play goes on with it
        Host.tap(song, R.id.iv_play);
        // After pausing, the icon shows play. The 3000 ms idle that follows is three times the
        // 1000 ms clip, yet no new clip is loaded, so a paused lesson never reaches its end.
        assertEquals(R.drawable.ic_play, Host.drawable(song, R.id.iv_play));
        Host.idle(3000);
        assertEquals(clip("301"), last());
        Host.tap(song, R.id.iv_play);
        assertEquals(R.drawable.ic_stop, Host.drawable(song, R.id.iv_play));

        // in order: the end of the first lesson plays the next one
        Host.idle(1100);
        // Resumed playback passes the 1000 ms end within the 1100 ms idle, and in-order mode loads
        // the second lesson's clip, 302, together with its lyrics.
        assertEquals(clip("302"), last());
        assertTrue(lyrics(song).contains("右下半圆 b b b"));
        // The second lesson is the last of the two, so next only shows a toast; last then loads
        // 301 again.
        Host.tap(song, R.id.iv_next);
        assertEquals("已是最后一首", ShadowToast.getTextOfLatestToast());
        Host.tap(song, R.id.iv_last);
        assertEquals(clip("301"), last());
        // after a lesson has ended, the button still pauses the one that plays
        int loaded = played.size();
        Host.tap(song, R.id.iv_play);
        assertEquals(R.drawable.ic_play, Host.drawable(song, R.id.iv_play));
        // The clip count is unchanged, so this tap paused the playing lesson instead of loading it
        // again.
        assertEquals(loaded, played.size());
        Host.tap(song, R.id.iv_play);
        Host.tap(song, R.id.iv_last);
        assertEquals("已是第一首", ShadowToast.getTextOfLatestToast());

        // modes: single repeat, list loop, back to in order
        Host.idle(10);
        // Count taken after the mode is still in order. Switching to single repeat and idling past
        // the clip's end must reload 301 exactly once, making count + 1.
        int count = played.size();
        Host.tap(song, R.id.iv_model);
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_model2, Host.drawable(song, R.id.iv_model));
        Host.idle(1100);
        assertEquals(clip("301"), last());
        // Two more taps cycle through list loop and back to in-order playback, one toast per mode.
        assertEquals(count + 1, played.size());
        Host.tap(song, R.id.iv_model);
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        Host.tap(song, R.id.iv_model);
        assertEquals("顺序播放", ShadowToast.getTextOfLatestToast());

        Host.tap(song, R.id.tv_speed);
        Dialog speed = ShadowDialog.getLatestDialog();
        // Picking tv_03 and confirming closes the dialog and writes the chosen rate into tv_speed.
        Host.tap(speed.findViewById(R.id.tv_03));
        Host.tap(speed.findViewById(R.id.tv_sure));
        assertFalse(speed.isShowing());
        assertEquals("1.5倍速", Host.text(song, R.id.tv_speed));

        AudioManager audio = (AudioManager) song.getSystemService(Context.AUDIO_SERVICE);
        // The music stream volume is saved first. Muting sets it to 0 and swaps the icon, and the
        // second tap must restore exactly the saved value.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Host.tap(song, R.id.iv_voice);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_voice_no, Host.drawable(song, R.id.iv_voice));
        Host.tap(song, R.id.iv_voice);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // a lesson paused before the own voice is played back stays paused after it
        Host.tap(song, R.id.iv_play);
        // The lesson is paused first. After the recording is played back, 2000 ms pass with no new
        // clip and the play icon remains, so playback of one's own voice does not resume the
        // lesson.
        recordAndPlayBack(song);
        int heard = played.size();
        Host.idle(2000);
        assertEquals(heard, played.size());
        assertEquals(R.drawable.ic_play, Host.drawable(song, R.id.iv_play));
    }

    @Test
    public void recognitionShowsItemsStepsThroughThemAndSendsTheCredits() throws Exception {
        SpellActivity spell = spell();
        // The second tab opens the same list screen as the song tab, with flag 1, and its title
        // shows the reading list.
        AlphabetSongActivity reading = open(spell, R.id.iv_tab2, AlphabetSongActivity.class);
        ExpandableListView groups = groups(reading);
        assertEquals("拼音认读", reading.tv_title.getText().toString());
        clickGroup(groups, 0);
        clickChild(groups, 0, 0);
        RecognitionActivity rec = open(reading, RecognitionActivity.class);
        Host.idle(10);
        // For a pinyin item the ll_02 block is shown with the letter and its lyric line, and the
        // item's clip starts playing at once.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_02).getVisibility());
        assertEquals("a", Host.text(rec, R.id.tv_spell2));
        assertEquals("张大嘴巴 a a a", Host.text(rec, R.id.tv_info));
        assertEquals(R.drawable.ic_stop, Host.drawable(rec, R.id.iv_play));

        Host.tap(rec, R.id.iv_last);
        assertEquals("已是第一首", ShadowToast.getTextOfLatestToast());
        Host.tap(rec, R.id.iv_next);
        assertEquals("o", Host.text(rec, R.id.tv_spell2));
        // Unlike the song screen, the item's clip ending leaves the play icon and does not move on
        // to the next item.
        Host.idle(1100);
        assertEquals(R.drawable.ic_play, Host.drawable(rec, R.id.iv_play));

        recordAndPlayBack(rec);
        // tv_right ends the session with a dialog that shows the credits earned.
        Host.tap(rec.tv_right);
        Dialog credits = ShadowDialog.getLatestDialog();
        assertEquals("获得\n1学分", Host.text(credits, R.id.tv_content));
        // Sharing closes the screen, and the credit result is sent for model 3, cate 3;
        // awaitResult polls until the server has it.
        Host.tap(credits.findViewById(R.id.tv_share));
        assertTrue(rec.isFinishing());
        JsonObject result = awaitResult("3", "3");
        assertEquals("1学分", result.get("result").getAsString());
        assertEquals("拼音认读", result.get("cateName").getAsString());
    }

    @Test
    public void tableGamePlaysAndFliesTheTappedLetterRecordsAndReplays() {
        SpellActivity spell = spell();
        SpellTableActivity table = open(spell, R.id.iv_tab3, SpellTableActivity.class);
        // The finals list has two rows on the server; row 0 is the first final, and locking of row
        // 1 is tested separately.
        RecyclerView finals = rows(table, 2);
        assertEquals(Arrays.asList("韵母a", "韵母o"), texts(finals, R.id.tv_title));
        click(finals, 0);
        TableGameActivity game = open(table, TableGameActivity.class);
        // An explanation dialog appears on opening and is dismissed before the board is used.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("音节直呼", Host.text(explain, R.id.tv_title));
        Host.tap(explain.findViewById(R.id.tv_sure));
        // the final's own syllable item heads the board
        assertEquals("a", Host.text(game, R.id.tv_info));
        assertEquals("啊", Host.text(game, R.id.tv_info2));

        ViewGroup rl = game.findViewById(R.id.rl);
        List<String> flying = new ArrayList<>();
        // The flying letter is a TextView added to rl and removed when its animation ends, so the
        // listener records +m and then -m.
        rl.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                flying.add("+" + ((TextView) child).getText());
            }

            public void onChildViewRemoved(View parent, View child) {
                flying.add("-" + ((TextView) child).getText());
            }
        });
        // Position 2 of the top row is m (the row runs b, p, m, f, ...). After 600 ms the letter
        // has flown, the choice shows m, and the syllable mā with its character is shown.
        click(game.findViewById(R.id.rv_top), 2);
        Host.idle(600);
        assertEquals(Arrays.asList("+m", "-m"), flying);
        assertEquals("m", Host.text(game, R.id.tv_choose));
        assertEquals("mā", Host.text(game, R.id.tv_info));
        assertEquals("妈", Host.text(game, R.id.tv_info2));
        // Picking a letter plays the syllable clip with the -p suffix. tv_right plays that same
        // clip again, so the last two entries are both f1-3-p, while tapping the character plays
        // f1-3 without the suffix.
        assertEquals(clip("f1-3-p"), last());
        Host.tap(game, R.id.tv_right);
        assertEquals(clip("f1-3-p"), played.get(played.size() - 2));
        assertEquals(clip("f1-3-p"), last());
        Host.tap(game, R.id.tv_info2);
        assertEquals(clip("f1-3"), last());

        // tv_right1 is the right-column slot holding g, so tapping it changes the choice and the
        // character after its 700 ms flight.
        Host.tap(game, R.id.tv_right1);
        Host.idle(700);
        assertEquals("g", Host.text(game, R.id.tv_choose));
        assertEquals("嘎", Host.text(game, R.id.tv_info2));

        TextView read = game.findViewById(R.id.tv_read);
        // While recording, tv_read is dimmed to half alpha and shows the elapsed time; 2100 ms of
        // idle reads 00:01. A second tap ends the recording, restores full alpha and enables
        // tv_listen.
        Host.tap(read);
        assertEquals(0.5f, read.getAlpha(), 0);
        Host.idle(2100);
        assertEquals("00:01", read.getText().toString());
        Host.tap(read);
        assertEquals(1f, read.getAlpha(), 0);
        TextView listen = game.findViewById(R.id.tv_listen);
        assertTrue(listen.isEnabled());
        // Playback disables tv_listen until it ends; idleUntil waits for it to be enabled again.
        Host.tap(listen);
        assertFalse(listen.isEnabled());
        Host.idleUntil(listen::isEnabled);
    }

    @Test
    public void spellGameTakesInitialAndFinalInOrderTimesAndSendsTheResult() throws Exception {
        SpellActivity spell = spell();
        SpellGameActivity game = open(spell, R.id.iv_tab4, SpellGameActivity.class);
        // The game uses six tiles from the server. The first question's clip, 302-10-1, plays on
        // opening, and tv_listen plays it again, so it is both the second-to-last and the last
        // entry.
        RecyclerView tiles = rows(game, 6);
        assertEquals(clip("302-10-1"), last());
        Host.tap(game, R.id.tv_listen);
        assertEquals(clip("302-10-1"), played.get(played.size() - 2));
        // a slow round first: its mark is the whole time in seconds
        Host.idle(62000);
        answerSpellGame(game, tiles);
        Dialog done = ShadowDialog.getLatestDialog();
        String time = Host.text(done, R.id.tv_content);
        assertTrue(time, time.matches("01:0\\d"));
        JsonObject result = awaitResult("3", "7");
        assertEquals("耗时" + time + "分", result.get("result").getAsString());
        assertEquals(String.valueOf(60 + Integer.parseInt(time.substring(3))), result.get("mark").getAsString());
        // hourName is the syllable of the last of the four questions.
        assertEquals("fó", result.get("hourName").getAsString());

        // Playing again restarts at the first question. tv_next with nothing picked only shows the
        // toast asking for picks.
        Host.tap(done.findViewById(R.id.tv_again));
        assertEquals("bà", Host.text(game, R.id.tv_info));
        Host.idle(1000);
        Host.tap(game, R.id.tv_next);
        assertEquals("请选择声母韵母", ShadowToast.getTextOfLatestToast());
        // the quicker round beats the slow one
        answerSpellGame(game, tiles);
        // The second round is quicker than the first. Once the server holds both results for model
        // 3, cate 7, the newest one reports beating 100%.
        Host.await(() -> Host.userPostData("index/resultList", "model", "3", "cate", "7").getAsJsonObject().get("total").getAsInt() == 2);
        assertEquals("100%", awaitResult("3", "7").get("beat").getAsString());
    }

    private static void answerSpellGame(SpellGameActivity game, RecyclerView tiles) {
        // Each row holds the syllable shown, its initial and its final. The initial is picked
        // before the final because the picks are joined in the order made.
        String[][] answers = {{"bà", "b", "a"}, {"mō", "m", "o"}, {"pà", "p", "a"}, {"fó", "f", "o"}};
        for (String[] q : answers) {
            assertEquals(q[0], Host.text(game, R.id.tv_info));
            // Tile texts are read again for each question, since the tiles on the board can change
            // between questions.
            List<String> options = texts(tiles, R.id.tv_spell);
            click(tiles, options.indexOf(q[1]));
            click(tiles, options.indexOf(q[2]));
            // The 1000 ms idle lets the pair be checked and the next question shown before the
            // loop checks tv_info.
            Host.idle(1000);
        }
    }

    @Test
    public void civilizationBroadcastsAndOpensTheThreeClassicsInPink() {
        MainActivity main = home();
        Host.tap(main, R.id.iv_civilization);
        List<Integer> shaken = new ArrayList<>();
        int clips = played.size();
        // The classics screen shakes and announces only three tabs, one clip each, within 5000 ms.
        civilizationActivity classics = open(main, civilizationActivity.class, c -> Host.shakes(c, shaken, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3));
        Host.idle(5000);
        assertEquals(Arrays.asList(R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3), shaken);
        assertEquals(clips + 3, played.size());
        // The broadcast is turned off before the tabs are tapped.
        Host.tap(classics.tv_right);
        assertEquals("开启", classics.tv_right.getText().toString());

        // The tab may start nothing at first, so it is tapped again on each wait until an intent
        // is started; the intent is peeked, not taken, so open can still read it.
        Host.await(() -> {
            Host.tap(classics, R.id.iv_tab2);
            return shadowOf(classics).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(classics).peekNextStartedActivity();
        assertEquals("百家姓", open.getStringExtra("title"));
        assertEquals(1, open.getIntExtra("flag", -1));
        SongInfoActivity song = open(classics, SongInfoActivity.class);
        Host.idle(10);
        assertEquals("百家姓", song.tv_title.getText().toString());
        assertTrue(lyrics(song).contains("赵钱孙李"));
        // Classics open on the song screen with the same lyrics view, but rl_info is coloured with
        // pink_e1.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.pink_e1),
                ((ColorDrawable) song.findViewById(R.id.rl_info).getBackground()).getColor());
    }

    @Test
    public void introduceListsTheCoursesAndOpensEachPage() {
        MainActivity main = home();
        IntroduceActivity intro = open(main, R.id.iv_introduce, IntroduceActivity.class);
        // The introduction lists four courses from the server. Row 2 has a text mentioning
        // children's pinyin songs and an image controller set, and the view element is hidden on
        // row 2 but shown on row 3, the last row.
        RecyclerView courses = rows(intro, 4);
        assertEquals(Arrays.asList("成语接龙", "韵律识字", "韵律拼音", "国学经典"), texts(courses, R.id.tv_title));
        RecyclerView.ViewHolder row = courses.findViewHolderForAdapterPosition(2);
        assertTrue(Host.text(row.itemView, R.id.tv_content).contains("拼音儿歌"));
        assertTrue(((SimpleDraweeView) row.itemView.findViewById(R.id.sdv_img)).getController() != null);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, courses.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.view).getVisibility());

        click(courses, 2);
        WebActivity web = open(intro, WebActivity.class);
        // The page's WebView is the second child of the content view's first child. The check
        // reads the HTML it was given through loadDataWithBaseURL and expects the course heading
        // and the full-course price.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>韵律拼音</h1>") && html.contains("全课程 ¥128.00"));
    }

    // ------------------------------------------------------------------ rules

    /** Slots 0-7 top row, 8-9 right column, 17..10 bottom row, 19 and 18 left column: clockwise. */
    @Test
    public void tableGameBoardRunsClockwiseFromTheTopLeftAndBlankSlotsIgnoreTaps() {
        SpellActivity spell = spell();
        SpellTableActivity table = open(spell, R.id.iv_tab3, SpellTableActivity.class);
        RecyclerView finals = rows(table, 2);
        click(finals, 0);
        TableGameActivity game = open(table, TableGameActivity.class);
        // Reading round the board clockwise from the top left gives b p m f d t n l, then g and k,
        // then the bottom row right to left ending at y, then w, and a blank last slot.
        assertEquals(Arrays.asList("b", "p", "m", "f", "d", "t", "n", "l"), texts(game.findViewById(R.id.rv_top), R.id.tv_word));
        assertEquals("g", Host.text(game, R.id.tv_right1));
        assertEquals("k", Host.text(game, R.id.tv_right2));
        assertEquals(Arrays.asList("y", "s", "c", "z", "sh", "ch", "zh", "h"), texts(game.findViewById(R.id.rv_bottom), R.id.tv_word));
        assertEquals("w", Host.text(game, R.id.tv_left2));
        assertEquals("", Host.text(game, R.id.tv_left1));

        // Clip and view counts are taken first. Tapping the blank slot, tv_right and tv_info with
        // no letter chosen adds no flying view, plays nothing and leaves the choice empty.
        int clips = played.size();
        ViewGroup rl = game.findViewById(R.id.rl);
        int views = rl.getChildCount();
        Host.tap(game, R.id.tv_left1);
        Host.tap(game, R.id.tv_right);
        Host.tap(game, R.id.tv_info);
        assertEquals(views, rl.getChildCount());
        assertEquals(clips, played.size());
        assertEquals("", Host.text(game, R.id.tv_choose));
    }

    /** The picks join in the order made, so final-then-initial is wrong and clears the tiles. */
    @Test
    public void spellGameAnswerDependsOnTheOrderOfThePicks() throws Exception {
        SpellActivity spell = spell();
        Host.tap(spell, R.id.iv_tab4);
        // 重听 before the questions are in plays nothing
        SpellGameActivity game = open(spell, SpellGameActivity.class, early -> Host.tap(early, R.id.tv_listen));
        RecyclerView tiles = rows(game, 6);
        List<String> options = texts(tiles, R.id.tv_spell);
        // a then b joins as "ab", which does not match b + a for bà. The toast shows and the
        // question stays.
        click(tiles, options.indexOf("a"));
        click(tiles, options.indexOf("b"));
        Host.idle(1000);
        assertEquals("小朋友,选择不对哟", ShadowToast.getTextOfLatestToast());
        assertEquals("bà", Host.text(game, R.id.tv_info));
        // a pick taken back leaves the answer; one pick checked by "next" is wrong too
        click(tiles, options.indexOf("p"));
        click(tiles, options.indexOf("p"));
        click(tiles, options.indexOf("b"));
        Host.tap(game, R.id.tv_next);
        assertEquals("小朋友,选择不对哟", ShadowToast.getTextOfLatestToast());
        // b then a answers bà correctly, and after 1000 ms the question moves on to mō.
        click(tiles, options.indexOf("b"));
        click(tiles, options.indexOf("a"));
        Host.idle(1000);
        assertEquals("mō", Host.text(game, R.id.tv_info));
        // two picks and "next" at once: checked once, the next question waits for its own picks
        options = texts(tiles, R.id.tv_spell);
        click(tiles, options.indexOf("m"));
        click(tiles, options.indexOf("o"));
        Host.tap(game, R.id.tv_next);
        // Toasts are cleared after the double trigger. If the 1000 ms idle still produced a check
        // of the new question with no picks, a toast would appear, so a count of 0 shows the pair
        // was checked once.
        ShadowToast.reset();
        Host.idle(1000);
        assertEquals("pà", Host.text(game, R.id.tv_info));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The tabs show 三字经, 百家姓, 千字文 whatever order the server lists them in, others left out. */
    @Test
    public void classicsArePickedByNameNotByServerOrder() {
        MainActivity main = home();
        civilizationActivity classics = open(main, R.id.iv_civilization, civilizationActivity.class);
        Host.tap(classics.tv_right);
        String[] names = {"三字经", "百家姓", "千字文"};
        int[] tabs = {R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3};
        // The first successful tap opens tab 3, and that intent is discarded so the loop starts
        // with nothing pending.
        Host.await(() -> {
            Host.tap(classics, R.id.iv_tab3);
            return shadowOf(classics).peekNextStartedActivity() != null;
        });
        shadowOf(classics).getNextStartedActivity();
        for (int i = 0; i < 3; i++) {
            Host.tap(classics, tabs[i]);
            Intent open = Host.next(classics, SongInfoActivity.class);
            // Each tab sends all three classics, with data2 pointing at the one named on that tab,
            // so the index has to be resolved by name and not by where the server put it in the
            // list.
            List<HourBean> list = (List<HourBean>) open.getSerializableExtra("data");
            assertEquals(3, list.size());
            assertEquals(names[i], list.get(open.getIntExtra("data2", -1)).getName());
            assertEquals(names[i], open.getStringExtra("title"));
        }
    }

    /** A locked group stays locked until its course is paid; then it opens and its items show. */
    @Test
    public void lockedPinyinGroupOpensOnlyAfterTheCourseIsPaid() throws Exception {
        SpellActivity spell = spell();
        Host.tap(spell, R.id.iv_tab2);
        Intent reading = Host.next(spell, AlphabetSongActivity.class);
        // Built directly from the intent, so it is not in screens and nothing under it is paused.
        AlphabetSongActivity locked = Robolectric.buildActivity(AlphabetSongActivity.class, reading).setup().get();
        ExpandableListView groups = groups(locked);
        // Group 1 is locked: clicking it opens the buy screen and does not expand it. Row 1 of the
        // finals list opens the buy screen in the same way.
        clickGroup(groups, 1);
        Host.next(locked, BuyCourseActivity.class);
        assertFalse(groups.isGroupExpanded(1));
        SpellTableActivity table = open(spell, R.id.iv_tab3, SpellTableActivity.class);
        RecyclerView finals = rows(table, 2);
        click(finals, 1);
        Host.next(table, BuyCourseActivity.class);

        // An order for model type 3 is fetched for this user, and the test server marks it paid.
        JsonObject order = Host.userPostData("pay/weChat/payInfo", "modelType", "3").getAsJsonObject().getAsJsonObject("payInfo");
        assertTrue(TestApp.server.markPaid(order.get("orderNum").getAsString()));

        // A fresh screen is built from the same intent, so the lock state is fetched again after
        // payment; the old one is not reused.
        AlphabetSongActivity open = Robolectric.buildActivity(AlphabetSongActivity.class, reading).setup().get();
        ExpandableListView groups2 = groups(open);
        clickGroup(groups2, 1);
        // Now no buy screen is started and the group expands. Its first child opens recognition
        // with the picture layout ll_01, the spelled word and an image controller.
        assertNull(shadowOf(open).getNextStartedActivity());
        assertTrue(groups2.isGroupExpanded(1));
        clickChild(groups2, 1, 0);
        RecognitionActivity rec = open(open, RecognitionActivity.class);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_01).getVisibility());
        assertEquals("tài yáng", Host.text(rec, R.id.tv_spell));
        assertTrue(((SimpleDraweeView) rec.findViewById(R.id.sdv_img)).getController() != null);

        SpellTableActivity paid = open(spell, R.id.iv_tab3, SpellTableActivity.class);
        RecyclerView rows = rows(paid, 2);
        click(rows, 1);
        TableGameActivity game = open(paid, TableGameActivity.class);
        // The paid second final fills only the first four top slots; the rest of the row is blank.
        assertEquals(Arrays.asList("b", "p", "m", "f", "", "", "", ""), texts(game.findViewById(R.id.rv_top), R.id.tv_word));
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a new mobile on the server, logs in through LoginActivity and opens home. */
    private MainActivity home() {
        String mobile = Host.newUser();
        // The preference is written before LoginActivity is built, so the screen reads it as
        // already set when it is created.
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        ActivityController<LoginActivity> start = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = start.get();
        screens.put(login, start);
        Host.logIn(login, mobile, "pw1234");
        // The main screen is opened from the login screen's started intent, and login is paused
        // and then stopped under it.
        MainActivity main = open(login, MainActivity.class);
        // the home screen's broadcast starts a second after it shows
        Host.idle(1000);
        return main;
    }

    private SpellActivity spell() {
        MainActivity main = home();
        Host.tap(main, R.id.iv_spell);
        return open(main, SpellActivity.class);
    }

    /** Opens the screen from started, as the system does: from is paused under it, then stopped. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        return open(from, type, created -> {
        });
    }

    /** As open, with a look at the screen after onCreate, before it starts. */
    private <T extends Activity> T open(Activity from, Class<T> type, Consumer<T> created) {
        // Host.next takes the intent from's activity started. The screen underneath is paused
        // before the new activity is created and stopped only after the new one is visible, the
        // order the system uses when a screen covers another.
        Intent intent = Host.next(from, type);
        ActivityController<?> under = screens.get(from);
        if (under != null) {
            under.pause();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create();
        created.accept(screen.get());
        screen.start().postCreate(null).resume().visible();
        if (under != null) {
            under.stop();
        }
        // Registered so that a screen opened from this one can pause and stop it in turn.
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Taps the view of from that opens the screen, and opens it. */
    private <T extends Activity> T open(Activity from, int view, Class<T> type) {
        Host.tap(from, view);
        return open(from, type);
    }

    private SongInfoActivity openSong(int child) {
        SpellActivity spell = spell();
        AlphabetSongActivity songs = open(spell, R.id.iv_tab1, AlphabetSongActivity.class);
        ExpandableListView groups = groups(songs);
        clickGroup(groups, 0);
        clickChild(groups, 0, child);
        return open(songs, SongInfoActivity.class);
    }

    /** tv_read starts a recording under the green dialog; its button ends it; tv_listen plays it. */
    private static void recordAndPlayBack(Activity screen) {
        TextView listen = screen.findViewById(R.id.tv_listen);
        // tv_listen stays disabled until a recording exists, so this helper expects no recording
        // made on the screen yet.
        assertFalse(listen.isEnabled());
        Host.tap(screen, R.id.tv_read);
        Dialog recording = ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        assertEquals(0.5f, screen.findViewById(R.id.tv_read).getAlpha(), 0);
        // Recording runs for 1000 ms. Tapping img in the dialog ends it, closes the dialog and
        // enables tv_listen.
        Host.idle(1000);
        Host.tap(recording.findViewById(R.id.img));
        assertFalse(recording.isShowing());
        assertTrue(listen.isEnabled());
        Host.tap(listen);
        Dialog playing = ShadowDialog.getLatestDialog();
        assertEquals("播放中，点击按钮停止", Host.text(playing, R.id.tv_hint));
        assertFalse(listen.isEnabled());
        // Playback shows its own dialog, which is closed once tv_listen is enabled again.
        Host.idleUntil(listen::isEnabled);
        assertFalse(playing.isShowing());
    }

    private DataSource last() {
        return played.get(played.size() - 1);
    }

    private static DataSource clip(String name) {
        // Clip URLs drop the API path from the test server's base URL and add media/<name>.mp3. A
        // base ending in userApi/api/ becomes the server root followed by media/301.mp3 for 301.
        return DataSource.toDataSource(TestApp.server.baseUrl().replace("userApi/api/", "") + "media/" + name + ".mp3");
    }

    /** The lines the lyric view draws. */
    private static String lyrics(Activity screen) {
        View view = screen.findViewById(R.id.lvView);
        // The bitmap is at least 1 by 1 because Bitmap.createBitmap rejects a zero width or
        // height, which a view that has not been laid out would give. The canvas shadow records
        // each drawText, and those texts are joined one per line.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        }
        return text.toString();
    }

    private static void layout(View view) {
        // Measuring and laying out at an exact 1280 by 2000 makes a RecyclerView bind its visible
        // rows. Without it findViewHolderForAdapterPosition returns null, and rows past 2000 px
        // would still be missing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 2000);
    }

    private static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads the text of every adapter position through its bound view holder.
            texts.add(Host.text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return texts;
    }

    /** The screen's list, once it shows the server's n rows. */
    private static RecyclerView rows(Activity screen, int n) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits until the adapter holds exactly n items; a different count from the server makes
        // the wait fail or time out.
        Host.await(() -> list.getAdapter().getItemCount() == n);
        return list;
    }

    private static void click(RecyclerView list, int position) {
        layout(list);
        Host.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The screen's groups, once the server's list is shown. */
    private static ExpandableListView groups(AlphabetSongActivity screen) {
        ExpandableListView list = screen.findViewById(R.id.list);
        // Both lists used here have two groups, so the wait is for exactly two.
        Host.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        return list;
    }

    private static View groupView(ExpandableListView list, int group) {
        // Builds a fresh group view from the adapter and passes no view to reuse, so the texts
        // checked are those the adapter binds for that position.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    private static View childView(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void clickGroup(ExpandableListView list, int group) {
        // The group is packed and converted to its flat position in the visible list.
        // performItemClick then runs the list's own group-click handling, as a tap would, with the
        // group index as id.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(groupView(list, group), flat, group);
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // A child has a flat position only while its group is expanded, so callers expand the
        // group first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(childView(list, group, child), flat, child);
    }

    /** The newest game result of this user for model and cate, once the server has it. */
    private static JsonObject awaitResult(String model, String cate) throws Exception {
        // Up to 200 tries, each idling the main looper 10 ms and sleeping 20 ms of real time, so a
        // request sent in the background has time to reach the server. If no result arrives, the
        // test fails with an AssertionError.
        for (int i = 0; i < 200; i++) {
            JsonObject data = Host.userPostData("index/resultList", "model", model, "cate", cate).getAsJsonObject();
            if (data.get("total").getAsInt() > 0) {
                return data.getAsJsonArray("rows").get(0).getAsJsonObject();
            }
            Host.idle(10);
            Thread.sleep(20);
        }
        throw new AssertionError("no result sent");
    }
}
