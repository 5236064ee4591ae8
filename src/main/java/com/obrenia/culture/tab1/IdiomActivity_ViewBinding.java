/*
 * Wires IdiomActivity's annotated fields and its click method to views. The constructor looks up
 * each required view in the source tree and casts it into the activity's field. For the three
 * clickable views it installs a debouncing listener that forwards to IdiomActivity.click. It keeps
 * its own references to those three views so unbind can detach their listeners and null every
 * field it filled.
 */
package com.obrenia.culture.tab1;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class IdiomActivity_ViewBinding implements Unbinder {
  private IdiomActivity target;

  private View tvRightView;
  private View iv_tab1View;
  private View iv_tab2View;

  public IdiomActivity_ViewBinding(IdiomActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IdiomActivity_ViewBinding(final IdiomActivity target, View source) {
    this.target = target;

    // Both layouts IdiomActivity may inflate must contain these ids, because a missing required
    // view makes the lookup fail. iv_tab3 and iv_tab4 are not bound here.
    target.ll_idiom = Utils.findRequiredViewAsType(source, R.id.ll_idiom, "field 'll_idiom'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", MyTextView.class);
    tvRightView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click on any of
    // these views is still pending.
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
  }

  @Override
  public void unbind() {
    IdiomActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_idiom = null;
    target.tvRight = null;
    target.iv_tab1 = null;
    target.iv_tab2 = null;

    // Listeners are removed through the stored view references, because the activity fields were
    // set to null just above.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    iv_tab1View.setOnClickListener(null);
    iv_tab1View = null;
    iv_tab2View.setOnClickListener(null);
    iv_tab2View = null;
  }
}
