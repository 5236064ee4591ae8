/*
 * Walks a logged-in user through profile, settings, results, orders, payment and group screens,
 * checked against the test API server. Each test creates a new account with Host.newUser and logs
 * in through the real LoginActivity, then checks what screens show, what they start and what the
 * server holds afterwards. Private state no view shows, such as the pay bean or avatar URL, is
 * read and written by reflection. WeChat's reply is played by building WXPayEntryActivity from a
 * hand-made response intent. Answers arrive asynchronously, so checks wait with Host.await and
 * lists are read from laid-out rows after scrolling.
 */
package com.obrenia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrenia.culture.bean.OrderBean;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.main.ScanActivity;
import com.obrenia.culture.tab2.BuyCourseActivity;
import com.obrenia.culture.user.BuyActivity;
import com.obrenia.culture.user.FeedBackActivity;
import com.obrenia.culture.user.GroupActivity;
import com.obrenia.culture.user.InviteCodeActivity;
import com.obrenia.culture.user.ModifyNameActivity;
import com.obrenia.culture.user.ModifyPwdActivity;
import com.obrenia.culture.user.ModifyUserInfoActivity;
import com.obrenia.culture.user.PayActivity;
import com.obrenia.culture.user.PaySucActivity;
import com.obrenia.culture.user.PerformanceActivity;
import com.obrenia.culture.user.SettingActivity;
import com.obrenia.culture.user.UserInfoActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.wxapi.PayBean;
import com.obrenia.culture.wxapi.WXPayEntryActivity;
import com.obrenia.helper.activity.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 27-35: the user's profile, settings, results, orders and payment, group and invite code. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    // ---------------------------------------------------------------- jobs

    @Test
    public void userInfoShowsProfileStudyCountsGroupStateAndLinks() {
        // A new account per test keeps study counts, results and orders from leaking between
        // tests; the helpers log in with pw1234.
        String mobile = Host.newUser();
        MainActivity main = login(mobile, "pw1234");
        // One study record for course 101 is posted as this user before the profile opens, so the
        // first count reads one lesson and the second zero.
        Host.userPostData("index/study", "id", "101");
        main.findViewById(R.id.iv_user).performClick();
        UserInfoActivity info = Host.open(main, UserInfoActivity.class);
        // The new account has no nickname, so waiting for the placeholder name shows the profile
        // request has come back.
        Host.await(() -> Host.text(info, R.id.tv_name).equals("暂无"));
        assertEquals("1课时", Host.text(info, R.id.tv_num1));
        assertEquals("0课时", Host.text(info, R.id.tv_num2));
        assertEquals("成为团体用户", Host.text(info, R.id.tv_group));
        // A new account is stored with user type 3; joining a group changes it to 2, as the group
        // test checks.
        assertEquals("3", SharedPreferencesUtils.getInstance().getString("userType"));

        int[] links = {R.id.tv_updata, R.id.tv_invite, R.id.tv_performance, R.id.tv_buy, R.id.tv_set, R.id.tv_group};
        Class<?>[] screens = {ModifyUserInfoActivity.class, InviteCodeActivity.class, PerformanceActivity.class,
                BuyActivity.class, SettingActivity.class, GroupActivity.class};
        // Each link is clicked and checked in turn, so every click is matched against its own
        // expected screen before the next one.
        for (int i = 0; i < links.length; i++) {
            info.findViewById(links[i]).performClick();
            Host.next(info, screens[i]);
        }
    }

    @Test
    public void modifyUserInfoUploadsTheCroppedAvatarAndSavesTheFields() throws IOException {
        ActivityController<UserInfoActivity> screen = userInfoScreen(Host.newUser());
        UserInfoActivity info = screen.get();
        info.findViewById(R.id.tv_updata).performClick();
        ModifyUserInfoActivity edit = Host.open(info, ModifyUserInfoActivity.class);
        // Pausing and stopping the profile lets restart().resume() at the end make it reload, as
        // when the editor closes on a device.
        screen.pause().stop();

        // avatar: permissions, camera or gallery, crop, compress, upload
        edit.findViewById(R.id.sdv_user).performClick();
        // Three permissions are asked for together. They are granted on the shadow application
        // first, so the all-zero (granted) callback matches the real state.
        String[] asked = shadowOf(edit).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int dialogs = ShadowDialog.getShownDialogs().size();
        edit.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0});
        // A granted result shows exactly one new dialog, the source chooser: item 1 opens the
        // gallery pick and item 0 the camera.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40x30 PNG is written to the external cache and returned as the picked image's
        // Uri.
        java.io.File picked = picture(edit.getExternalCacheDir(), "picked.png");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request points at a copy of the picked file, so the descriptor's length must
        // equal the original file's byte length.
        try (AssetFileDescriptor copy = edit.getContentResolver().openAssetFileDescriptor(crop.getData(), "r")) {
            assertEquals(picked.length(), copy.getLength());
        }

        edit.findViewById(R.id.sdv_user).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's work is played by writing a JPEG to the EXTRA_OUTPUT Uri. The result comes
        // with no data intent, so the screen must rely on that Uri, which then becomes the crop's
        // input.
        writePicture(edit, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The crop writes to its own output Uri. The empty result intent then leads to the upload,
        // and the wait ends once headImg holds a server URL under /media/up-.
        writePicture(edit, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Host.await(() -> headImg(edit) != null && headImg(edit).contains("/media/up-"));

        // name from ModifyNameActivity, sex on the wheel, birthday on the date wheel
        edit.findViewById(R.id.rl_name).performClick();
        Intent nameIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        // ModifyNameActivity is built from the exact intent the editor started, and its result is
        // handed back with that same intent so the request code matches.
        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class, nameIntent).setup().get();
        Host.type(name, R.id.et_name, "小明");
        name.findViewById(R.id.tv_right2).performClick();
        assertTrue(name.isFinishing());
        shadowOf(edit).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("小明", Host.text(edit, R.id.tv_name));

        edit.findViewById(R.id.rl_sex).performClick();
        // Committing the wheel without turning it takes its first entry. The test expects the
        // female label, matching sex code 2 in the saved user data.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertEquals("女", Host.text(edit, R.id.tv_sex));

        edit.findViewById(R.id.rl_brithday).performClick();
        // The date wheel's starting value only has to be a well-formed yyyy-MM-dd date, so no
        // particular day is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertTrue(Host.text(edit, R.id.tv_brithday).matches("\\d{4}-\\d{2}-\\d{2}"));

        edit.findViewById(R.id.tv_right2).performClick();
        // Saving is asynchronous: the screen finishes only after the server answers, and the
        // success toast is checked then.
        Host.await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the profile reloads when it comes back
        screen.restart().resume();
        // Restarting the stopped profile makes it fetch again, which the new nickname proves. The
        // stored user data must then hold sex 2 and the uploaded avatar URL.
        Host.await(() -> Host.text(info, R.id.tv_name).equals("小明"));
        String saved = SharedPreferencesUtils.getInstance().getString("userData");
        assertTrue(saved, saved.contains("\"sex\":\"2\"") && saved.contains(headImg(edit)));
    }

    @Test
    public void modifyPasswordChecksTheOldOneThenAsksToLogInAgain() {
        String mobile = Host.newUser();
        SettingActivity set = setting(mobile);
        set.findViewById(R.id.tv_modify_pwd).performClick();
        ModifyPwdActivity pwd = Host.open(set, ModifyPwdActivity.class);
        Host.type(pwd, R.id.et_old, "wrong1");
        Host.type(pwd, R.id.et_pwd, "new123");
        Host.type(pwd, R.id.et_sure_pwd, "new123");
        pwd.findViewById(R.id.tv_sure).performClick();
        // The server refuses the wrong old password with a toast, and the screen stays open, so
        // only the old field needs retyping while the new ones keep their text.
        Host.awaitToast("原密码错误");
        Host.type(pwd, R.id.et_old, "pw1234");
        pwd.findViewById(R.id.tv_sure).performClick();
        Host.await(pwd::isFinishing);
        assertEquals("密码设置成功,请重新登录", ShadowToast.getTextOfLatestToast());
        Host.next(pwd, LoginActivity.class);
        // A password change logs the user out. Logging in again with the new password through the
        // real login screen proves the server saved it.
        assertFalse(SharedPreferencesUtils.getInstance().getBoolean("isLogin"));
        login(mobile, "new123");
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        SettingActivity set = setting(Host.newUser());
        set.findViewById(R.id.tv_feedback).performClick();
        FeedBackActivity feedback = Host.open(set, FeedBackActivity.class);
        Host.type(feedback, R.id.et_content, "希望多一些成语故事");
        feedback.findViewById(R.id.tv_sure).performClick();
        Host.await(feedback::isFinishing);
        assertEquals("提交成功，平台会及时处理您的反馈意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingDialsLogsOutAndOpensAboutFeedbackAndPassword() {
        SettingActivity set = setting(Host.newUser());
        set.findViewById(R.id.rl_call).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话？", Host.text(ask, R.id.tv_content));
        ask.findViewById(R.id.tv_commit).performClick();
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the service number as a tel: URI; ACTION_DIAL only opens the
        // dialer and needs no call permission.
        assertEquals("tel:400000000", dial.getDataString());

        set.findViewById(R.id.tv_about).performClick();
        Intent about = Host.next(set, WebActivity.class);
        // The about page reuses WebActivity with flag 1 and a title. Building it from this intent
        // checks it can be set up that way.
        assertEquals(1, about.getIntExtra("flag", 0));
        assertEquals("关于我们", about.getStringExtra("title"));
        Robolectric.buildActivity(WebActivity.class, about).setup();
        set.findViewById(R.id.tv_feedback).performClick();
        Host.next(set, FeedBackActivity.class);
        set.findViewById(R.id.tv_modify_pwd).performClick();
        Host.next(set, ModifyPwdActivity.class);

        set.findViewById(R.id.tv_login_out).performClick();
        // Cancel must start nothing. Only confirm logs out: it clears the login flag, stores an
        // empty token, opens login and finishes settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertNull(shadowOf(set).getNextStartedActivity());
        set.findViewById(R.id.tv_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        Host.next(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        assertFalse(SharedPreferencesUtils.getInstance().getBoolean("isLogin"));
        assertEquals("", SharedPreferencesUtils.getInstance().getString("token"));
    }

    @Test
    public void performanceListsTheChosenGamesResultsAndDeletesOne() {
        UserInfoActivity info = userInfo(Host.newUser());
        // Two model-1 results for course 101 in categories 1 and 4, so the first tab's sub-tag at
        // position 1 lists only the category-1 result.
        Host.userPostData("index/addGameResult", "readId", "101", "model", "1", "cate", "1", "result", "用时 12秒", "mark", "12");
        Host.userPostData("index/addGameResult", "readId", "101", "model", "1", "cate", "4", "result", "正确率 100%", "mark", "100");
        info.findViewById(R.id.tv_performance).performClick();
        PerformanceActivity perf = Host.open(info, PerformanceActivity.class);
        // Before any sub-tag is chosen, the list is empty and the no-data view shows.
        assertEquals(View.VISIBLE, perf.findViewById(R.id.tv_no_data).getVisibility());

        perf.findViewById(R.id.tab1).performClick();
        chooseTag(perf, 1); // 计时挑战
        RecyclerView list = perf.findViewById(R.id.recyclerView);
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("计时\n速读", Host.text(row, R.id.tv_type));
        assertEquals("成语接龙", Host.text(row, R.id.tv_title));
        assertEquals("用时 12秒", Host.text(row, R.id.tv_time));
        assertTrue(Host.text(row, R.id.tv_info).startsWith("计时速读 一马当先"));

        // Deleting removes both the row and the server record. resultList with an empty category
        // returns the remaining model-1 results, which must still include the category-4 one.
        row.findViewById(R.id.iv_delete).performClick();
        Host.await(() -> list.getAdapter().getItemCount() == 0);
        String left = Host.userPostData("index/resultList", "model", "1", "cate", "").toString();
        assertFalse(left.contains("用时 12秒"));
        assertTrue(left.contains("正确率 100%"));
    }

    @Test
    public void ordersOpenPayForUnboughtCoursesAndAPaidWeChatReplyShowsTheReceipt() {
        UserInfoActivity info = userInfo(Host.newUser());
        info.findViewById(R.id.tv_buy).performClick();
        ActivityController<BuyActivity> orders = Robolectric.buildActivity(BuyActivity.class, Host.next(info, BuyActivity.class)).setup();
        BuyActivity buy = orders.get();
        RecyclerView list = buy.findViewById(R.id.recyclerView);
        // The server returns three course rows; the short idle lets the adapter lay them out
        // before rows are read.
        Host.await(() -> list.getAdapter().getItemCount() == 3);
        Host.idle(10);
        assertEquals("成语接龙课程", rowText(list, 0, R.id.tv_title));
        assertEquals("¥198.00", rowText(list, 0, R.id.tv_price));
        assertEquals("立即购买", rowText(list, 0, R.id.tv_status));

        row(list, 0).performClick();
        Intent payIntent = Host.next(buy, PayActivity.class);
        // The order list is stopped while paying, so its restart below reloads the order states.
        orders.pause().stop();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        assertEquals("需支付：198.00元", Host.text(pay, R.id.tv_pay_num));
        pay.findViewById(R.id.tv_sure).performClick();
        // Confirm asks the server for a prepay order, and the wait ends once the screen holds its
        // PayBean. With no WeChat app present, a further second of idling starts nothing.
        Host.await(() -> payBean(pay) != null);
        // no WeChat app here: nothing comes back, the order stays unpaid
        Host.idle(1000);
        assertNull(shadowOf(pay).getNextStartedActivity());

        // A paid reply (errCode 0) first marks the order paid on the server, then opens the
        // receipt and finishes the pay screen.
        weChatReplies(pay, 0);
        Intent suc = Host.next(pay, PaySucActivity.class);
        assertTrue(pay.isFinishing());
        PaySucActivity receipt = Robolectric.buildActivity(PaySucActivity.class, suc).setup().get();
        // The receipt is compared up to the trade time, which varies between runs, and includes
        // the order number from the PayBean.
        assertTrue(Host.text(receipt, R.id.tv_info).startsWith("商品信息：成语接龙课程购买\n订单号：" + payBean(pay).orderNum
                + "\n支付金额：198.00\n支付方式：微信支付\n交易时间："));

        orders.restart().resume();
        // After reloading, the first course shows as bought, and tapping it starts nothing.
        Host.await(() -> rowText(list, 0, R.id.tv_status).equals("已购买"));
        row(list, 0).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void groupCodeTypedOrScannedMakesAGroupUser() {
        UserInfoActivity info = userInfo(Host.newUser());
        info.findViewById(R.id.tv_group).performClick();
        Intent groupIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, groupIntent).setup().get();
        // The server refuses an unknown code with a toast, and the screen stays open.
        Host.type(group, R.id.et_invite_code, "NOCODE");
        group.findViewById(R.id.tv_sure).performClick();
        Host.awaitToast("邀请码无效");

        group.findViewById(R.id.iv_qr).performClick();
        Intent scan = shadowOf(group).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's reply is played with the data extra the group screen reads. It fills the
        // code field, and the second confirm succeeds and finishes.
        shadowOf(group).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "XH1688"));
        assertEquals("XH1688", Host.text(group, R.id.et_invite_code));
        group.findViewById(R.id.tv_sure).performClick();
        Host.await(group::isFinishing);

        // The profile gets the group result with no data. It must fetch again, show the group
        // state, disable the link and store user type 2.
        shadowOf(info).receiveResult(groupIntent, shadowOf(group).getResultCode(), null);
        Host.await(() -> Host.text(info, R.id.tv_group).equals("团体用户"));
        assertFalse(info.findViewById(R.id.tv_group).isEnabled());
        assertEquals("2", SharedPreferencesUtils.getInstance().getString("userType"));
    }

    @Test
    public void inviteCodeShowsTheUsersCodeAndQrPictureAndShares() {
        UserInfoActivity info = userInfo(Host.newUser());
        // The expected code and QR URL come straight from the server for this user, so the screen
        // is compared with server data, not fixed text.
        JsonObject user = Host.userPostData("user/authInfo").getAsJsonObject().getAsJsonObject("user");
        info.findViewById(R.id.tv_invite).performClick();
        InviteCodeActivity invite = Host.open(info, InviteCodeActivity.class);
        assertEquals(user.get("codeNum").getAsString(), Host.text(invite, R.id.tv_invite_code));
        com.facebook.drawee.view.SimpleDraweeView qr = invite.findViewById(R.id.sdv_qr);
        // The controller's toString is expected to contain the QR image URL, and it is also the
        // failure message when it does not.
        assertTrue(qr.getController().toString(), qr.getController().toString().contains(user.get("qrCode").getAsString()));

        invite.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Picking a share target dismisses the dialog even with no WeChat app present.
        share.findViewById(R.id.tv_circle).performClick();
        assertFalse(share.isShowing());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void fieldChecksStopAtTheFirstEmptyOrWrongField() {
        UserInfoActivity info = userInfo(Host.newUser());
        info.findViewById(R.id.tv_updata).performClick();
        ModifyUserInfoActivity edit = Host.open(info, ModifyUserInfoActivity.class);
        // Each save stops at the first missing field, in the order avatar, name, sex, birthday.
        // Each gap is filled in turn to reach the next check, and the editor never finishes.
        edit.findViewById(R.id.tv_right2).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        // The avatar exists only in the private field, so it is set by reflection to get past the
        // first check.
        setField(edit, "headImg", "http://pic.example/a.png");
        edit.findViewById(R.id.tv_right2).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.tv_name)).setText("小红");
        edit.findViewById(R.id.tv_right2).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.tv_sex)).setText("男");
        edit.findViewById(R.id.tv_right2).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // a refused permission closes the screen
        edit.findViewById(R.id.sdv_user).performClick();
        String[] asked = shadowOf(edit).getLastRequestedPermission().requestedPermissions;
        // One -1 (denied) among the three results is enough to show the refusal toast and close
        // the editor.
        edit.onRequestPermissionsResult(1, asked, new int[]{0, -1, 0});
        assertEquals("权限被拒,请前往设置开启权限", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class,
                new Intent().putExtra("data", "")).setup().get();
        name.findViewById(R.id.tv_right2).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        // The password checks run on the device in the order old, new, confirm, then equality, so
        // no login is needed for them.
        ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        pwd.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        Host.type(pwd, R.id.et_old, "pw1234");
        pwd.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        Host.type(pwd, R.id.et_pwd, "abc");
        pwd.findViewById(R.id.tv_sure).performClick();
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        Host.type(pwd, R.id.et_sure_pwd, "abd");
        pwd.findViewById(R.id.tv_sure).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An 11-digit number starting with 12 fails the mobile format check, while 13812345678
        // passes. Content of a single space then counts as empty.
        Host.type(feedback, R.id.et_mobile, "12345678901");
        Host.type(feedback, R.id.et_content, "内容");
        feedback.findViewById(R.id.tv_sure).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        Host.type(feedback, R.id.et_mobile, "13812345678");
        Host.type(feedback, R.id.et_content, " ");
        feedback.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        group.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // None of the screens that refused their input on the device may finish.
        assertFalse(pwd.isFinishing() || feedback.isFinishing() || group.isFinishing());
    }

    @Test
    public void buyCoursePutsTheCallersCourseFirstAndTakesPricesAndStatesByModel() {
        String mobile = Host.newUser();
        login(mobile, "pw1234");
        // flag 2 puts that course first: it heads the list at 128.00, ahead of the other two
        // courses.
        BuyCourseActivity course = Robolectric.buildActivity(BuyCourseActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        Host.await(() -> rowText(list, 0, R.id.tv_price).equals("¥128.00"));
        assertEquals("韵律拼音全课程购买", rowText(list, 0, R.id.tv_title));
        assertEquals("成语接龙全课程购买", rowText(list, 1, R.id.tv_title));
        assertEquals("¥198.00", rowText(list, 1, R.id.tv_price));
        assertEquals("韵律识字全课程购买", rowText(list, 2, R.id.tv_title));
        assertEquals("¥168.00", rowText(list, 2, R.id.tv_price));
        assertEquals("开通后韵律识字所有课程免费学习", rowText(list, 2, R.id.tv_info));
        // tv_other is visible only on the first row, and iv_tj is visible on row 1.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_other).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_other).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_tj).getVisibility());

        // Tapping row 2 selects it, and the idle lets the selection take effect before confirm.
        // The order handed to PayActivity is then model 2 at 168.00, and the course screen closes.
        row(list, 2).performClick();
        Host.idle(10);
        course.findViewById(R.id.tv_sure).performClick();
        OrderBean order = (OrderBean) Host.next(course, PayActivity.class).getSerializableExtra("data");
        assertEquals("2", order.model);
        assertEquals("168.00", order.money);
        assertTrue(course.isFinishing());

        // a bought course shows as bought and is not sold again
        String orderNum = Host.userPostData("pay/weChat/payInfo", "modelType", "1").getAsJsonObject().getAsJsonObject("payInfo").get("orderNum").getAsString();
        assertTrue(TestApp.server.markPaid(orderNum));
        BuyCourseActivity again = Robolectric.buildActivity(BuyCourseActivity.class,
                new Intent().putExtra("flag", 0)).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        // With flag 0 that course heads the list with its info reading bought. Confirming shows
        // the no-repeat toast and starts nothing.
        Host.await(() -> rowText(list2, 0, R.id.tv_info).equals("已购买"));
        again.findViewById(R.id.tv_sure).performClick();
        assertEquals("已购买,请勿重复购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void onlyAPaidWeChatReplyShowsTheReceipt() {
        String mobile = Host.newUser();
        login(mobile, "pw1234");
        OrderBean order = new OrderBean();
        order.model = "2";
        order.money = "168.00";
        // The pay screen is built straight from an order bean, skipping the course list.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("data", order)).setup().get();
        pay.findViewById(R.id.tv_sure).performClick();
        Host.await(() -> payBean(pay) != null);

        // an intent not from WeChat reports nothing
        WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertTrue(other.isFinishing());
        // cancelled in WeChat: failure, the order stays unpaid
        weChatReplies(pay, PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertTrue(Host.userPostData("index/buyList").toString().contains("\"model\":\"2\",\"title\":\"韵律识字\",\"money\":\"168.00\",\"state\":\"1\""));

        weChatReplies(pay, 0);
        Host.next(pay, PaySucActivity.class);
        // A paid reply also sets the application-wide refresh flag, which the test clears once it
        // has checked it.
        assertTrue(CultureApplication.getInstance().isRefresh);
        CultureApplication.getInstance().isRefresh = false;
    }

    @Test
    public void tabsAndSubTagsMapToTheResultCategories() {
        userInfo(Host.newUser());
        // Six results, one per (model, category) pair, each with its own result text. picks gives,
        // in the same order, the tab and sub-tag position that must list exactly that result; for
        // example, tab1 at position 3 lists only model 1, category 6.
        String[][] results = {{"1", "6", "听音"}, {"1", "8", "学以"}, {"2", "2", "飞字"}, {"2", "5", "闪卡"},
                {"3", "3", "认读"}, {"3", "7", "音节"}};
        for (String[] r : results) {
            Host.userPostData("index/addGameResult", "readId", "101", "model", r[0], "cate", r[1], "result", r[2], "mark", "50");
        }
        PerformanceActivity perf = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        RecyclerView list = perf.findViewById(R.id.recyclerView);
        int[][] picks = {{R.id.tab1, 3}, {R.id.tab1, 4}, {R.id.tab2, 1}, {R.id.tab2, 2}, {R.id.tab3, 1}, {R.id.tab3, 3}};
        for (int i = 0; i < picks.length; i++) {
            perf.findViewById(picks[i][0]).performClick();
            chooseTag(perf, picks[i][1]);
            String expected = results[i][2];
            // Both the adapter count and the laid-out child count must be 1, so a row left from
            // the previous sub-tag cannot end the wait.
            Host.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                    && rowText(list, 0, R.id.tv_time).equals(expected));
        }
        // the first sub-tag of a tab and 音节直呼 ask for nothing
        perf.findViewById(R.id.tab3).performClick();
        // Position 2 on the third tab makes no request, leaving the list empty and the no-data
        // view visible.
        chooseTag(perf, 2);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, perf.findViewById(R.id.tv_no_data).getVisibility());
        // each tab reopens on its last choice
        perf.findViewById(R.id.tab1).performClick();
        // Reopening the first tab shows its popup again. Its last choice was position 4, and that
        // tag is drawn at 29sp, converted to pixels with scaledDensity.
        Host.idle(10);
        RecyclerView tags = popup().getContentView().findViewById(R.id.rc_tag);
        assertEquals(29f * perf.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) tags.getChildAt(4)).getTextSize(), 0.01);
    }

    // ---------------------------------------------------------------- helpers

    /** The app's own login: LoginActivity stores the user and opens the home screen. */
    private static MainActivity login(String mobile, String password) {
        // The first-run flag is set so MainActivity skips the agreement dialog when login opens
        // it.
        SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.logIn(login, mobile, password);
        return Host.open(login, MainActivity.class);
    }

    private static UserInfoActivity userInfo(String mobile) {
        return userInfoScreen(mobile).get();
    }

    /** Home screen -> 我的 (logged in): the profile once loaded. */
    private static ActivityController<UserInfoActivity> userInfoScreen(String mobile) {
        MainActivity main = login(mobile, "pw1234");
        main.findViewById(R.id.iv_user).performClick();
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class,
                Host.next(main, UserInfoActivity.class)).setup();
        // An empty name means the profile data has not arrived yet, and callers go on to read
        // loaded fields.
        Host.await(() -> !Host.text(screen.get(), R.id.tv_name).isEmpty());
        return screen;
    }

    private static SettingActivity setting(String mobile) {
        UserInfoActivity info = userInfo(mobile);
        info.findViewById(R.id.tv_set).performClick();
        return Host.open(info, SettingActivity.class);
    }

    /** What WeChat hands the app's WXPayEntryActivity after the pay screen: paid (0) also tells the server. */
    private static void weChatReplies(PayActivity pay, int errCode) {
        // The pay bean must already be set, that is, the pay screen's prepay request has come
        // back.
        PayBean bean = payBean(pay);
        // Only a success code marks the order paid on the server, as a real payment would before
        // WeChat replies.
        if (errCode == 0) {
            assertTrue(TestApp.server.markPaid(bean.orderNum));
        }
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The reply carries the bean's prepayId, so it refers to the order this pay screen
        // created.
        resp.prepayId = bean.prepayId;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the bundle, which then becomes the intent's
        // extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // Along with the response, the intent carries the message extras the WeChat SDK reads when
        // it receives a message: token key, content, SDK version 0, sender package, and last what
        // the SDK's static call returns for that content, version and package.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // The entry activity must finish during setup, once it has handled the reply.
        assertTrue(entry.isFinishing());
    }

    private static PayBean payBean(PayActivity pay) {
        return (PayBean) getField(pay, "payBean");
    }

    private static String headImg(ModifyUserInfoActivity edit) {
        return (String) getField(edit, "headImg");
    }

    /**
     * Only the object's own class is searched, not its superclasses, and a missing field fails the
     * test with an AssertionError.
     */
    private static Object getField(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static PopupWindow popup() {
        // The latest popup the shadow application recorded, which is the one the last tab click
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a sub-tag in the popup a tab opened. */
    private static void chooseTag(PerformanceActivity perf, int position) {
        // The idle lets the popup show and its tag list lay out before the tap. The tap must also
        // close the popup.
        Host.idle(10);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        RecyclerView tags = popup.getContentView().findViewById(R.id.rc_tag);
        // getChildAt takes a laid-out child index, which matches the tag position only while the
        // list is unscrolled.
        tags.getChildAt(position).performClick();
        assertFalse(popup.isShowing());
    }

    private static java.io.File picture(java.io.File dir, String name) throws IOException {
        java.io.File file = new java.io.File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A 40x30 ARGB bitmap saved as PNG; for PNG the quality argument is ignored.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The crop app writes its picture to the Uri it was given. */
    private static void writePicture(Activity activity, Uri uri) throws IOException {
        // The stream opens on the Uri the screen supplied, so the bytes land where the screen will
        // read them back.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The laid-out row at an adapter position (scrolled to), or null. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first makes sure a view holder exists even for rows off screen. After the
        // idle, a position that is still unbound gives null.
        list.scrollToPosition(position);
        Host.idle(10);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        View row = row(list, position);
        // A missing row reads as an empty string, so the waits that compare text keep polling
        // instead of throwing.
        return row == null ? "" : Host.text(row, id);
    }
}
