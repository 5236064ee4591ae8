/*
 * Caches a row's child views by id in a SparseArray kept as the row view's tag, so findViewById
 * runs once per id per row. The tag must not be used for anything else, or the cast fails.
 */
package com.obrenia.helper.util;

import android.util.SparseArray;
import android.view.View;

/** 列表复用行里的子 View 缓存（保存在 convertView 的 tag 上） */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
