/*
 * Connects ModifyPwdActivity's etOld, etPwd and etSurePwd fields to the views with ids et_old,
 * et_pwd and et_sure_pwd, and nulls all three on unbind. When no source is given, the window decor
 * view is searched.
 */
package com.obrenia.culture.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyEditText;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its view is missing or is not a MyEditText; earlier fields
    // may already be set when a later lookup fails.
    target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", MyEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", MyEditText.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", MyEditText.class);
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind throw instead of nulling the
    // fields again.
    this.target = null;

    target.etOld = null;
    target.etPwd = null;
    target.etSurePwd = null;
  }
}
