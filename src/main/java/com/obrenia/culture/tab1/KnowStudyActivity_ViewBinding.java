/*
 * Connects KnowStudyActivity's annotated fields and its click method to views. The constructor
 * finds each of the four required views in the source tree, casts it into the matching activity
 * field and installs a debouncing listener. That listener forwards the clicked view to
 * KnowStudyActivity.click. The binding keeps references to the four views so unbind can remove
 * their listeners and null the activity fields.
 */
package com.obrenia.culture.tab1;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class KnowStudyActivity_ViewBinding implements Unbinder {
  private KnowStudyActivity target;

  private View tvRightView;
  private View iv_tab1View;
  private View iv_tab2View;
  private View iv_tab3View;

  public KnowStudyActivity_ViewBinding(KnowStudyActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public KnowStudyActivity_ViewBinding(final KnowStudyActivity target, View source) {
    this.target = target;

    View view;
    // ac_know_study must contain all four ids; a missing one makes the required lookup fail rather
    // than leave a null field.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", MyTextView.class);
    tvRightView = view;
    // The debouncing listener ignores a click that arrives while an earlier click on any of these
    // views is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab1, "field 'iv_tab1' and method 'click'");
    target.iv_tab1 = Utils.castView(view, R.id.iv_tab1, "field 'iv_tab1'", ImageView.class);
    iv_tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab2, "field 'iv_tab2' and method 'click'");
    target.iv_tab2 = Utils.castView(view, R.id.iv_tab2, "field 'iv_tab2'", ImageView.class);
    iv_tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab3, "field 'iv_tab3' and method 'click'");
    target.iv_tab3 = Utils.castView(view, R.id.iv_tab3, "field 'iv_tab3'", ImageView.class);
    iv_tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KnowStudyActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.iv_tab1 = null;
    target.iv_tab2 = null;
    target.iv_tab3 = null;

    // Listeners are removed through the stored view references, because the activity fields were
    // nulled just above.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    iv_tab1View.setOnClickListener(null);
    iv_tab1View = null;
    iv_tab2View.setOnClickListener(null);
    iv_tab2View = null;
    iv_tab3View.setOnClickListener(null);
    iv_tab3View = null;
  }
}
