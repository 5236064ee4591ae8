/*
 * Drives the app's lesson screens end to end under Robolectric, against the test server reached
 * through Host, the shared helper these tests use. Most tests follow the same path: a new user
 * logs in (loggedInHome), opens a course menu or lesson list, then opens a player or section list
 * from the intent the previous screen sent. State is read back from the server with lesson() and
 * order(). Media advances on Robolectric's fake clock (Host.idle), but the lyric views are updated
 * by real java.util.Timer threads. That is why assertions on lyrics poll with Host.await, and why
 * every player opened here is finished and destroyed after each test. Dialogs, toasts and drawn
 * text are read through Robolectric shadows.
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
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.GameCommonBean;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.tab1.FastReadActivity;
import com.obrenia.culture.tab1.FlashCardActivity;
import com.obrenia.culture.tab1.FlyNoteActivity;
import com.obrenia.culture.tab1.IdiomActivity;
import com.obrenia.culture.tab1.KnowStudyActivity;
import com.obrenia.culture.tab1.ListenWordActivity;
import com.obrenia.culture.tab1.ReadInfoActivity;
import com.obrenia.culture.tab1.ReadListActivity;
import com.obrenia.culture.tab1.SolitaireGameActivity;
import com.obrenia.culture.tab1.StudyActivity;
import com.obrenia.culture.tab1.SubsectionReadActivity;
import com.obrenia.culture.tab2.BuyCourseActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.view.lrc.LrcRow;
import com.obrenia.culture.view.lrc.impl.DefaultLrcBuilder;
import com.zdc.lyricdemo.view.LyricView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8-12: the idiom and rhythm-literacy menus, lesson lists, players and section lists; then
 * the play modes at a lesson's end, locked lessons, and lyrics.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    /**
     * Filled only by openPlayer. Players opened any other way are not stopped by closePlayers.
     */
    private final List<Activity> players = new ArrayList<>();

    /** The players' lyric timers run in real time: stop them as leaving the screen (back) would. */
    @After
    public void closePlayers() {
        // finish() alone does not destroy the activity under Robolectric, so onDestroy is called
        // directly to let the player cancel its timer. Host.idle(0) then runs whatever the
        // teardown posted to the main looper.
        for (Activity player : players) {
            player.finish();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
        }
        Host.idle(0);
    }

    /** The lesson as the server now lists it for the logged-in user. */
    private static JsonObject lesson(String model, String id) {
        // The list is fetched again on every call, so frequency and isStudy reflect the server's
        // state at that moment. Lessons are found by a linear search on id.
        for (JsonElement l : Host.userPostData("index/readList", "model", model, "cate", "0").getAsJsonArray()) {
            if (l.getAsJsonObject().get("id").getAsString().equals(id)) {
                return l.getAsJsonObject();
            }
        }
        // An id missing from the course's list fails the test instead of returning null.
        throw new AssertionError("no lesson " + id);
    }

    /** The course bought: an order made as the pay screen makes it; paid once markPaid has it. */
    private static String order(String model) {
        // The order number is read from the payInfo object in the reply. The order stays unpaid
        // until TestApp.server.markPaid accepts this number.
        return Host.userPostData("pay/weChat/payInfo", "modelType", model).getAsJsonObject()
                .getAsJsonObject("payInfo").get("orderNum").getAsString();
    }

    /** A new user (the server's SMS-code paths) logs in on LoginActivity, opened by a home tile. */
    private static MainActivity loggedInHome() {
        String mobile = Host.newUser();
        // The preference is written before MainActivity is built, so the home screen is created
        // with it already in place.
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile is tapped while logged out, so the screen it opens is LoginActivity. After the
        // login, the next screen is the home screen, and that one is returned.
        Host.tap(main, R.id.iv_idiom);
        LoginActivity login = Host.open(main, LoginActivity.class);
        Host.logIn(login, mobile, "pw1234");
        return Host.open(login, MainActivity.class);
    }

    /** Starts the menu from asked for (from null: as the system would), noting the tabs it shakes. */
    private static <T extends BaseActivity> T openMenu(Activity from, Class<T> cls, List<Integer> shaken, int... tabs) {
        // A null `from` builds the activity with no intent. Otherwise the builder is given the
        // intent that `from` started for cls. Only create() runs first, so Host.shakes can watch
        // the tabs before start and resume begin their clips. If it were attached after resume(),
        // the first shakes could be missed.
        ActivityController<T> c = Robolectric.buildActivity(cls, from == null ? null : Host.next(from, cls)).create();
        Host.shakes(c.get(), shaken, tabs);
        // postCreate(null) stands for having no saved state, as on a first launch.
        return c.start().postCreate(null).resume().visible().get();
    }

    /**
     * Taps a menu tab, then checks the flag and tag extras carried by the section intent, and
     * returns that intent for openSections.
     */
    private static Intent opensSection(Activity menu, int tab, int flag, int tag) {
        Host.tap(menu, tab);
        Intent section = Host.next(menu, SubsectionReadActivity.class);
        assertEquals(flag, section.getIntExtra("flag", 0));
        assertEquals(tag, section.getIntExtra("tag", 0));
        return section;
    }

    /** Home -> course tile (idiom 0, rhythm literacy 1) -> its menu's first tab: the lesson list. */
    private static ReadListActivity openList(MainActivity main, int course) {
        // Course 0 is the idiom tile and any other value is the rhythm-literacy tile. Both tiles
        // open IdiomActivity, which is set up differently for each.
        Host.tap(main, course == 0 ? R.id.iv_idiom : R.id.iv_know);
        IdiomActivity menu = Host.open(main, IdiomActivity.class);
        Host.tap(menu, R.id.iv_tab1);
        ReadListActivity list = Host.open(menu, ReadListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The rows arrive from the server asynchronously, so the test waits for the adapter to
        // fill. idle(0) then runs the UI work posted with them, such as starting the first lesson.
        Host.await(() -> rows.getAdapter().getItemCount() > 0);
        Host.idle(0);
        return list;
    }

    /** Home -> idiom tile -> its menu's second tab: the study menu. */
    private static StudyActivity openIdiomStudy(MainActivity main) {
        Host.tap(main, R.id.iv_idiom);
        IdiomActivity idiom = Host.open(main, IdiomActivity.class);
        Host.tap(idiom, R.id.iv_tab2);
        return Host.open(idiom, StudyActivity.class);
    }

    /** What the system does to a screen another one opens over. */
    private static void leave(Activity screen) {
        // The activity is only paused, not stopped. Tests call this before opening a player,
        // matching what the system does to the list underneath.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    private ReadInfoActivity openPlayer(Activity from) {
        ReadInfoActivity player = Host.open(from, ReadInfoActivity.class);
        players.add(player);
        Host.idle(0);
        return player;
    }

    /** Lays the list out on a tall screen, so that all its rows exist. */
    private static <T extends View> T laidOut(T list) {
        // A RecyclerView only creates holders for rows that fit in its height. A 3000-pixel height
        // makes findViewHolderForAdapterPosition return a row instead of null for every lesson
        // used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static View row(Activity list, int position) {
        // The row is laid out again on every call, so holders stay current after the adapter
        // changes.
        return laidOut((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's bottom bar (its rows hold views with the same ids). */
    private static View bar(Activity list) {
        return list.findViewById(R.id.rl_bottom);
    }

    /** The purchase dialog now showing: its text; then its open button or its close button. */
    private static String payDialog(boolean open) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = Host.text(dialog, R.id.tv_content);
        // Either button must close the dialog. The assertion after the click checks this for both
        // choices.
        dialog.findViewById(open ? R.id.tv_open : R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
        return text;
    }

    /** The lyric lines a player draws; the one sung now, drawn larger, is marked with "*". */
    private static List<String> lyrics(Activity player) {
        return lyrics((LyricView) player.findViewById(R.id.lvView));
    }

    private static List<String> lyrics(LyricView view) {
        // Draws the view into an off-screen 480x800 bitmap, then reads back each drawText call
        // recorded by the shadow canvas, in the order the calls were made.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 480, 800);
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The current line is the one drawn with the largest text size, so the whole history has
        // to be scanned before any line can be marked.
        float largest = 0;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            largest = Math.max(largest, drawn.getDrawnTextEvent(i).paint.getTextSize());
        }
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(i);
            // When only one text was drawn, such as a status message with no lyrics, nothing is
            // starred, because a lone text is always the "largest".
            lines.add(e.paint.getTextSize() == largest && drawn.getTextHistoryCount() > 1 ? "*" + e.text : e.text);
        }
        return lines;
    }

    /** The clip plays on (fake clock); the player's lyric timer (real time) then shows the line. */
    private static void playsOnTo(Activity player, long millis, String line) {
        // Host.idle advances the media on the fake clock. The line itself changes only when the
        // player's real-time timer next fires, so the check polls instead of asserting at once.
        Host.idle(millis);
        Host.await(() -> lyrics(player).contains("*" + line));
    }

    /** The players' lyric timers still running (java.util.Timer threads). */
    private static long lyricTimers() {
        // Relies on java.util.Timer's default thread names, "Timer-" followed by a number. Timers
        // from other code in the test process are counted too, so only comparisons between two
        // counts are meaningful.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    /** A section list opened by the intent its menu sent, once the server's sections are in. */
    private static SubsectionReadActivity openSections(Intent intent) {
        // The section list is built directly from the menu's intent instead of being opened from
        // the menu. Its groups come from the server, so the test waits until at least one group
        // exists.
        SubsectionReadActivity sections = Robolectric.buildActivity(SubsectionReadActivity.class, intent).setup().get();
        ExpandableListView list = sections.findViewById(R.id.list);
        Host.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return sections;
    }

    /** Taps the group's row (it opens), then the item's row; returns the item's row. */
    private static View openItem(SubsectionReadActivity sections, int group, int child) {
        ExpandableListView list = sections.findViewById(R.id.list);
        // Clicking a group that is already expanded would collapse it, so the group row is clicked
        // only when it is collapsed.
        if (!list.isGroupExpanded(group)) {
            // Flat positions count every visible group and child row. Once an earlier group is
            // expanded, a group's flat position no longer equals its index.
            int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
            list.performItemClick(rowAt(list, at), at, 0);
        }
        int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = rowAt(list, at);
        list.performItemClick(row, at, 0);
        Host.idle(0);
        return row;
    }

    private static View rowAt(ExpandableListView list, int position) {
        // getChildAt takes an index among the visible rows, hence the offset by the first visible
        // position. laidOut makes the list tall enough to hold every row.
        return laidOut(list).getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void menusPlayTheirClipsInTurnAndOpenTheirSections() {
        MainActivity main = loggedInHome();
        // The tile is tapped before openMenu so that Host.next finds the intent it sent.
        Host.tap(main, R.id.iv_idiom);
        List<Integer> shaken = new ArrayList<>();
        IdiomActivity idiom = openMenu(main, IdiomActivity.class, shaken, R.id.iv_tab1, R.id.iv_tab2);
        assertEquals("成语接龙", idiom.tv_title.getText().toString());
        // Five seconds of fake time lets both tab clips play one after the other. shaken records
        // the order in which the tabs moved.
        Host.idle(5000);
        assertEquals(Arrays.asList(R.id.iv_tab1, R.id.iv_tab2), shaken);
        Host.tap(idiom, R.id.iv_tab1);
        // The idiom menu's first tab opens the lesson list with flag 0. The rhythm menu sends flag
        // 1 for the same list.
        assertEquals(0, Host.next(idiom, ReadListActivity.class).getIntExtra("flag", -1));
        Host.tap(idiom, R.id.iv_tab2);
        int[] tabs = {R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4, R.id.iv_tab5};
        shaken = new ArrayList<>();
        StudyActivity study = openMenu(idiom, StudyActivity.class, shaken, tabs);
        Host.idle(8000);
        assertEquals(Arrays.asList(R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4, R.id.iv_tab5), shaken);
        for (int i = 0; i < tabs.length; i++) {
            // In the idiom study menu, tab i opens section flag i (0 to 4), always with tag 0.
            opensSection(study, tabs[i], i, 0);
        }

        Host.tap(main, R.id.iv_know);
        shaken = new ArrayList<>();
        IdiomActivity rhythm = openMenu(main, IdiomActivity.class, shaken, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4);
        assertEquals("音律识字", rhythm.tv_title.getText().toString());
        Host.idle(6000);
        assertEquals(Arrays.asList(R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4), shaken);
        // the switch: turned on, the clips start again from the first
        Host.tap(rhythm, R.id.tv_right);
        // The first tap turns the switch off and the second turns it back on. After only 100 ms,
        // the fifth recorded shake is tab1 again, which shows the clips restarted from the
        // beginning.
        assertEquals("开启", Host.text(rhythm, R.id.tv_right));
        Host.tap(rhythm, R.id.tv_right);
        assertEquals("关闭", Host.text(rhythm, R.id.tv_right));
        Host.idle(100);
        assertEquals(R.id.iv_tab1, (int) shaken.get(4));
        Host.tap(rhythm, R.id.iv_tab1);
        assertEquals(1, Host.next(rhythm, ReadListActivity.class).getIntExtra("flag", -1));
        // The rhythm menu's tabs 2 to 4 open flags 5 to 7 with tag 1, the tag the rhythm course
        // uses.
        opensSection(rhythm, R.id.iv_tab2, 5, 1);
        opensSection(rhythm, R.id.iv_tab3, 6, 1);
        opensSection(rhythm, R.id.iv_tab4, 7, 1);

        // KnowStudyActivity: no screen of the app opens it; its three tabs are the same sections
        shaken = new ArrayList<>();
        // Built with no intent (from null), as the system would launch it.
        KnowStudyActivity know = openMenu(null, KnowStudyActivity.class, shaken, R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3);
        Host.idle(6000);
        assertEquals(Arrays.asList(R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3), shaken);
        opensSection(know, R.id.iv_tab1, 5, 1);
        opensSection(know, R.id.iv_tab2, 6, 1);
        opensSection(know, R.id.iv_tab3, 7, 1);
    }

    @Test
    public void lessonListPlaysFreeLessonsInTurnAndSendsLockedOnesToPurchase() {
        ReadListActivity list = openList(loggedInHome(), 0);
        assertEquals("一马当先", Host.text(row(list, 0), R.id.tv_content));
        // A row's time label is the clip length followed by a study count, and the count changes
        // from user to user.
        assertTrue(Host.text(row(list, 0), R.id.tv_time).matches("00:00:16/\\d+次学习"));
        // The first lessons carry the free badge. From the third lesson on they carry the members
        // badge until the course is paid.
        assertEquals(R.drawable.ic_free, Host.drawable(row(list, 1), R.id.iv_status));
        assertEquals(R.drawable.ic_members, Host.drawable(row(list, 2), R.id.iv_status));

        // the first lesson plays at once, then the next free one; the locked third stops the run
        assertEquals("一马当先", Host.text(bar(list), R.id.tv_content));
        assertEquals("00:00:16", Host.text(bar(list), R.id.tv_time));
        assertEquals(R.drawable.ic_read_play, Host.drawable(bar(list), R.id.iv_play));
        // After one second of fake time the bar has moved on to the next free lesson. The second
        // after that reaches the locked third lesson, which stops the run with the purchase
        // dialog.
        Host.idle(1000);
        assertEquals("天长地久", Host.text(bar(list), R.id.tv_content));
        assertEquals(R.drawable.ic_readlist_play, Host.drawable(row(list, 1), R.id.iv_play));
        Host.idle(1000);
        assertEquals("需要开通成语接龙教\n程才能够继续学习哦", payDialog(true));
        // The open button sends the course's flag (0 for idioms) to the purchase screen, and the
        // bar stays on the last free lesson.
        assertEquals(0, Host.next(list, BuyCourseActivity.class).getIntExtra("flag", -1));
        assertEquals("天长地久", Host.text(bar(list), R.id.tv_content));
        // the bottom bar opens the listening player at the current lesson
        bar(list).performClick();
        // data2 carries the index of the current lesson.
        assertEquals(1, Host.next(list, ReadInfoActivity.class).getIntExtra("data2", -1));

        // the bar's button pauses; a row's icon plays that lesson, a locked one's refuses
        bar(list).findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.ic_read_stop, Host.drawable(bar(list), R.id.iv_play));
        // Row 3 is locked, so its play icon shows the dialog. Closing the dialog opens nothing.
        row(list, 3).findViewById(R.id.iv_play).performClick();
        payDialog(false);
        assertNull(shadowOf(list).getNextStartedActivity());
        // Tapping the icon of a free row restarts playback from that lesson, and the bar's button
        // shows the playing icon again.
        Host.tap(row(list, 0).findViewById(R.id.iv_play));
        assertEquals("一马当先", Host.text(bar(list), R.id.tv_content));
        assertEquals(R.drawable.ic_read_play, Host.drawable(bar(list), R.id.iv_play));

        // a row opens the listening player at that lesson
        row(list, 1).performClick();
        Intent player = Host.next(list, ReadInfoActivity.class);
        assertEquals(1, player.getIntExtra("data2", -1));
        assertEquals("0", player.getStringExtra("id"));
        assertEquals(0, player.getIntExtra("flag", -1));
        // A row's intent carries the course as both id "0" and flag 0, the tapped index, and the
        // whole list of four lessons.
        assertEquals(4, ((List<?>) player.getSerializableExtra("data")).size());
        row(list, 2).performClick();
        payDialog(false);
    }

    @Test
    public void listeningPlayerFollowsTheLessonWithItsLyricsAndRecordsTheStudy() {
        MainActivity main = loggedInHome();
        // the first lesson still loads when the player opens over the list: it doesn't start behind it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 500));
        ReadListActivity list = openList(main, 0);
        leave(list);
        Host.idle(2000);
        assertEquals("一马当先", Host.text(bar(list), R.id.tv_content));
        // The count is taken before the player opens, so the check below sees exactly one new
        // study.
        int studied = lesson("1", "101").get("frequency").getAsInt();
        // the host's part: the idiom lessons' clips last 16 s, as the server's files do
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(16000, 0));
        row(list, 0).performClick();
        ReadInfoActivity player = openPlayer(list);
        assertEquals("全文聆听", Host.text(player, R.id.tv_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_model).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_stop, Host.drawable(player, R.id.iv_play));
        // The four lines of lesson 101, with the first one current as playback starts.
        assertEquals(Arrays.asList("*一马当先", "先发制人", "人山人海", "海阔天空"), lyrics(player));
        // The second line is expected once 4.1 s of media time has passed.
        playsOnTo(player, 4100, "先发制人");
        // the study is on the server: counted, and the lesson marked studied for this user
        Host.await(() -> lesson("1", "101").get("frequency").getAsInt() == studied + 1
                && lesson("1", "101").get("isStudy").getAsString().equals("1"));

        // paused, the lyrics wait; resumed, they go on
        Host.tap(player, R.id.iv_play);
        assertEquals(R.drawable.ic_play, Host.drawable(player, R.id.iv_play));
        // While the player is paused, four seconds of fake time plus 300 ms of real time give the
        // timer its chance to fire. The current line must not move.
        Host.idle(4000);
        LockSupport.parkNanos(300_000_000);
        Host.idle(0);
        assertTrue(lyrics(player).contains("*先发制人"));
        Host.tap(player, R.id.iv_play);
        assertEquals(R.drawable.ic_stop, Host.drawable(player, R.id.iv_play));
        playsOnTo(player, 4000, "人山人海");

        // next and previous load that lesson from its first line; before the first there is none
        long timers = lyricTimers();
        Host.tap(player, R.id.iv_next);
        assertEquals("*天长地久", lyrics(player).get(0));
        Host.tap(player, R.id.iv_last);
        assertEquals("*一马当先", lyrics(player).get(0));
        Host.tap(player, R.id.iv_last);
        // Going back from the first lesson shows a toast, and the lesson does not change.
        assertEquals("已是第一首", ShadowToast.getTextOfLatestToast());
        // one lyric timer runs at a time: the earlier lessons' timers have ended
        Host.await(() -> lyricTimers() <= timers);

        // speed: the dialog shows the current speed; the chosen one is shown
        Host.tap(player, R.id.tv_speed);
        Dialog speed = ShadowDialog.getLatestDialog();
        assertEquals("1.0X", Host.text(speed, R.id.tv_speed));
        // The third choice in the speed dialog takes effect only after the confirm button is
        // pressed. The label then starts with 1.5.
        speed.findViewById(R.id.tv_03).performClick();
        speed.findViewById(R.id.tv_sure).performClick();
        assertFalse(speed.isShowing());
        assertTrue(Host.text(player, R.id.tv_speed).startsWith("1.5"));

        // volume: the bar sets the music volume; the speaker mutes and brings the level back
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar volume = player.findViewById(R.id.seekBar);
        // Progress is the volume scaled to 0–100 with integer division. For example, volume 7 of
        // 15 gives 700 / 15 = 46.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max, volume.getProgress());
        // The bar is laid out 400 pixels wide between its paddings, so a touch at paddingLeft +
        // 400 falls on the right end of the track, which gives progress 100 and the stream's
        // maximum volume.
        volume.layout(0, 0, 400 + volume.getPaddingLeft() + volume.getPaddingRight(), 40);
        float x = volume.getPaddingLeft() + 400;
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
        assertEquals(100, volume.getProgress());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The first tap mutes the stream to 0. The second restores the level from before the mute
        // (the maximum here), not some fixed default.
        Host.tap(player, R.id.iv_voice);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_voice_no, Host.drawable(player, R.id.iv_voice));
        Host.tap(player, R.id.iv_voice);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_voice, Host.drawable(player, R.id.iv_voice));
    }

    @Test
    public void readAlongExplainsFirstThenRecordsTheVoiceAndPlaysItBack() {
        MainActivity main = loggedInHome();
        StudyActivity study = openIdiomStudy(main);
        SubsectionReadActivity sections = openSections(opensSection(study, R.id.iv_tab1, 0, 0));
        assertEquals("诵读学习", Host.text(sections, R.id.tv_title));
        // The first item of the first group is lesson 1. Clicking it opens the read-along player.
        assertEquals("第1课 一马当先", Host.text(openItem(sections, 0, 0), R.id.tv_info));
        ReadInfoActivity player = openPlayer(sections);

        // the instructions come first; the lesson waits for them, its lyrics already shown
        assertEquals("诵读学习", Host.text(player, R.id.tv_title));
        // This mode shows the ll_01 controls and hides the play-mode button, the reverse of the
        // listening player.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_01).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.iv_model).getVisibility());
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("诵读学习说明", Host.text(explain, R.id.tv_title));
        assertEquals("*一马当先", lyrics(player).get(0));
        // Until the explanation is confirmed, the lesson is still not studied on the server ("2").
        // Only confirming it sends the study, which changes the value to "1".
        assertEquals("2", lesson("1", "101").get("isStudy").getAsString());
        explain.findViewById(R.id.tv_sure).performClick();
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Host.await(() -> lesson("1", "101").get("isStudy").getAsString().equals("1"));
        Host.tap(player, R.id.iv_play);

        // record: the green dialog shows while recording; closing it saves the voice for playback
        View listen = player.findViewById(R.id.tv_listen);
        // Playback of the user's own voice stays disabled until a recording has been saved.
        assertFalse(listen.isEnabled());
        Host.tap(player, R.id.tv_read);
        Dialog recording = ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        assertEquals("录音中，点击按钮停止", Host.text(recording, R.id.tv_hint));
        // Three seconds of fake time are recorded before the dialog's button stops the recording.
        Host.idle(3000);
        Host.tap(recording.findViewById(R.id.img));
        assertFalse(recording.isShowing());
        assertTrue(listen.isEnabled());

        // play back: the blue dialog shows while the own voice plays and closes at its end
        listen.performClick();
        Dialog playing = ShadowDialog.getLatestDialog();
        assertTrue(playing.isShowing());
        assertEquals("播放中，点击按钮停止", Host.text(playing, R.id.tv_hint));
        assertFalse(listen.isEnabled());
        // The dialog closes by itself when the recorded voice ends, so the test runs the fake
        // clock until that happens.
        Host.idleUntil(() -> !playing.isShowing());
        assertFalse(playing.isShowing());
        assertTrue(listen.isEnabled());
        // the lesson paused before the play back stays paused
        Host.idle(2000);
        assertEquals("*一马当先", lyrics(player).get(0));
        assertEquals(R.drawable.ic_play, Host.drawable(player, R.id.iv_play));

        // instructions closed with back leave no player: 播放 does nothing
        ReadInfoActivity closed = Robolectric.buildActivity(ReadInfoActivity.class, player.getIntent()).setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        Host.tap(closed, R.id.iv_play);
        assertEquals("*一马当先", lyrics(closed).get(0));
    }

    @Test
    public void sectionListsRefuseLockedAndUnstudiedLessonsAndOpenTheGameOfTheirFlag() {
        MainActivity main = loggedInHome();
        StudyActivity study = openIdiomStudy(main);
        Host.tap(main, R.id.iv_know);
        IdiomActivity rhythm = Host.open(main, IdiomActivity.class);
        // Flags 0 to 4 come from the idiom study menu. Flags 5 to 7 reuse the rhythm menu's tabs 2
        // to 4.
        int[] tabs = {R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4, R.id.iv_tab5, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4};
        Intent[] opened = new Intent[8];
        for (int flag = 0; flag < 8; flag++) {
            opened[flag] = opensSection(flag < 5 ? study : rhythm, tabs[flag], flag, flag < 5 ? 0 : 1);
        }

        // before any study a game section refuses its lessons; a locked lesson leads to purchase
        SubsectionReadActivity timed = openSections(opened[1]);
        assertEquals("计时速读", Host.text(timed, R.id.tv_title));
        // With no lesson studied yet, a game section shows the item as unstudied, shows a toast
        // and opens nothing.
        assertEquals("未学习", Host.text(openItem(timed, 0, 0), R.id.iv_study_status));
        assertEquals("请先学习对应课程再来解锁该板块", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(timed).getNextStartedActivity());
        // Group 1 starts at lesson 3, which is locked. The purchase screen receives the section's
        // course: 0 here, and 1 for the rhythm section checked next.
        View locked = openItem(timed, 1, 0);
        assertEquals("第3课 春暖花开", Host.text(locked, R.id.tv_info));
        assertEquals(R.drawable.ic_members, Host.drawable(locked, R.id.iv_status));
        assertEquals(0, Host.next(timed, BuyCourseActivity.class).getIntExtra("flag", -1));
        SubsectionReadActivity memory = openSections(opened[6]);
        openItem(memory, 1, 0);
        assertEquals(1, Host.next(memory, BuyCourseActivity.class).getIntExtra("flag", -1));

        // the players' study request (as ReadInfoActivity sends it) unlocks the first lessons' games
        Host.userPostData("index/study", "id", "101");
        Host.userPostData("index/study", "id", "201");
        String[] titles = {"诵读学习", "计时速读", "接龙游戏", "听音辩词", "学以致用", "诵读学习", "记忆训练", "闪卡训练"};
        Class<?>[] games = {ReadInfoActivity.class, FastReadActivity.class, SolitaireGameActivity.class, ListenWordActivity.class,
                ListenWordActivity.class, ReadInfoActivity.class, FlyNoteActivity.class, FlashCardActivity.class};
        for (int flag = 0; flag < 8; flag++) {
            SubsectionReadActivity sections = openSections(opened[flag]);
            assertEquals(titles[flag], Host.text(sections, R.id.tv_title));
            View row = openItem(sections, 0, 0);
            assertEquals(flag < 5 ? "第1课 一马当先" : "第1课 天地人", Host.text(row, R.id.tv_info));
            assertEquals("已学习", Host.text(row, R.id.iv_study_status));
            Intent game = Host.next(sections, games[flag]);
            String lessonId = flag < 5 ? "101" : "201";
            // Read-along (flags 0 and 5) opens ReadInfoActivity with the course id, flag 1, index
            // 0 and the lessons as a list.
            if (flag == 0 || flag == 5) {
                assertEquals(flag == 0 ? "0" : "1", game.getStringExtra("id"));
                assertEquals(1, game.getIntExtra("flag", -1));
                assertEquals(0, game.getIntExtra("data2", -1));
                assertEquals(lessonId, ((HourBean) ((List<?>) game.getSerializableExtra("data")).get(0)).id);
            } else if (flag == 1 || flag == 6) {
                assertEquals(lessonId, JSON.parseObject(game.getStringExtra("data"), HourBean.class).id);
                assertEquals(flag == 6 ? lessonId : null, game.getStringExtra("id"));
            } else {
                assertEquals(lessonId, ((GameCommonBean) ((List<?>) game.getSerializableExtra("data")).get(0)).readId);
                assertEquals(flag == 4 ? 1 : 0, game.getIntExtra("flag", 0));
                assertEquals(flag == 2 ? lessonId : null, game.getStringExtra("id"));
            }
        }
    }

    /**
     * Each tap moves to the next play mode. The toast and the icon both name the new mode.
     */
    private static void nextMode(Activity player, String name, int icon) {
        Host.tap(player, R.id.iv_model);
        assertEquals(name, ShadowToast.getTextOfLatestToast());
        assertEquals(icon, Host.drawable(player, R.id.iv_model));
    }

    @Test
    public void playModeDecidesWhatFollowsTheEndOfALesson() {
        MainActivity main = loggedInHome();
        // Paying for the idiom course first makes lesson 104 (row 3) playable.
        assertTrue(TestApp.server.markPaid(order("1")));
        ReadListActivity list = openList(main, 0);
        leave(list);
        row(list, 3).performClick();
        ReadInfoActivity player = openPlayer(list);
        int played = lesson("1", "104").get("frequency").getAsInt();
        assertEquals("*心想事成", lyrics(player).get(0));
        // Lesson 104 is last in the list, so going forward only shows a toast.
        Host.tap(player, R.id.iv_next);
        assertEquals("已是最后一首", ShadowToast.getTextOfLatestToast());

        // in order: the last lesson's end stops; play then starts it again
        Host.idle(1000);
        assertEquals(R.drawable.ic_play, Host.drawable(player, R.id.iv_play));
        Host.tap(player, R.id.iv_play);
        assertEquals(R.drawable.ic_stop, Host.drawable(player, R.id.iv_play));
        // the mode button: single-track loop plays the same lesson again (and it is studied again)
        nextMode(player, "单曲循环", R.drawable.ic_model2);
        Host.idle(1000);
        assertEquals("*心想事成", lyrics(player).get(0));
        assertEquals(R.drawable.ic_stop, Host.drawable(player, R.id.iv_play));
        // Two more studies: one when play restarted the lesson and one when single-track loop
        // replayed it.
        Host.await(() -> lesson("1", "104").get("frequency").getAsInt() == played + 2);
        // list loop: from the last lesson round to the first, then on to the next
        nextMode(player, "列表循环", R.drawable.ic_model3);
        Host.idle(1000);
        // List loop wraps from the last lesson to the first. One second later the lesson after
        // that follows.
        assertEquals("*一马当先", lyrics(player).get(0));
        Host.idle(1000);
        assertEquals("*天长地久", lyrics(player).get(0));
        // back in order: the next lesson follows
        nextMode(player, "顺序播放", R.drawable.ic_model1);
        Host.idle(1000);
        assertEquals("*春暖花开", lyrics(player).get(0));
        // after lessons have ended, the button still pauses the one that plays
        Host.tap(player, R.id.iv_play);
        assertEquals(R.drawable.ic_play, Host.drawable(player, R.id.iv_play));
        Host.idle(2000);
        assertEquals("*春暖花开", lyrics(player).get(0));
    }

    @Test
    public void lockedLessonsAreRefusedUntilTheirCourseOrderIsPaid() {
        MainActivity main = loggedInHome();
        ReadListActivity list = openList(main, 0);
        leave(list);
        row(list, 1).performClick();
        ReadInfoActivity player = openPlayer(list);
        assertEquals("*天长地久", lyrics(player).get(0));
        // next onto a locked lesson: not played, not studied, the purchase dialog instead
        Host.tap(player, R.id.iv_next);
        assertEquals("需要开通成语接龙教\n程才能够继续学习哦", payDialog(false));
        assertEquals("*天长地久", lyrics(player).get(0));
        // back to the free lesson, whose end does not go on into the locked one
        Host.tap(player, R.id.iv_last);
        assertEquals(R.drawable.ic_stop, Host.drawable(player, R.id.iv_play));
        Host.idle(1000);
        payDialog(true);
        assertEquals(0, Host.next(player, BuyCourseActivity.class).getIntExtra("flag", -1));
        assertEquals("*天长地久", lyrics(player).get(0));
        // Lesson 103 is still not studied ("2"), because the player never started it.
        assertEquals("2", lesson("1", "103").get("isStudy").getAsString());

        ReadListActivity rhythm = openList(main, 1);
        row(rhythm, 2).performClick();
        // The rhythm course's locked row names its own course in the dialog, and the dialog sends
        // flag 1 to the purchase screen.
        assertEquals("需要开通韵律识字教\n程才能够继续学习哦", payDialog(true));
        assertEquals(1, Host.next(rhythm, BuyCourseActivity.class).getIntExtra("flag", -1));

        // an order alone opens nothing; its payment does, for that course only
        String orderNum = order("1");
        // A fresh list (openList) is opened for each check, so the badges show the server's state
        // after each step.
        assertEquals(R.drawable.ic_members, Host.drawable(row(openList(main, 0), 2), R.id.iv_status));
        assertTrue(TestApp.server.markPaid(orderNum));
        ReadListActivity paid = openList(main, 0);
        assertEquals(R.drawable.ic_free, Host.drawable(row(paid, 2), R.id.iv_status));
        // Paying for the idiom course leaves the rhythm course locked.
        assertEquals(R.drawable.ic_members, Host.drawable(row(openList(main, 1), 2), R.id.iv_status));
        Host.tap(row(paid, 2).findViewById(R.id.iv_play));
        assertEquals("春暖花开", Host.text(bar(paid), R.id.tv_content));
    }

    @Test
    public void lyricsAreParsedAndTheLineForAPositionIsShown() {
        // The parser skips the ti header, blank lines and lines with no time tag. A line with two
        // tags gives one row per tag, and the rows come out sorted by time.
        List<LrcRow> rows = new DefaultLrcBuilder().getLrcRows(
                "[ti:成语]\r\n[00:12.50][01:40]海阔天空\n\n[00:01.5]一马当先\nno time\n[00:04.05]先发制人");
        String[] texts = {"一马当先", "先发制人", "海阔天空", "海阔天空"};
        // Fractions are read as decimals of a second: "00:01.5" gives 1500 ms and "00:04.05" gives
        // 4050 ms. "01:40" with no fraction gives 100 000 ms. timeStr keeps each tag exactly as
        // written.
        long[] times = {1500, 4050, 12500, 100000};
        String[] tags = {"00:01.5", "00:04.05", "00:12.50", "01:40"};
        assertEquals(4, rows.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], rows.get(i).content);
            assertEquals(times[i], rows.get(i).time);
            assertEquals(tags[i], rows.get(i).timeStr);
        }

        LyricView view = new LyricView(RuntimeEnvironment.getApplication(), null);
        // With no content yet, the view draws a single loading message. Empty content and untimed
        // text each give their own message.
        assertEquals(Arrays.asList("歌词加载中…"), lyrics(view));
        view.initLyricContent("");
        assertEquals(Arrays.asList("暂无歌词"), lyrics(view));
        view.initLyricContent("一马当先\n先发制人");
        assertEquals(Arrays.asList("不支持的歌词格式"), lyrics(view));
        view.initLyricContent("[00:00.00]一马当先\n[00:04.00]先发制人\n[00:08.00]人山人海");
        assertEquals(Arrays.asList("*一马当先", "先发制人", "人山人海"), lyrics(view));
        // The boundaries are exclusive below and inclusive at each line's start: 3999 ms is still
        // the first line and 4000 ms is the second. 60 000 ms is past the last line, so it stays
        // on the last. Going back to 0 makes the first line current again.
        int[] positions = {3999, 4000, 7999, 8000, 60000, 0};
        String[] sung = {"一马当先", "先发制人", "先发制人", "人山人海", "人山人海", "一马当先"};
        for (int i = 0; i < positions.length; i++) {
            view.updateLyrics(positions[i], 12000);
            assertTrue(positions[i] + " ms", lyrics(view).contains("*" + sung[i]));
        }
    }
}
