/*
 * Connects BuyActivity's recyclerView field to the view with id recyclerView and clears it on
 * unbind. The one-argument constructor searches the activity's window decor view.
 */
package com.obrenia.culture.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;

public class BuyActivity_ViewBinding implements Unbinder {
  private BuyActivity target;

  public BuyActivity_ViewBinding(BuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyActivity_ViewBinding(BuyActivity target, View source) {
    this.target = target;

    // Binding fails at this point if the id is absent or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BuyActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
