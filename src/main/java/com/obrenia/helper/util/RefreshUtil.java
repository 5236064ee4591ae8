/*
 * Holds one shared pair of icon and color resource ids, set through init on the single instance.
 */
package com.obrenia.helper.util;

/** 下拉刷新（BGARefreshLayout 头部）的图标与颜色设置 */
public class RefreshUtil {
    private static final RefreshUtil instance = new RefreshUtil();
    private int iconRes;
    private int colorRes;

    public static RefreshUtil getInstance() {
        return instance;
    }

    public void init(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }
}
