/*
 * Activity base class whose helpers act on this activity's window and intents. They set the status
 * bar colour and icon shade, hide the keyboard, and start activities with "flag" and "data"
 * extras. They also install RecyclerView layout managers that can be kept from scrolling.
 * Receivers must read the extras under the same keys, as WebActivity does with "flag".
 */
package com.obrenia.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;

/**
 * Activity 基类：页面跳转、列表布局、状态栏与软键盘的常用操作。
 */
public class BaseAcHelper extends Activity {

    /** 状态栏染成 HelperLibrary 的主题色 */
    public void setStatusColor() {
        // The window must draw the system bar background for setStatusBarColor to show. The colour
        // is a resource id set through HelperLibrary.setThemeColor, and getColor throws if that id
        // is still 0.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(HelperLibrary.getInstance().getThemeColor()));
    }

    /** 状态栏文字、图标用深色 */
    public void setSystemInvadeBlack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // The flag is OR-ed into the current ones so other UI flags stay; below Android M the
            // bar icons are left unchanged.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 收起软键盘 */
    public void CloseKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, so the keyboard closes whichever view
        // has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void gotoOtherActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** 带 int 类型的 "flag" 跳转 */
    public void gotoFlagOtherActivity(Class<?> cls, int flag) {
        startActivity(new Intent(this, cls).putExtra("flag", flag));
    }

    /** 带 "data"（可序列化对象）与 "flag" 跳转 */
    public void gotoFlagDataOtherActivity(Class<?> cls, Serializable data, int flag) {
        startActivity(new Intent(this, cls).putExtra("data", data).putExtra("flag", flag));
    }

    /**
     * 线性布局；isScroll 为 false 时列表自身不滚动（放在外层滚动布局里时用）。
     */
    public void setLayoutManager(RecyclerView recyclerView, int orientation, final boolean isScroll) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                // Returning false when isScroll is false lets an outer scrolling parent take the
                // gestures; otherwise the normal check for the orientation applies.
                return isScroll && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return isScroll && super.canScrollHorizontally();
            }
        });
    }

    /** 网格布局，isScroll 同上 */
    public void setGridLayoutManager(RecyclerView recyclerView, int spanCount, final boolean isScroll) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount) {
            // Only vertical scrolling is overridden, since a GridLayoutManager built this way lays
            // out vertically.
            @Override
            public boolean canScrollVertically() {
                return isScroll && super.canScrollVertically();
            }
        });
    }
}
