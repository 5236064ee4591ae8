/*
 * Binds the four profile views of ModifyUserInfoActivity by id into its fields and clears them on
 * unbind. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.obrenia.culture.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  private ModifyUserInfoActivity target;

  /**
   * Uses the activity window's decor view as the root for the lookups.
   */
  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target, View source) {
    this.target = target;

    target.sdvUser = Utils.findRequiredViewAsType(source, R.id.sdv_user, "field 'sdvUser'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", MyTextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", MyTextView.class);
    target.tvBrithday = Utils.findRequiredViewAsType(source, R.id.tv_brithday, "field 'tvBrithday'", MyTextView.class);
  }

  @Override
  public void unbind() {
    ModifyUserInfoActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvUser = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBrithday = null;
  }
}
