/*
 * Starts the app the way a launcher would: it resolves the package's launch intent to its activity
 * class, builds that activity under Robolectric, advances the main looper past the splash delay
 * and opens the MainActivity the splash started. It then walks the home window's views and any
 * dialog still showing, printing each visible non-empty text. Finally it draws the decor view into
 * an ARGB bitmap and saves it as a PNG. Host supplies the looper idling and the step from one
 * started activity to the next.
 */
package com.obrenia.culture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrenia.culture.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the app from its launcher under Robolectric (the host) with
 * the stand-in API server, lets the splash's 1.5 s pass, prints what the home screen shows and
 * writes a picture of it to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Printed first so the run's output records which server base URL was used.
        System.out.println("API server stand-in: " + TestApp.server.baseUrl());
        // The package manager builds this intent from the manifest, so the test follows whatever
        // launcher activity the manifest names rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the splash has laid out
        // and posted its delayed work before any time is advanced.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launcher: " + splash.getClass().getName());
        // Moves the paused main looper's clock 1500 ms so the splash's posted delay fires; without
        // it Host.open below finds no started activity and throws.
        Host.idle(1500);
        MainActivity main = Host.open(splash, MainActivity.class);
        Host.idle(100);
        System.out.println("shown: " + main.getClass().getName());
        print(main.getWindow().getDecorView());
        // getLatestDialog may return null or a dialog already dismissed, hence both checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top:");
            print(dialog.getWindow().getDecorView());
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes draw put real pixels into this bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/home.png");
        // The mkdirs result is ignored, so a folder left by an earlier run does no harm.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk: a view that is not VISIBLE returns before its children, so nothing under a
     * hidden parent prints, and texts come out in layout order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
