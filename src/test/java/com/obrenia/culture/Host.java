/*
 * Helpers every test leans on, all static and run on the test thread. Time on the main looper is
 * moved forward by idle or drained by await until a condition holds, and Robolectric's record of
 * started activities is turned into the next built activity. Views are read or tapped by id.
 * Server calls are plain form posts over HttpURLConnection to TestApp.server, with replies parsed
 * by Gson; userPostData adds the token the app stored at login, so it is meant for use after
 * logIn.
 */
package com.obrenia.culture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.login.LoginActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests do in the host's place: let time pass on the main looper, wait for the stand-in
 * server's replies, and start the activity another one asked for. Also what the tests share:
 * a user's taps and typing, what views show, calls to the stand-in server and a user made there.
 */
public final class Host {
    /**
     * Incremented before use, so the first mobile newUser builds ends in 0000001.
     */
    private static int users;

    private Host() {
    }

    public static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due by then, so
        // posted delays fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    public static void await(BooleanSupplier done) {
        // The 10 s limit is wall-clock time because replies come from real network threads; idle()
        // runs only tasks already due and never moves the looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the server and HTTP threads time to post their replies.
            sleep(5);
        }
    }

    /** Lets clock time pass, 100 ms a step, until the condition holds (players ending on other threads). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Unlike await, each step also moves the looper clock 100 ms, so delayed tasks fire while
        // real time passes for the other threads.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
            idle(100);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity that from started, checked for its class. */
    public static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
        }
        return intent;
    }

    /** Starts the activity that from started, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        // The original intent is passed on, so extras the starting activity set reach the new one.
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    /** A user's tap: the click, then the main looper (ButterKnife takes the next click only then). */
    public static void tap(View view) {
        view.performClick();
        idle(0);
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The drawable resource an ImageView shows. */
    public static int drawable(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static int drawable(Activity screen, int id) {
        return drawable(screen.getWindow().getDecorView(), id);
    }

    /** Notes in shaken the tabs the screen's shake animation starts on, in order, from now on. */
    public static void shakes(BaseActivity screen, List<Integer> shaken, int... tabs) {
        // setAnimationListener replaces whatever listener shakeAnim had, so from here on only this
        // one is called.
        screen.shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                for (int tab : tabs) {
                    // Compared by identity, so every listed tab currently holding this animation
                    // object is added, in the order of tabs.
                    if (screen.findViewById(tab).getAnimation() == animation) {
                        shaken.add(tab);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /** Posts a form (name, value, ...) to the stand-in API server, as another phone would: its reply. */
    public static JsonObject post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // form holds name, value pairs; only values are URL-encoded, so ("mobile", "139",
            // "codeType", "1") becomes mobile=139&codeType=1, and an odd count throws at the last
            // name.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server.baseUrl() + path).openConnection();
            // setDoOutput makes HttpURLConnection send the request as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an HTTP error status, which the catch turns
            // into an AssertionError.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** As post, for a reply that must have code 0: its data. */
    public static JsonElement postData(String path, String... form) {
        JsonObject reply = post(path, form);
        // Any code other than 0 fails with the whole reply in the message.
        if (reply.get("code").getAsInt() != 0) {
            throw new AssertionError(reply.toString());
        }
        return reply.get("data");
    }

    /** As postData, for the logged-in user (the token LoginActivity stored). */
    public static JsonElement userPostData(String path, String... form) {
        // The copy is two entries longer, and the token pair fills those last two slots.
        String[] withToken = Arrays.copyOf(form, form.length + 2);
        withToken[form.length] = "token";
        withToken[form.length + 1] = SharedPreferencesUtils.getInstance().getString("token");
        return postData(path, withToken);
    }

    /** A user made through the server's own paths (SMS code, check, register): the user. */
    public static JsonObject register(String mobile, String password) {
        // The code is taken from the server's own reply, so verification needs no phone.
        String code = postData("common/sendCode", "mobile", mobile, "codeType", "1").getAsJsonObject().get("code").getAsString();
        postData("common/verifyCode", "mobile", mobile, "code", code, "codeType", "1");
        return postData("user/register", "mobile", mobile, "password", password).getAsJsonObject().getAsJsonObject("user");
    }

    /** A new mobile, registered with the password pw1234. */
    public static String newUser() {
        // %07d zero-pads the counter: the third call gives 13650000003.
        String mobile = String.format("1365%07d", ++users);
        register(mobile, "pw1234");
        return mobile;
    }

    /** Types mobile and password on LoginActivity, taps 登录 and waits until it closes. */
    public static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        // await keeps draining the looper so the login reply can be handled and the activity can
        // finish.
        await(login::isFinishing);
    }
}
