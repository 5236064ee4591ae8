/*
 * Eagerly created, process-wide singleton whose settings other helpers read. The theme colour is a
 * resource id, 0 until set, used by BaseAcHelper.setStatusColor and WebActivity's bar; imageUrl
 * starts empty, not null.
 */
package com.obrenia.helper;

/**
 * 库的全局设置：主题色（颜色资源 id）与图片服务器地址。
 */
public class HelperLibrary {
    private static final HelperLibrary instance = new HelperLibrary();
    private int themeColor;
    private String imageUrl = "";

    private HelperLibrary() {
    }

    public static HelperLibrary getInstance() {
        return instance;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
