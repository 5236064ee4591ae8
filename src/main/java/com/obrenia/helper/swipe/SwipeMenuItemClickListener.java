/*
 * Receives a tap on a menu button, with a bridge built from that row's layout and holder.
 */
package com.obrenia.helper.swipe;

/** 菜单按钮点击 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
