/*
 * Shows a splash layout and, 1.5 seconds after creation, opens MainActivity and closes itself;
 * pressing back before then cancels that pending jump. It also holds a guide pager. initGuide
 * builds one full-screen ImageView per entry of pics, passes them to ViewPagerAdapter, and
 * registers the activity as the page listener so onPageSelected can reveal the start button on the
 * last page. Clicking that button stores the guided flag in shared preferences and then runs the
 * same start path as the timer.
 */
package com.obrenia.culture.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrenia.culture.R;
import com.obrenia.culture.main.MainActivity;
import com.obrenia.culture.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动闪屏
 */

public class SplashActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    /**
     * Page views built by initGuide; the adapter keeps this same list, so both index the same
     * pages.
     */
    private List<View> views;

    // 引导图片资源
    private int[] pics = {};

    /**
     * handler and runnable are kept as fields so onBackPressed can remove the exact callback
     * posted in onCreate.
     */
    private Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);

        //延迟跳转主页
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                start();
            }
        };
        // The runnable stays queued on the main thread for 1500 ms before start() runs.
        handler.postDelayed(runnable, 1500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the callback keeps start() from opening MainActivity after the user has already
        // backed out of the splash.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void start() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // finish() takes the splash off the back stack, so back from MainActivity does not return
        // here.
        finish();
    }

    private void initGuide() {
        //初始化引导图片列表
        views = new ArrayList<>();
        // One params instance is shared by every page, since each page fills the whole pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setImageResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(iv);
        }
        vp = (ViewPager) findViewById(R.id.viewpager);
        //初始化adapter
        vpAdapter = new ViewPagerAdapter(views);
        vp.setAdapter(vpAdapter);
        //绑定回调
        vp.addOnPageChangeListener(this);
    }

    /**
     * 判断是否是第一次进入
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // Returns true until setGuided has stored true under guide_activity. A null context or
        // empty className returns false before preferences are read.
        return !SharedPreferencesUtils.getInstance().getBoolean("guide_activity");
    }

    private void setGuided() {
        SharedPreferencesUtils.getInstance().putBoolean("guide_activity", true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    //当新的页面被选中时调用
    @Override
    public void onPageSelected(int position) {
        //最后一页显示进入按钮
        Button start = (Button) findViewById(R.id.btn_start);
        // Only the last index shows the button. With three pictures, position 2 makes it visible
        // and positions 0 and 1 hide it. The click listener is attached again each time the last
        // page is selected.
        if (position == pics.length - 1) {
            start.setVisibility(View.VISIBLE);
            start.setOnClickListener(this);
        } else {
            start.setVisibility(View.GONE);
        }
    }

    //设置按钮的点击监听
    @Override
    public void onClick(View v) {
        // Only the start button leads on; any other clicked view is ignored.
        if (v.getId() == R.id.btn_start) {
            //按钮被点击时,进行跳转,并将这一事件存入SharedPrefences
            setGuided();
            start();
        }
    }

    //ViewPage适配器
    private static class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        //移除指定位置的页面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same cached view that instantiateItem added, so pages come from the list
            // rather than being rebuilt.
            container.removeView(views.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        //获取当前的页数
        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        //添加指定位置的页面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at child index 0 and returns the view itself as the page key, which
            // isViewFromObject then compares by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {

        }
    }
}
