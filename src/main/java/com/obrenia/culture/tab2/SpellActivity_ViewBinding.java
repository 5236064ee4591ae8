/*
 * Connects a SpellActivity to its layout. The constructor looks up five required views, stores
 * them in the activity's fields and sends each view's clicks to its click method; unbind undoes
 * both. The one-argument constructor searches the window's decor view, so the activity's content
 * must already be set. target doubles as the flag that says whether the bindings are still live.
 */
package com.obrenia.culture.tab2;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class SpellActivity_ViewBinding implements Unbinder {
  private SpellActivity target;

  /**
   * These references are kept so unbind can detach the listeners after the activity's fields are
   * cleared.
   */
  private View tvRightView;

  private View ivTab1View;

  private View ivTab2View;

  private View ivTab3View;

  private View ivTab4View;

  public SpellActivity_ViewBinding(SpellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpellActivity_ViewBinding(final SpellActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description text in its message, so a
    // layout that lacks any of the five ids fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", MyTextView.class);
    tvRightView = view;
    // The debouncing listener drops rapid repeated taps. doClick passes the tapped view, so click
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab1, "field 'iv_tab1' and method 'click'");
    target.iv_tab1 = Utils.castView(view, R.id.iv_tab1, "field 'iv_tab1'", ImageView.class);
    ivTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab2, "field 'iv_tab2' and method 'click'");
    target.iv_tab2 = Utils.castView(view, R.id.iv_tab2, "field 'iv_tab2'", ImageView.class);
    ivTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab3, "field 'iv_tab3' and method 'click'");
    target.iv_tab3 = Utils.castView(view, R.id.iv_tab3, "field 'iv_tab3'", ImageView.class);
    ivTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab4, "field 'iv_tab4' and method 'click'");
    target.iv_tab4 = Utils.castView(view, R.id.iv_tab4, "field 'iv_tab4'", ImageView.class);
    ivTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpellActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.iv_tab1 = null;
    target.iv_tab2 = null;
    target.iv_tab3 = null;
    target.iv_tab4 = null;

    // Detaching the listeners stops the views from holding the activity after unbind.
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
  }
}
