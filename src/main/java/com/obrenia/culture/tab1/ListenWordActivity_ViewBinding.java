/*
 * Connects ListenWordActivity to its layout with Butter Knife. The constructor finds each required
 * view by id, casts it to the field's type and stores it in the activity. It also gives seven
 * views a debouncing click listener that forwards to the activity's click method. unbind reverses
 * all of this: it clears the activity's fields and the listeners, and it may run only once.
 */
package com.obrenia.culture.tab1;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class ListenWordActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private ListenWordActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View view7f08017a;
    private View view7f08017b;
    private View view7f08017c;
    private View view7f08017d;
    private View view7f08007d;
    private View view7f080170;
    private View view7f08008e;

    public ListenWordActivity_ViewBinding(ListenWordActivity target) {
        // With no root given, views are looked up from the activity window's decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ListenWordActivity_ViewBinding(final ListenWordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an IllegalStateException that names the quoted field or
        // method when the id is missing from the layout.
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_options1, "field 'tvA1' and method 'click'");
        target.tvA1 = Utils.castView(view, R.id.tv_options1, "field 'tvA1'", MyTextView.class);
        view7f08017a = view;
        // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches
        // click once, and all seven views share the same click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_options2, "field 'tvA2' and method 'click'");
        target.tvA2 = Utils.castView(view, R.id.tv_options2, "field 'tvA2'", MyTextView.class);
        view7f08017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_options3, "field 'tvA3' and method 'click'");
        target.tvA3 = Utils.castView(view, R.id.tv_options3, "field 'tvA3'", MyTextView.class);
        view7f08017c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_options4, "field 'tvA4' and method 'click'");
        target.tvA4 = Utils.castView(view, R.id.tv_options4, "field 'tvA4'", MyTextView.class);
        view7f08017d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_explain, "field 'ivExplain' and method 'click'");
        target.ivExplain = Utils.castView(view, R.id.iv_explain, "field 'ivExplain'", ImageView.class);
        view7f08007d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'click'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", ImageView.class);
        view7f080170 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // iv_right has no field in the activity, so it is bound only for its click listener.
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'click'");
        view7f08008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ListenWordActivity target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTop = null;
        target.tvA1 = null;
        target.tvA2 = null;
        target.tvA3 = null;
        target.tvA4 = null;
        target.ivExplain = null;
        target.tvNext = null;

        // Each listener is detached before its reference is dropped, so the views no longer hold
        // the activity through the listener.
        view7f08017a.setOnClickListener(null);
        view7f08017a = null;
        view7f08017b.setOnClickListener(null);
        view7f08017b = null;
        view7f08017c.setOnClickListener(null);
        view7f08017c = null;
        view7f08017d.setOnClickListener(null);
        view7f08017d = null;
        view7f08007d.setOnClickListener(null);
        view7f08007d = null;
        view7f080170.setOnClickListener(null);
        view7f080170 = null;
        view7f08008e.setOnClickListener(null);
        view7f08008e = null;
    }
}
