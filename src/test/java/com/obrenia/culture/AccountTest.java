/*
 * Drives the account screens under Robolectric against a backend called through Host. Each test
 * registers or logs in users there, walks the screens by tapping and typing, and checks toasts,
 * started intents, activity results and stored preferences. It then asks the backend directly
 * whether the change took effect. Checks that need no reply read the latest toast at once; those
 * waiting on a reply go through Host.await or Host.awaitToast. The scan helper feeds fake camera
 * frames to ScanActivity, and openLogin reaches LoginActivity through the user icon on
 * MainActivity.
 */
package com.obrenia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.login.RegisterActivity;
import com.obrenia.culture.login.SetPwdActivity;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.main.ScanActivity;
import com.obrenia.culture.user.GroupActivity;
import com.obrenia.culture.user.UserInfoActivity;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.helper.activity.WebActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-7: login, register, forgotten password, QR scan, expired login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same store the screens write, read here to check what login and logout saved.
     */
    private final SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();

    @Before
    public void firstRunDone() {
        // Sets isfristshow before each test, so every test starts from the same value of that key.
        sp.putBoolean("isfristshow", true);
    }

    @After
    public void closeLoadingDialog() {
        // the dialog singleton outlives this test's activities
        DialogUtils.getInstance().cancel();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresTheUserAndGoesHome() throws Exception {
        JsonObject user = Host.register("13800000001", "secret1");
        LoginActivity login = openLogin();
        // Empty fields are caught on the device, so their toast is there at once. A wrong password
        // needs the backend, so its toast is awaited.
        Host.tap(login, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Host.type(login, R.id.et_mobile, "13800000001");
        Host.tap(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Host.type(login, R.id.et_pwd, "wrong");
        Host.tap(login, R.id.tv_login);
        Host.awaitToast("密码错误");
        // A refused login must not mark the user as logged in.
        assertFalse(sp.getBoolean("isLogin"));

        Host.type(login, R.id.et_pwd, "secret1");
        Host.tap(login, R.id.tv_login);
        // Login finishes once the reply is handled, which is what the wait keys on.
        Host.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Host.next(login, MainActivity.class);
        assertTrue(sp.getBoolean("isLogin"));
        assertEquals(user.get("id").getAsString(), sp.getString("userId"));
        assertEquals("13800000001", sp.getString("mobile"));
        // A self-registered user is expected to be stored with userType "3".
        assertEquals("3", sp.getString("userType"));
        // the reply's token and personal data stay out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(sp.getString("token")));
        }
        // the new token opens a screen that needs a login
        assertEquals("13800000001", Host.post("user/authInfo", "token", sp.getString("token"))
                .getAsJsonObject("data").getAsJsonObject("user").get("mobile").getAsString());
    }

    @Test
    public void registerWithCodeTermsAndScannedInviteCodeLogsTheNewUserIn() throws Exception {
        JsonObject inviter = Host.register("13800000002", "secret2");
        LoginActivity login = openLogin();
        // Register is started by Login and then built here from that very intent, so its extras
        // are the ones Login sent.
        Host.tap(login, R.id.tv_register);
        Intent toRegister = Host.next(login, RegisterActivity.class);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        assertEquals("注册", Host.text(reg, R.id.tv_title));

        Host.tap(reg, R.id.tv_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A number with a bad prefix fails the local format check at once, while an already
        // registered number is refused only after a reply.
        Host.type(reg, R.id.et_mobile, "12800000003");
        Host.tap(reg, R.id.tv_get_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        Host.type(reg, R.id.et_mobile, "13800000002");
        Host.tap(reg, R.id.tv_get_code);
        Host.awaitToast("该手机号已注册");

        Host.type(reg, R.id.et_mobile, "13800000003");
        Host.tap(reg, R.id.tv_get_code);
        EditText code = reg.findViewById(R.id.et_code);
        // Waits until the code field holds 6 characters, which shows the request came back.
        Host.await(() -> code.getText().length() == 6);
        TextView getCode = reg.findViewById(R.id.tv_get_code);
        // After a send, the button is disabled and relabelled, starting with 重新获取.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("重新获取"));

        // Confirming without the terms box ticked is refused on the device.
        Host.tap(reg, R.id.tv_sure);
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
        Host.tap(reg, R.id.tv_service);
        // The two links open WebActivity on the bundled asset pages.
        assertEquals("file:///android_asset/agreement.html", Host.next(reg, WebActivity.class).getStringExtra("url"));
        Host.tap(reg, R.id.tv_privacy);
        assertEquals("file:///android_asset/privacy.html", Host.next(reg, WebActivity.class).getStringExtra("url"));
        Host.tap(reg, R.id.checkbox);

        // a wrong code is refused by the server; the right one leads on
        String sent = code.getText().toString();
        // Picks a code that surely differs from the one sent: 000000, unless that was the sent
        // code, in which case 111111.
        Host.type(reg, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        Host.tap(reg, R.id.tv_sure);
        Host.awaitToast("验证码错误");
        Host.type(reg, R.id.et_code, sent);

        // the invite code comes back from the scanner
        Host.tap(reg, R.id.iv_qr);
        Intent toScan = Host.next(reg, ScanActivity.class);
        String inviteCode = inviter.get("codeNum").getAsString();
        // The scanner's reply is fed back by hand, with the inviter's code under the "data" extra,
        // and Register copies it into the invite field.
        shadowOf(reg).receiveResult(toScan, Activity.RESULT_OK, new Intent().putExtra("data", inviteCode));
        assertEquals(inviteCode, Host.text(reg, R.id.et_invite_code));

        Host.tap(reg, R.id.tv_sure);
        // SetPwd is started only after the backend accepts the code, so the test waits for the
        // start.
        Host.await(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent toSetPwd = Host.next(reg, SetPwdActivity.class);
        assertEquals("13800000003", toSetPwd.getStringExtra("phone"));
        assertEquals(inviteCode, toSetPwd.getStringExtra("inviteCode"));
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, toSetPwd).setup().get();
        // An empty password, a missing confirmation and a mismatch are each refused on the device
        // before any request.
        Host.tap(setPwd, R.id.tv_sure);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Host.type(setPwd, R.id.et_pwd, "pass33");
        Host.tap(setPwd, R.id.tv_sure);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        Host.type(setPwd, R.id.et_sure_pwd, "pass34");
        Host.tap(setPwd, R.id.tv_sure);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        Host.type(setPwd, R.id.et_sure_pwd, "pass33");
        Host.tap(setPwd, R.id.tv_sure);
        Host.await(setPwd::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // SetPwd ends with RESULT_OK, which is what lets the chain below unwind.
        assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());

        // the results travel back: Register closes with OK, Login stores the user and goes home
        shadowOf(reg).receiveResult(toSetPwd, Activity.RESULT_OK, null);
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        Host.next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(sp.getBoolean("isLogin"));
        assertEquals("13800000003", sp.getString("mobile"));
        assertEquals("13800000003", Host.post("user/authInfo", "token", sp.getString("token"))
                .getAsJsonObject("data").getAsJsonObject("user").get("mobile").getAsString());
        // The backend accepts the password set on the SetPwd screen.
        assertEquals(0, Host.post("user/login", "mobile", "13800000003", "password", "pass33").get("code").getAsInt());
    }

    @Test
    public void forgottenPasswordIsVerifiedBySmsThenChangedAndTheOldTokenExpires() throws Exception {
        // The token from a login before the change is kept, to show later that it no longer works.
        Host.register("13800000004", "old444");
        String oldToken = Host.post("user/login", "mobile", "13800000004", "password", "old444")
                .getAsJsonObject("data").getAsJsonObject("user").get("token").getAsString();
        LoginActivity login = openLogin();
        Host.tap(login, R.id.tv_forget_pwd);
        Intent toRegister = Host.next(login, RegisterActivity.class);
        // Forgotten password reuses RegisterActivity with flag 1, and the asserts below check the
        // title, button label and hidden rows it brings.
        assertEquals(1, toRegister.getIntExtra("flag", 0));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        assertEquals("忘记密码", Host.text(reg, R.id.tv_title));
        assertEquals("提交", Host.text(reg, R.id.tv_sure));
        // GONE takes the invite row out of the layout, while INVISIBLE keeps the space of the
        // terms row.
        assertEquals(View.GONE, reg.findViewById(R.id.rl_invite).getVisibility());
        assertEquals(View.INVISIBLE, reg.findViewById(R.id.ll_check).getVisibility());

        Host.type(reg, R.id.et_mobile, "13800000005");
        Host.tap(reg, R.id.tv_get_code);
        // The reverse of the registration check: here an unknown number is refused.
        Host.awaitToast("该手机号未注册");
        Host.type(reg, R.id.et_mobile, "13800000004");
        Host.tap(reg, R.id.tv_get_code);
        EditText code = reg.findViewById(R.id.et_code);
        Host.await(() -> code.getText().length() == 6);
        Host.tap(reg, R.id.tv_sure); // no terms box to tick here
        Host.await(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent toSetPwd = Host.next(reg, SetPwdActivity.class);
        // The flag travels on to SetPwd, whose success toast differs from the one after
        // registration.
        assertEquals(1, toSetPwd.getIntExtra("flag", 0));
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, toSetPwd).setup().get();
        Host.type(setPwd, R.id.et_pwd, "new444");
        Host.type(setPwd, R.id.et_sure_pwd, "new444");
        Host.tap(setPwd, R.id.tv_sure);
        Host.await(setPwd::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // The latest dialog must no longer be showing once SetPwd finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(reg).receiveResult(toSetPwd, Activity.RESULT_OK, null);
        assertTrue(reg.isFinishing());
        // Unlike registration, Register ends here with RESULT_CANCELED, so Login is not handed an
        // OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reg).getResultCode());

        // On the backend, the old password is now refused, the new one is accepted, and the
        // earlier token answers with code 100.
        assertEquals("密码错误", Host.post("user/login", "mobile", "13800000004", "password", "old444").get("message").getAsString());
        assertEquals(0, Host.post("user/login", "mobile", "13800000004", "password", "new444").get("code").getAsInt());
        assertEquals(100, Host.post("user/authInfo", "token", oldToken).get("code").getAsInt());
    }

    @Test
    public void scanReadsTheCodeInACameraFrameBackIntoRegisterAndGroup() throws Exception {
        LoginActivity login = openLogin();
        Host.tap(login, R.id.tv_register);
        RegisterActivity reg = Host.open(login, RegisterActivity.class);
        Host.tap(reg, R.id.iv_qr);
        // Both screens use the same scan path, and each must copy the scanned text into its invite
        // field.
        scan(reg, "A1B2C3");
        assertEquals("A1B2C3", Host.text(reg, R.id.et_invite_code));

        // GroupActivity is built straight away, with no login step before it.
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        Host.tap(group, R.id.iv_qr);
        scan(group, "YG2024");
        assertEquals("YG2024", Host.text(group, R.id.et_invite_code));
    }

    @Test
    public void aLoginTakenOverElsewhereExpiresAndTheOfflineDialogLeadsToLogin() throws Exception {
        Host.register("13800000006", "pw6666");
        JsonObject user = Host.post("user/login", "mobile", "13800000006", "password", "pw6666")
                .getAsJsonObject("data").getAsJsonObject("user");
        // Stores the logged-in state by hand instead of going through the login screen.
        sp.putBoolean("isLogin", true);
        sp.putString("token", user.get("token").getAsString());
        sp.putString("userId", user.get("id").getAsString());
        // the same account signs in on another phone, which replaces this phone's token
        Host.post("user/login", "mobile", "13800000006", "password", "pw6666");

        // The user screen is opened with the replaced token, and the test expects the refused
        // request to bring up the offline dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(main, R.id.iv_user);
        UserInfoActivity info = Host.open(main, UserInfoActivity.class);
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
        assertEquals("登录失效，请重新登录。", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must start LoginActivity, close the user screen and clear the
        // stored login.
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        Host.next(info, LoginActivity.class);
        assertTrue(info.isFinishing());
        assertFalse(sp.getBoolean("isLogin"));
        assertEquals("", sp.getString("token"));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Opens the ScanActivity that from asked for, lets the camera host show it a blank frame (it
     * asks for another) and then one holding a QR code of text, and hands the result back.
     */
    private static void scan(Activity from, String text) throws Exception {
        Intent toScan = Host.next(from, ScanActivity.class);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
        SurfaceView surface = scan.findViewById(R.id.surfaceView);
        // Robolectric never creates the preview surface, so the surfaceCreated callbacks are run
        // by hand; the camera is expected to be previewing afterwards.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera is a private field of ScanActivity, read by reflection so its shadow can be
        // reached.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        assertTrue(shadowOf(camera).isPreviewing());
        // The preview must be running, with display orientation 90.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame holds a full-size brightness plane followed by colour data half that
        // size, hence width × height × 3 / 2; 640 × 480 would give 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // An all-white frame holds no code, so ScanActivity must stay open. A copy is handed over
        // so that drawing into frame below cannot change it.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        assertFalse(scan.isFinishing());

        // The code is drawn as a square 20 px smaller than the shorter side, at a 10 px offset,
        // into the brightness plane only: for 640 × 480 that is a 460 px square from (10, 10),
        // whose last row, 469, is inside 480.
        int side = Math.min(size.width, size.height) - 20;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules become 0 and light ones 255, so the code reads dark on white.
                frame[(y + 10) * size.width + x + 10] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The result intent that ScanActivity set is passed to the caller as its activity result.
        shadowOf(from).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
    }

    private LoginActivity openLogin() {
        // Reaches Login from the user icon on a freshly built MainActivity, and Host.open builds
        // the LoginActivity it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(main, R.id.iv_user);
        return Host.open(main, LoginActivity.class);
    }
}
