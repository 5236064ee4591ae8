/*
 * Handed to menu click handlers: the stored holder tells which row was used, and closeMenu asks
 * the owning SwipeMenuLayout to close.
 */
package com.obrenia.helper.swipe;

import android.support.v7.widget.RecyclerView;

/** 点击回调里的菜单信息：所在行与关闭菜单 */
public class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final RecyclerView.ViewHolder holder;

    SwipeMenuBridge(SwipeMenuLayout layout, RecyclerView.ViewHolder holder) {
        this.layout = layout;
        this.holder = holder;
    }

    /** 行在列表中的位置 */
    public int getAdapterPosition() {
        return holder.getAdapterPosition();
    }

    public void closeMenu() {
        layout.close();
    }
}
