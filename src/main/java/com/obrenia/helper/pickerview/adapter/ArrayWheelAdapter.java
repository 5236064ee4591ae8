/*
 * Keeps the given list and answers count and item by index; WheelView wraps indices itself before
 * calling getItem.
 */
package com.obrenia.helper.pickerview.adapter;

import java.util.List;

/** 滚轮的数据：一个列表 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
