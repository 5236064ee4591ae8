/*
 * Fills SpellGameActivity's tvInfo and recyclerView from the layout, fails at bind time if either
 * id is missing, and clears both fields in unbind; it attaches no click handlers.
 */
package com.obrenia.culture.tab2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class SpellGameActivity_ViewBinding implements Unbinder {
  private SpellGameActivity target;

  public SpellGameActivity_ViewBinding(SpellGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpellGameActivity_ViewBinding(SpellGameActivity target, View source) {
    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", MyTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SpellGameActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.recyclerView = null;
  }
}
