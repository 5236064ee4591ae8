/*
 * Configures app-wide services once at process start. onCreate stores the instance in a static
 * field for global access, gives the helper, refresh and HTTP singletons the theme colour and base
 * addresses, loads two typefaces from assets and initialises the speech SDK.
 */
package com.obrenia.culture;

import android.graphics.Typeface;

import com.iflytek.cloud.SpeechUtility;
import com.obrenia.helper.BaseApplication;
import com.obrenia.helper.HelperLibrary;
import com.obrenia.helper.util.RefreshUtil;
import com.spurs.retrofit.RetrofitSdk;

public class CultureApplication extends BaseApplication {
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs earlier.
     */
    static CultureApplication instance;
    private Typeface kaitiTypeface;
    private Typeface katongTypeface;
    public boolean isPlayBroadcast;
    public boolean isRefresh;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the font lines so they can read assets through it.
        instance = CultureApplication.this;
        HelperLibrary.getInstance().setThemeColor(R.color.green_96);
        HelperLibrary.getInstance().setImageUrl("http://www.culture-app.example");
        RefreshUtil.getInstance().init(R.mipmap.ic_launcher, R.color.green_96);
        RetrofitSdk.getInstance().setBaseUrl("http://www.culture-app.example/userApi/api/", 5);
        kaitiTypeface = Typeface.createFromAsset(instance.getAssets(), "font/Kaiti.ttf");
        katongTypeface = Typeface.createFromAsset(instance.getAssets(), "font/Katong.ttf");
        /**
         * 讯飞语音初始化
         */
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");

    }

    public static CultureApplication getInstance() {
        return instance;
    }

    /**
     * Only tag 2 selects the second typeface; any other value, such as 0 or 1, falls back to the
     * first.
     */
    public Typeface getTypeface(int tag) {
        if (tag == 2) {
            return katongTypeface;
        }
        return kaitiTypeface;
    }
}
