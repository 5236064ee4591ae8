/*
 * Binds SpellTableActivity's recyclerView by id, from the window's decor view unless another root
 * is given, and clears it again on unbind.
 */
package com.obrenia.culture.tab2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;

public class SpellTableActivity_ViewBinding implements Unbinder {
  private SpellTableActivity target;

  @UiThread
  public SpellTableActivity_ViewBinding(SpellTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpellTableActivity_ViewBinding(SpellTableActivity target, View source) {
    this.target = target;

    // Fails when the layout lacks R.id.recyclerView or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpellTableActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
