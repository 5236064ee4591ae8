/*
 * Wires FastReadActivity's annotated fields to views found under a source view. It also gives
 * tv_record a debounced click listener that forwards to the activity's click method. The
 * one-argument constructor uses the window's decor view as that source. unbind clears every bound
 * field and the listener; it works once, and a second call throws.
 */
package com.obrenia.culture.tab1;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class FastReadActivity_ViewBinding implements Unbinder {
    private FastReadActivity target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View  tvRecordView; 

    public FastReadActivity_ViewBinding(FastReadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FastReadActivity_ViewBinding(final FastReadActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is not of the stated type.
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", MyTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // A single lookup serves both the tvRecord field and the click handler.
        view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'click'");
        target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", MyTextView.class);
        tvRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", MyTextView.class);
        target.tv_listen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tv_listen'", MyTextView.class);
    }

    @Override
    public void unbind() {
        FastReadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before clearing, so a repeated unbind hits the check above and throws.
        this.target = null;

        target.tv_right = null;
        target.recyclerView = null;
        target.tvRecord = null;
        target.tv_read = null;
        target.tv_listen = null;


        tvRecordView.setOnClickListener(null);

        tvRecordView = null;
    }
}
