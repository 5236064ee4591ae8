/*
 * Keeps the application context in a static field and initializes Fresco with its native code
 * turned off; getContext returns null until onCreate has run.
 */
package com.obrenia.helper;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * 库的 Application 基类：初始化 Fresco，并保存全局 Context 供工具类使用。
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // activity alive.
        context = getApplicationContext();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    public static Context getContext() {
        return context;
    }
}
