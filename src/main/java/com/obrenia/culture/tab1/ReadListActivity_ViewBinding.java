/*
 * Binds the six views ReadListActivity uses to its fields by resource id, and unbind clears them
 * again.
 */
package com.obrenia.culture.tab1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class ReadListActivity_ViewBinding implements Unbinder {
    private ReadListActivity target;

    public ReadListActivity_ViewBinding(ReadListActivity target) {
        // The window's decor view is the search root, so this must run after the content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ReadListActivity_ViewBinding(ReadListActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is absent or the view has
        // another type, so a layout change breaks binding at once.
        target.rl_read = Utils.findRequiredViewAsType(source, R.id.rl_read, "field 'rl_read'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", MyTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyTextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ReadListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_read = null;
        target.recyclerView = null;
        target.ivPlay = null;
        target.tvContent = null;
        target.tvTime = null;
        target.rlBottom = null;
    }
}
