/*
 * Connects views in the civilizationActivity layout to its fields and routes clicks on the right
 * label, the three tabs and the back row to its click method. Binding must happen after the
 * content view is set, because each required lookup throws when its id is not found. unbind undoes
 * everything, clearing the fields and removing every listener it added.
 */
package com.obrenia.culture.tab2;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class civilizationActivity_ViewBinding implements Unbinder {
  private civilizationActivity target;

  /**
   * Views kept so unbind can remove their listeners; llBackView has no activity field because
   * ll_back is bound only for clicks.
   */
  private View tvRightView;
  private View ivTab1View;
  private View ivTab2View;
  private View ivTab3View;
  private View llBackView;

  public civilizationActivity_ViewBinding(civilizationActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public civilizationActivity_ViewBinding(final civilizationActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", MyTextView.class);
    tvRightView = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // posts its reset, so a rapid double tap reaches click once.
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
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'click'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    civilizationActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's null checks on the tab views tell that the bindings
    // are gone.
    target.tvTitle = null;
    target.tvRight = null;
    target.iv_tab1 = null;
    target.iv_tab2 = null;
    target.iv_tab3 = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivTab1View.setOnClickListener(null);
    ivTab1View = null;
    ivTab2View.setOnClickListener(null);
    ivTab2View = null;
    ivTab3View.setOnClickListener(null);
    ivTab3View = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
