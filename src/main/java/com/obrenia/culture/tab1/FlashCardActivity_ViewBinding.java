/*
 * ButterKnife binding for FlashCardActivity. The constructor looks up the content text, the error
 * icon and the record button, stores them in the activity's fields, and gives the record and right
 * buttons debouncing listeners that call the activity's click method. unbind reverses this once,
 * clearing the fields and listeners.
 */
package com.obrenia.culture.tab1;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class FlashCardActivity_ViewBinding implements Unbinder {
    private FlashCardActivity target;

    private View view7f080187;
    private View view7f080189;

    public FlashCardActivity_ViewBinding(FlashCardActivity target) {
        // Uses the window's decor view as the root for view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public FlashCardActivity_ViewBinding(final FlashCardActivity target, View source) {
        this.target = target;

        View view;
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", MyTextView.class);
        target.iv_error = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'iv_error'", ImageView.class);
        // tv_record is needed both as a field and as a click source, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_record, "field 'tv_record' and method 'click'");
        target.tv_record = Utils.castView(view, R.id.tv_record, "field 'tv_record'", MyTextView.class);
        view7f080187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'click'");
        view7f080189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FlashCardActivity target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.iv_error = null;
        target.tv_record = null;

        // Clearing the listeners stops them holding the activity after unbinding.
        view7f080187.setOnClickListener(null);
        view7f080187 = null;
        view7f080189.setOnClickListener(null);
        view7f080189 = null;
    }
}
