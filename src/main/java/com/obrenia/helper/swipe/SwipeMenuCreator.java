/*
 * Callback that fills a row's two menus for its view type; only the right menu is ever shown.
 */
package com.obrenia.helper.swipe;

/** 为每一行建菜单（只显示右侧菜单） */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
