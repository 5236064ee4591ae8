/*
 * Items keep insertion order; items is package-private, so code in this package reads the list
 * directly.
 */
package com.obrenia.helper.swipe;

import java.util.ArrayList;
import java.util.List;

/** 一行的一侧菜单，按加入顺序排列 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
