/*
 * Binds BuyCourseActivity's RecyclerView and confirm button by id, and nulls them on unbind. The
 * one-argument constructor searches the activity window's decor view. A missing or mistyped view
 * makes Butterknife's lookup fail during construction.
 */
package com.obrenia.culture.tab2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class BuyCourseActivity_ViewBinding implements Unbinder {
    private BuyCourseActivity target;

    public BuyCourseActivity_ViewBinding(BuyCourseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BuyCourseActivity_ViewBinding(BuyCourseActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", MyTextView.class);
    }

    @Override
    public void unbind() {
        BuyCourseActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvSure = null;
    }
}
