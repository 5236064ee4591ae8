/*
 * Binds RecordActivity's swipe list and empty-state text to their fields by id; unbind clears them
 * once.
 */
package com.obrenia.culture.tab1;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.swipe.SwipeMenuRecyclerView;

public class RecordActivity_ViewBinding implements Unbinder {
    private RecordActivity target;

    public RecordActivity_ViewBinding(RecordActivity target) {
        // Uses the window's decor view as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RecordActivity_ViewBinding(RecordActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", MyTextView.class);
    }

    @Override
    public void unbind() {
        RecordActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tv_no_data = null;
    }
}
