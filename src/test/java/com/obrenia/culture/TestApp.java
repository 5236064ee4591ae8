package com.obrenia.culture;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowMediaPlayer;

import apiserver.ApiServer;

/**
 * The host's part under Robolectric: starts the stand-in API server once and points the app at
 * it, tells the MediaPlayer shadow how long a clip is (a device would decode the file), and lets
 * Fresco's SoLoader run without native libraries. The app's own onCreate then runs whole.
 */
public class TestApp extends CultureApplication {
    public static ApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("culture.api.base", server.baseUrl());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
