/*
 * Drives the launcher and the home screen under Robolectric. Each test builds an activity, then
 * clicks views or feeds key and permission callbacks, moves the main looper's clock forward with
 * Host.idle, and checks what was started, shown or stored. Tests share app-wide state through
 * SharedPreferencesUtils and CultureApplication, so every test after the first-run one stores the
 * first-run flag before building MainActivity. Dialogs are read back as ShadowDialog's latest
 * dialog, so a dialog must be fetched only after the one before it has been dealt with.
 */
package com.obrenia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.login.SplashActivity;
import com.obrenia.culture.main.IntroduceActivity;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.tab1.IdiomActivity;
import com.obrenia.culture.tab2.SpellActivity;
import com.obrenia.culture.tab2.civilizationActivity;
import com.obrenia.culture.user.UserInfoActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.helper.activity.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the launcher and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeAfterItsDelayUnlessBackIsPressed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1400 ms nothing has started, and after 200 ms more (1600 ms in all) MainActivity
        // has, so the splash delay lies between those two marks.
        Host.idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(200);
        Host.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // A second splash gets Back before its delay runs out; idling a full 2000 ms then shows
        // the pending start was dropped, not just put off.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        left.onBackPressed();
        Host.idle(2000);
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void firstRunAgreementIsStoredAndLeadsToThePermissionRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first run, with no first-run flag stored, the agreement dialog is the latest dialog
        // as soon as setup returns.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.iv_sure).performClick();
        assertFalse(agreement.isShowing());
        // Accepting stores the first-run flag under this exact key, and the other tests put the
        // same key to skip the dialog.
        assertTrue(SharedPreferencesUtils.getInstance().getBoolean("isfristshow"));

        // The permission dialog takes the agreement's place as the latest dialog, so it can only
        // be fetched after the agreement is confirmed.
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        permission.findViewById(R.id.iv_sure).performClick();
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        // Request code 100 with -1 (PERMISSION_DENIED) for the camera still leaves the permission
        // flag stored as true.
        main.onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertTrue(SharedPreferencesUtils.getInstance().getBoolean("permission"));

        // a later start skips the agreement and, with a permission still missing, asks again
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog must be a new instance, not the one dismissed above. The agreement is skipped
        // because the first-run flag is now stored, and with the camera still refused the
        // permission dialog shows again, recognised by its confirm button.
        assertTrue(ShadowDialog.getLatestDialog() != permission && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_sure));
    }

    @Test
    public void tilesOpenCoursesOnlyWhenLoggedInAndLinksAlways() {
        // Storing the first-run flag keeps the agreement dialog from opening over the home screen.
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While logged out, the course tiles and the user icon lead to LoginActivity, and the
        // introduction and the two asset pages open either way.
        main.findViewById(R.id.iv_idiom).performClick();
        Host.next(main, LoginActivity.class);
        main.findViewById(R.id.iv_user).performClick();
        Host.next(main, LoginActivity.class);
        main.findViewById(R.id.iv_introduce).performClick();
        Host.next(main, IntroduceActivity.class);
        main.findViewById(R.id.yinsi).performClick();
        assertEquals("file:///android_asset/privacy.html", Host.next(main, WebActivity.class).getStringExtra("url"));
        main.findViewById(R.id.yonghu).performClick();
        assertEquals("file:///android_asset/agreement.html", Host.next(main, WebActivity.class).getStringExtra("url"));

        // Setting the login flag in preferences is enough; no server login is made, and the same
        // MainActivity reads the flag at each click.
        SharedPreferencesUtils.getInstance().putBoolean("isLogin", true);
        main.findViewById(R.id.iv_idiom).performClick();
        // The first two tiles both open IdiomActivity and differ only by the flag extra, 0 and 1.
        // The -1 default would show the extra is missing.
        assertEquals(0, Host.next(main, IdiomActivity.class).getIntExtra("flag", -1));
        main.findViewById(R.id.iv_know).performClick();
        assertEquals(1, Host.next(main, IdiomActivity.class).getIntExtra("flag", -1));
        main.findViewById(R.id.iv_spell).performClick();
        Host.next(main, SpellActivity.class);
        main.findViewById(R.id.iv_civilization).performClick();
        Host.next(main, civilizationActivity.class);
        main.findViewById(R.id.iv_user).performClick();
        Host.next(main, UserInfoActivity.class);
    }

    @Test
    public void broadcastPlaysTheFourClipsInTurnShakingEachTileAndToggles() {
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView toggle = main.findViewById(R.id.tv_right);
        // The toggle starts with the switch-off label, so broadcasting is on from the start.
        assertEquals("关闭", toggle.getText().toString());
        int[] tiles = {R.id.iv_idiom, R.id.iv_know, R.id.iv_spell, R.id.iv_civilization};
        List<Integer> shaken = new ArrayList<>();
        // shaken collects tile ids in the order they shake, to be compared with the clip order
        // below.
        Host.shakes(main, shaken, tiles);
        // With each clip reported as 1000 ms long (see TestApp), 6000 ms is enough for all four
        // clips to play one after another, each shaking its own tile.
        Host.idle(6000);
        assertEquals(Arrays.asList(R.id.iv_idiom, R.id.iv_know, R.id.iv_spell, R.id.iv_civilization), shaken);

        // Switching off clears the application's broadcast flag and swaps the label. Switching
        // back on starts again from the first clip, so within 100 ms a fifth shake, of the first
        // tile, is recorded.
        toggle.performClick();
        assertFalse(CultureApplication.getInstance().isPlayBroadcast);
        assertEquals("开启", toggle.getText().toString());
        toggle.performClick();
        assertEquals("关闭", toggle.getText().toString());
        Host.idle(100);
        assertEquals(5, shaken.size());
        assertEquals(R.id.iv_idiom, (int) shaken.get(4));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the toast. The second comes with no clock advance, so it falls
        // inside the two-second window and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
