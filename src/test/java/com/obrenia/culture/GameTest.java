/*
 * Drives each course game end to end through taps. A new mobile is registered on the server and
 * logged in via splash, home and login. A lesson is read along, then the game is opened from its
 * section list and played by idling the main looper and setting the system property iflytek.text,
 * which the app's speech handling takes as what the child said. Results are checked on screen
 * (dialog texts, cell texts, background resource ids, toasts) and on the server through records,
 * which asks index/resultList for a model and cate pair. Each test logs in with a different mobile
 * number.
 */
package com.obrenia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.login.SplashActivity;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.tab1.FastReadActivity;
import com.obrenia.culture.tab1.FlashCardActivity;
import com.obrenia.culture.tab1.FlyNoteActivity;
import com.obrenia.culture.tab1.IdiomActivity;
import com.obrenia.culture.tab1.ListenWordActivity;
import com.obrenia.culture.tab1.ReadInfoActivity;
import com.obrenia.culture.tab1.RecordActivity;
import com.obrenia.culture.tab1.SolitaireGameActivity;
import com.obrenia.culture.tab1.StudyActivity;
import com.obrenia.culture.tab1.SubsectionReadActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-18: the games of the idiom and literacy courses and their score records. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Also lets ButterKnife's click debouncer re-arm (it posts that to the main looper). */
    @After
    public void silence() {
        // Cleared after every test so words set by one test are not heard in the next; the test
        // that expects the no-speech toast relies on nothing being set.
        System.clearProperty("iflytek.text");
    }

    @Test
    public void fastReadTimesTheReadingSubmitsItAndSharesTheScore() {
        MainActivity main = login("13900000013");
        // Repeated in most tests because each one logs in a new user with nothing studied yet.
        study(main, 0, 0, 0);
        // fastRead idles 3100 ms while recording, so the timer shows 3 seconds when the recording
        // dialog is tapped; the score text, the stored result and the mark all carry that 3.
        FastReadActivity read = fastRead(main, 3);
        Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("耗时3秒\r\n再试一次，你还能更快！", Host.text(score, R.id.tv_content));
        assertTrue(read.findViewById(R.id.tv_listen).isEnabled());
        // Model 1, cate 1 is the pair recordsListTheResultsAndTheSwipeMenuDeletesOne reads for the
        // same game.
        assertTrue(records("1", "1").contains("\"result\":\"耗时3秒\",\"mark\":\"3\""));

        click(score, R.id.tv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        click(share, R.id.tv_wechat);
        // Picking a share target closes the share dialog; nothing beyond that is checked about
        // sharing.
        assertFalse(share.isShowing());

        read.findViewById(R.id.tv_record).performClick();
        // Host.next only checks the started intent and its flag extra; RecordActivity is not built
        // here.
        assertEquals(1, Host.next(read, RecordActivity.class).getIntExtra("flag", -1));
    }

    @Test
    public void solitaireReadsItemsOutTakesBlanksBySpeechAndSubmitsThePercent() {
        MainActivity main = login("13900000014");
        study(main, 0, 0, 0);
        SolitaireGameActivity game = Host.open(child(section(main, 2), 0, 0), SolitaireGameActivity.class);
        // Set before the start dialog is confirmed, so the first listening after the countdown
        // already hears the right answer.
        System.setProperty("iflytek.text", "我说先发制人");
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        Dialog countdown = ShadowDialog.getLatestDialog();
        // 4100 ms runs the countdown dialog to its end before the reading starts.
        Host.idle(4100);
        assertFalse(countdown.isShowing());
        // left while the first item is read out, and back: the reading goes on to the blank
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        Host.idle(2000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        Host.idle(1400);
        // the first blank, answered right, shows its text on green; the next blank waits
        RecyclerView grid = game.findViewById(R.id.recyclerView);
        // Positions 1 and 3 are the two blanks checked in this grid.
        assertEquals("先发制人", cell(grid, 1).getText().toString());
        assertEquals(R.drawable.bg_solitaire_suc, background(cell(grid, 1)));
        assertEquals("", cell(grid, 3).getText().toString());
        // A wrong text for the second blank turns cell 3 red, leaving one right out of two, which
        // is the 50% that follows.
        System.setProperty("iflytek.text", "海阔天高");
        Host.idle(1500);
        assertEquals(R.drawable.bg_solitaire_err, background(cell(grid, 3)));

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("50%", Host.text(result, R.id.tv_content));
        assertEquals("分享给好友", Host.text(result, R.id.tv_exit));
        // await keeps draining the looper, so the app's submit reply is handled while the server's
        // stored result is polled.
        Host.await(() -> records("1", "4").contains("\"result\":\"正确率50%\",\"mark\":\"50\""));
        // In this round the exit button reads as share, so tapping it opens the share dialog whose
        // circle target is then picked.
        click(result, R.id.tv_exit);
        click(ShadowDialog.getLatestDialog(), R.id.tv_circle);

        // replay: marks cleared, read out again from the start
        game.findViewById(R.id.iv_listen).performClick();
        // Checked before any idle: the replay clears the marks at once.
        assertEquals("", cell(grid, 1).getText().toString());
        // an answer heard in pieces is judged whole; its words don't count for the next blank
        System.setProperty("iflytek.text", "先发|制人|海阔天空");
        Host.idle(1100);
        assertEquals(R.drawable.bg_solitaire_suc, background(cell(grid, 1)));
        // If the leftover piece 海阔天空, the right answer for the second blank, had counted, cell 3
        // would turn green; a wrong fresh text making it red shows it is judged only on new
        // speech.
        System.setProperty("iflytek.text", "不知道");
        Host.idle(1500);
        assertEquals(R.drawable.bg_solitaire_err, background(cell(grid, 3)));
        game.findViewById(R.id.iv_see).performClick();
        RecyclerView records = Host.open(game, RecordActivity.class).findViewById(R.id.recyclerView);
        // Two rows are expected, one for each finished round.
        Host.await(() -> records.getAdapter().getItemCount() == 2);
        // The mark cell shows the number and its unit on two lines, 50 then %.
        assertEquals("50\n%", cell(records, 0, R.id.tv_right).getText().toString());
    }

    @Test
    public void solitaireBlankWaitsForSpeechAndOnlyTheCurrentBlankListens() {
        MainActivity main = login("13900000019");
        study(main, 0, 0, 0);
        SolitaireGameActivity game = Host.open(child(section(main, 2), 0, 0), SolitaireGameActivity.class);
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        // With no words set, 5500 ms lets the countdown end and the first blank's listening time
        // out, which raises the no-speech toast.
        Host.idle(5500);
        // nothing said: the blank stays open, the child is told
        assertEquals("您好像没有说话哦.(错误码:10118)", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = game.findViewById(R.id.recyclerView);
        assertEquals("", cell(grid, 1).getText().toString());
        // Taps on cells 3 and 2 must not start listening; only the open blank, cell 1, reacts, so
        // its text stays empty until its own row is tapped.
        System.setProperty("iflytek.text", "先发制人");
        ((View) cell(grid, 3).getParent()).performClick();
        ((View) cell(grid, 2).getParent()).performClick();
        Host.idle(10);
        assertEquals("", cell(grid, 1).getText().toString());
        ((View) cell(grid, 1).getParent()).performClick();
        Host.idle(10);
        assertEquals("先发制人", cell(grid, 1).getText().toString());
        System.setProperty("iflytek.text", "海阔天空");
        Host.idle(1500);
        // The second blank answered right too gives two out of two, hence 100%.
        assertEquals("100%", Host.text(ShadowDialog.getLatestDialog(), R.id.tv_content));
    }

    @Test
    public void listenWordColoursThePickMovesOnWhenRightAndSubmitsTheRate() {
        MainActivity main = login("13900000015");
        study(main, 0, 0, 0);
        ListenWordActivity game = Host.open(child(section(main, 3), 0, 0), ListenWordActivity.class);
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        TextView a1 = game.findViewById(R.id.tv_options1);
        TextView a2 = game.findViewById(R.id.tv_options2);
        assertEquals("一马当先", a1.getText().toString());
        a2.performClick();
        // A wrong pick turns red and disables the options, so a1 stays unusable until the 1600 ms
        // idle restores both.
        assertEquals(R.drawable.bg_options_err, background(a2));
        assertFalse(a1.isEnabled());
        Host.idle(1600);
        assertEquals(R.drawable.bg_options, background(a2));
        assertTrue(a1.isEnabled());
        a1.performClick();
        // A right pick moves straight to the next question, whose second option is checked at
        // once.
        assertEquals("人山人海", a2.getText().toString());
        Host.idle(2000);
        a2.performClick();
        assertEquals(R.drawable.bg_options_right, background(a2));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("100%", Host.text(result, R.id.tv_content));
        // The match starts at 分, so the elapsed-time part before it is not pinned.
        Host.await(() -> records("1", "6").contains("分,正确率100%\",\"mark\":\"100\""));
        click(result, R.id.tv_again);
        // tv_again restarts at the first question, so option 1 shows its first idiom again.
        assertEquals("一马当先", a1.getText().toString());
        // Ends this instance before section 4's game of the same class is opened.
        game.finish();

        // 学以致用 (flag 1): the sentence shown above the options; skipping the last question ends it
        ListenWordActivity use = Host.open(child(section(main, 4), 0, 0), ListenWordActivity.class);
        assertEquals(1, use.getIntent().getIntExtra("flag", 0));
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        assertEquals("赛跑一开始，小明就____，冲在了最前面。", Host.text(use, R.id.tv_top));
        // Skipping the only question leaves nothing answered: the result is 0% and tv_next is
        // disabled.
        use.findViewById(R.id.tv_next).performClick();
        assertEquals("答题完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(use.findViewById(R.id.tv_next).isEnabled());
        assertEquals("0%", Host.text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        Host.await(() -> records("1", "8").contains("正确率0%"));
    }

    @Test
    public void flyNoteLightsNotesInTurnAndTakesThemBackInThatOrder() {
        MainActivity main = login("13900000016");
        // Flags 5 and above go through the iv_know home tab, and study then polls model 2 instead
        // of 1.
        study(main, 5, 0, 0);
        SubsectionReadActivity section = section(main, 6);
        // Host.next rather than Host.open, so the id extra can be checked before the activity is
        // built directly from the intent.
        Intent intent = Host.next(child(section, 0, 0), FlyNoteActivity.class);
        assertEquals("201", intent.getStringExtra("id"));
        FlyNoteActivity fly = Robolectric.buildActivity(FlyNoteActivity.class, intent).setup().get();
        RecyclerView notes = fly.findViewById(R.id.recyclerView);
        assertEquals(6, notes.getAdapter().getItemCount());
        fly.findViewById(R.id.tv_start).performClick();
        List<Integer> order = new ArrayList<>();
        // Each 1000 ms step must light exactly one note; the lit position per step gives the
        // flight order, and the set size of 6 proves no note was lit twice.
        for (int step = 0; step < 6; step++) {
            List<Integer> lit = lit(notes);
            assertEquals(1, lit.size());
            order.add(lit.get(0));
            Host.idle(1000);
        }
        assertEquals(6, new HashSet<>(order).size());
        assertTrue(lit(notes).isEmpty());
        assertEquals("请按字条飞过的顺序点出来", ShadowToast.getTextOfLatestToast());
        // The first five taps in flight order must each stay lit; compared as sets because lit
        // lists positions, not tap order.
        for (int i = 0; i < 5; i++) {
            cell(notes, order.get(i)).performClick();
        }
        assertEquals(new HashSet<>(order.subList(0, 5)), new HashSet<>(lit(notes)));
        cell(notes, order.get(5)).performClick();
        // The wait matches text starting with 按顺序, so an earlier dialog still reported as latest
        // cannot end it.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.text(ShadowDialog.getLatestDialog(), R.id.tv_content).startsWith("按顺序"));
        assertEquals("按顺序记住了6/6个字条，超过了100%的小伙伴", Host.text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertTrue(records("2", "2").contains("\"result\":\"记住6个字条\",\"mark\":\"6\""));

        // a note out of order ends the round with the ones recalled so far
        fly.findViewById(R.id.tv_start).performClick();
        List<Integer> again = new ArrayList<>();
        for (int step = 0; step < 6; step++) {
            again.add(lit(notes).get(0));
            Host.idle(1000);
        }
        // The first tap is right but the second skips order[1], so the round ends with one note
        // recalled, which is what the server must then hold.
        cell(notes, again.get(0)).performClick();
        cell(notes, again.get(2)).performClick();
        cell(notes, again.get(1)).performClick();
        Host.await(() -> records("2", "2").contains("记住1个字条"));
    }

    @Test
    public void flashCardHidesTheCardRepeatsAWrongOneAndSubmitsTimeAndAccuracy() {
        MainActivity main = login("13900000017");
        study(main, 5, 0, 0);
        FlashCardActivity game = Host.open(child(section(main, 7), 0, 0), FlashCardActivity.class);
        TextView card = game.findViewById(R.id.tv_content);
        View error = game.findViewById(R.id.iv_error);
        View record = game.findViewById(R.id.tv_record);
        assertEquals("天", card.getText().toString());
        // The first card is already shown before the start dialog is confirmed.
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        Host.idle(2000);
        // Tapped with no words set: the recording dialog closes within 10 ms, the same card stays
        // and record is enabled again.
        record.performClick();
        Dialog recording = ShadowDialog.getLatestDialog();
        Host.idle(10);
        assertTrue(record.isEnabled());
        assertFalse(recording.isShowing());
        assertEquals("天", card.getText().toString());
        say(card, record, "天");
        assertEquals("地", card.getText().toString());
        assertEquals(View.VISIBLE, card.getVisibility());

        // A wrong word keeps the card and shows the error mark; saying it again clears the mark
        // and moves on.
        say(card, record, "土");
        assertEquals("地", card.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(record.isEnabled());
        say(card, record, "地");
        assertEquals(View.GONE, error.getVisibility());
        say(card, record, "人");
        say(card, record, "我说的是你");

        // Four cards are answered with 地 missed once, so 3 of 4 are right at the first try: the
        // 75% below.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("花费时间(分)", Host.text(result, R.id.tv_hint));
        // Virtual time from the start dialog's confirm: 2000 + 10 ms, then five say calls of 2010
        // ms each, 12060 ms in all, shown as 00:12.
        assertEquals("00:12", Host.text(result, R.id.tv_content));
        Host.await(() -> records("2", "5").contains("\"result\":\"耗时00:12分,正确率75%\",\"mark\":\"75\""));
        click(result, R.id.tv_again);
        assertEquals("天", card.getText().toString());
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void recordsListTheResultsAndTheSwipeMenuDeletesOne() {
        MainActivity main = login("13900000018");
        study(main, 0, 0, 0);
        FastReadActivity read = Host.open(child(section(main, 1), 0, 0), FastReadActivity.class);
        read.findViewById(R.id.tv_record).performClick();
        RecordActivity empty = Host.open(read, RecordActivity.class);
        // With no stored result the list is hidden and the no-data view is shown.
        Host.await(() -> empty.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
        // Two timed reads, 3 s then 2 s, leave two rows for this game.
        fastRead(main, 3);
        Host.idle(100);
        FastReadActivity again = fastRead(main, 2);
        again.findViewById(R.id.tv_record).performClick();

        RecordActivity records = Host.open(again, RecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        // Lets the RecyclerView lay out its bound rows so findViewHolderForAdapterPosition below
        // does not return null.
        Host.idle(0);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 holds the 2-second result, not the earlier 3-second one.
        assertEquals("2\n秒", Host.text(row, R.id.tv_right));
        assertEquals("打败全网100%的用户", Host.text(row, R.id.tv_content));
        assertTrue(Host.text(row, R.id.tv_time).startsWith("录音时间："));

        // drag the row left: the delete button shows; tapping it removes the result
        swipe(list, row, -200);
        // The row's second child holds the menu; its first child is the delete button, whose width
        // must equal how far the row scrolled.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        // Deletion goes through the server; afterwards the row is scrolled back closed and only
        // the mark-3 result remains stored.
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, row.getScrollX());
        assertFalse(records("1", "1").contains("\"mark\":\"2\""));
        assertTrue(records("1", "1").contains("\"mark\":\"3\""));
    }

    // ---------------------------------------------------------------- the way there

    /** A user registered on the server, logged in through the app's launcher, home and login. */
    private static MainActivity login(String mobile) {
        // Registration goes straight to the server; the app itself only logs in.
        Host.register(mobile, "pw123456");
        // Set before the splash is built; with it the splash is expected to open MainActivity
        // after the 1600 ms idle.
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(1600);
        MainActivity main = Host.open(splash, MainActivity.class);
        // Tapping the idiom entry while logged out is expected to start LoginActivity, which is
        // how login is reached here.
        main.findViewById(R.id.iv_idiom).performClick();
        LoginActivity login = Host.open(main, LoginActivity.class);
        Host.logIn(login, mobile, "pw123456");
        // After login the app starts a new MainActivity, and the tests use that one from then on.
        return Host.open(login, MainActivity.class);
    }

    /** Home -> course menu -> the SubsectionRead section of that flag, its list loaded. */
    private static SubsectionReadActivity section(MainActivity main, int flag) {
        SubsectionReadActivity section;
        // Flags 0 to 4 pick one of StudyActivity's five tabs under the idiom course; flags 5 to 7
        // pick tabs 2 to 4 of the iv_know screen, so flag 6 taps iv_tab3.
        if (flag < 5) {
            main.findViewById(R.id.iv_idiom).performClick();
            IdiomActivity idiom = Host.open(main, IdiomActivity.class);
            idiom.findViewById(R.id.iv_tab2).performClick();
            StudyActivity study = Host.open(idiom, StudyActivity.class);
            study.findViewById(new int[]{R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4, R.id.iv_tab5}[flag]).performClick();
            section = Host.open(study, SubsectionReadActivity.class);
        } else {
            main.findViewById(R.id.iv_know).performClick();
            IdiomActivity know = Host.open(main, IdiomActivity.class);
            know.findViewById(new int[]{R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4}[flag - 5]).performClick();
            section = Host.open(know, SubsectionReadActivity.class);
        }
        ExpandableListView list = section.findViewById(R.id.list);
        // The section list is filled from a server reply, so groups are awaited before any child
        // is tapped.
        Host.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return section;
    }

    /** Taps a lesson of a section; the activity left to look at what it started. */
    private static SubsectionReadActivity child(SubsectionReadActivity section, int group, int child) {
        ExpandableListView list = section.findViewById(R.id.list);
        // Expanded first because getFlatListPosition gives -1 for a child of a collapsed group,
        // and the item click would then miss.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return section;
    }

    /** Reads a lesson along (诵读学习, section 0 or 5): the app reports it studied, unlocking its games. */
    private static void study(MainActivity main, int flag, int group, int child) {
        ReadInfoActivity read = Host.open(child(section(main, flag), group, child), ReadInfoActivity.class);
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        // Flag 0 gives model 1; every other flag gives model 2.
        String model = flag == 0 ? "1" : "2";
        // Waiting for the server's isStudy mark makes sure the study report landed before any game
        // is opened.
        Host.await(() -> Host.userPostData("index/readList", "model", model, "cate", "1").toString().contains("\"isStudy\":\"1\""));
        read.finish();
    }

    /** Section 1 -> lesson -> a timed read of the given seconds, ended by tapping the recording dialog. */
    private static FastReadActivity fastRead(MainActivity main, int seconds) {
        FastReadActivity read = Host.open(child(section(main, 1), 0, 0), FastReadActivity.class);
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        RecyclerView notes = read.findViewById(R.id.recyclerView);
        assertEquals(4, notes.getAdapter().getItemCount());
        read.findViewById(R.id.tv_read).performClick();
        Dialog recording = ShadowDialog.getLatestDialog();
        // The extra 100 ms makes sure the last one-second tick has fired; 3 seconds idles 3100 ms
        // and the timer reads 3秒.
        Host.idle(seconds * 1000 + 100);
        assertEquals(seconds + "秒", Host.text(read, R.id.tv_right));
        click(recording, R.id.img);
        // Tapping the image ends recording; the wait holds until another dialog, the score,
        // becomes the latest.
        Host.await(() -> ShadowDialog.getLatestDialog() != recording);
        return read;
    }

    /** The card shows for two seconds and hides; then the child taps record and says the words. */
    private static void say(View card, View record, String words) {
        // The GONE check fails if the card is still shown after this 2000 ms.
        Host.idle(2000);
        assertEquals(View.GONE, card.getVisibility());
        System.setProperty("iflytek.text", words);
        record.performClick();
        Host.idle(10);
    }

    /** The notes shown yellow (lit), by position. */
    private static List<Integer> lit(RecyclerView notes) {
        List<Integer> lit = new ArrayList<>();
        // Read from resources so it matches the adapter's colour value exactly; a note counts as
        // lit only on an exact match.
        int yellow = notes.getContext().getColor(R.color.yellow_e3);
        for (int i = 0; i < notes.getAdapter().getItemCount(); i++) {
            if (cell(notes, i).getCurrentTextColor() == yellow) {
                lit.add(i);
            }
        }
        return lit;
    }

    private static void swipe(RecyclerView list, View row, int dx) {
        // A drag of one down, four moves of dx/4 and an up 50 ms after the down, starting 20 px
        // inside the row's right edge; with dx -200 the moves reach x-50, x-100, x-150 and x-200.
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 20;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static String records(String model, String cate) {
        // userPostData adds the stored token, so results are read for the user logged in last.
        return Host.userPostData("index/resultList", "model", model, "cate", cate).toString();
    }

    private static TextView cell(RecyclerView grid, int position) {
        return cell(grid, position, R.id.tv_content);
    }

    private static TextView cell(RecyclerView grid, int position, int id) {
        // Flushes pending layout so freshly bound view holders exist; without it the lookup below
        // may return null.
        Host.idle(0);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int background(View view) {
        // Compares the resource id the background drawable was created from, as Robolectric's
        // shadow records it.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }
}
