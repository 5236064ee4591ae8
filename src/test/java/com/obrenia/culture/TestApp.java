/*
 * Subclasses CultureApplication so that each test's application start first sets up the server
 * address, media durations, image loading and click handling, and only then runs the app's own
 * onCreate, which comes last so everything it reads is already in place.
 */
package com.obrenia.culture;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's part under Robolectric: starts the stand-in API server once and points the app at
 * it, tells the MediaPlayer shadow how long a clip is (a device would decode the file), and lets
 * Fresco's SoLoader run without native libraries. ButterKnife's click debouncer re-arms itself
 * with a post on the main looper, which is lost when a test ends right after a click: it is
 * re-armed for each test. The app's own onCreate then runs whole.
 */
public class TestApp extends CultureApplication {
    /**
     * Static, so one server outlives each test's application instance and is started only on the
     * first onCreate.
     */
    public static ApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Set before super.onCreate, so the app's startup sees the server address.
        System.setProperty("culture.api.base", server.baseUrl());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoLoader.setInTestMode();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The null target works because the field is static. Setting it true at every
            // application start undoes a debouncer left disabled when the previous test ended.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
