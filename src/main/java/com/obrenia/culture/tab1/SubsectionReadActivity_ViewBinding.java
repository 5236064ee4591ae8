/*
 * Looks up SubsectionReadActivity's three annotated views by id and assigns them, typed, to its
 * fields; unbind clears them again and rejects a second call. No click listeners are set here,
 * since the activity attaches its own in initView.
 */
package com.obrenia.culture.tab1;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;

public class SubsectionReadActivity_ViewBinding implements Unbinder {
  private SubsectionReadActivity target;

  public SubsectionReadActivity_ViewBinding(SubsectionReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubsectionReadActivity_ViewBinding(SubsectionReadActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view has a different
    // type.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.eListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'eListView'", ExpandableListView.class);
    target.ivGotoUser = Utils.findRequiredViewAsType(source, R.id.iv_goto_user, "field 'ivGotoUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubsectionReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.rl = null;
    target.eListView = null;
    target.ivGotoUser = null;
  }
}
