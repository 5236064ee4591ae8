/*
 * Connects StudyActivity's six annotated fields to views in the layout and routes taps on all of
 * them to its click method, following ButterKnife's Unbinder contract. Each view is looked up by
 * id, cast to the field's type, stored on the target, kept here and given a
 * DebouncingOnClickListener. unbind later reverses each of those steps.
 */
package com.obrenia.culture.tab1;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class StudyActivity_ViewBinding implements Unbinder {
  private StudyActivity target;

  private View tvRightView;
  private View ivTab1View;
  private View ivTab2View;
  private View ivTab3View;
  private View ivTab4View;
  private View ivTab5View;

  /**
   * Binds against the window's decor view, so the content view must already be set.
   */
  public StudyActivity_ViewBinding(StudyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudyActivity_ViewBinding(final StudyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming this description, when the id is
    // missing from the layout. A layout lacking any of the six ids therefore fails at bind time
    // instead of later.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", MyTextView.class);
    tvRightView = view;
    // The debouncing listener ignores a second tap that arrives before the main thread has handled
    // the first. A double tap therefore cannot open two screens or flip the announcement switch
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The five tiles repeat the same four steps; all of them share the one click handler, which
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_tab1, "field 'ivTab1' and method 'click'");
    target.ivTab1 = Utils.castView(view, R.id.iv_tab1, "field 'ivTab1'", ImageView.class);
    ivTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab2, "field 'ivTab2' and method 'click'");
    target.ivTab2 = Utils.castView(view, R.id.iv_tab2, "field 'ivTab2'", ImageView.class);
    ivTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab3, "field 'ivTab3' and method 'click'");
    target.ivTab3 = Utils.castView(view, R.id.iv_tab3, "field 'ivTab3'", ImageView.class);
    ivTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab4, "field 'ivTab4' and method 'click'");
    target.ivTab4 = Utils.castView(view, R.id.iv_tab4, "field 'ivTab4'", ImageView.class);
    ivTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab5, "field 'ivTab5' and method 'click'");
    target.ivTab5 = Utils.castView(view, R.id.iv_tab5, "field 'ivTab5'", ImageView.class);
    ivTab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws; the first call clears target at once, so the second call is
    // caught.
    StudyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.ivTab1 = null;
    target.ivTab2 = null;
    target.ivTab3 = null;
    target.ivTab4 = null;
    target.ivTab5 = null;

    // Listeners are removed because each anonymous listener holds the activity; the view
    // references are dropped afterwards.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivTab1View.setOnClickListener(null);
    ivTab1View = null;
    ivTab2View.setOnClickListener(null);
    ivTab2View = null;
    ivTab3View.setOnClickListener(null);
    ivTab3View = null;
    ivTab4View.setOnClickListener(null);
    ivTab4View = null;
    ivTab5View.setOnClickListener(null);
    ivTab5View = null;
  }
}
