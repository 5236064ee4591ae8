/*
 * Wires SolitaireGameActivity's views for ButterKnife: the constructor finds the RecyclerView and
 * the three clickable views from a root view and sends each click to the activity's click method.
 * unbind undoes this and may run only once, because it clears the target first.
 */
package com.obrenia.culture.tab1;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.culture.R;

public class SolitaireGameActivity_ViewBinding implements Unbinder {
  private SolitaireGameActivity target;

  private View viewTvRight;

  private View viewIvSee;

  private View viewIvListen;

  public SolitaireGameActivity_ViewBinding(SolitaireGameActivity target) {
    // Uses the window's decor view as the root, so every lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SolitaireGameActivity_ViewBinding(final SolitaireGameActivity target, View source) {
    this.target = target;

    // The required-view lookups throw when an id is missing from the layout, naming the field or
    // method in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'click'");
    viewTvRight = view;
    // All three views share one route: each debounced click passes the clicked view to
    // target.click, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see, "method 'click'");
    viewIvSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_listen, "method 'click'");
    viewIvListen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SolitaireGameActivity target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewIvSee.setOnClickListener(null);
    viewIvSee = null;
    viewIvListen.setOnClickListener(null);
    viewIvListen = null;
  }
}
