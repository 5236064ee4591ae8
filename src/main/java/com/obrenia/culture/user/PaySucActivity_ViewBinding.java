/*
 * Binds the single receipt text view of PaySucActivity by id, searching the window decor view by
 * default. unbind nulls it, and a second unbind throws IllegalStateException.
 */
package com.obrenia.culture.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class PaySucActivity_ViewBinding implements Unbinder {
  private PaySucActivity target;

  public PaySucActivity_ViewBinding(PaySucActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaySucActivity_ViewBinding(PaySucActivity target, View source) {
    this.target = target;

    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", MyTextView.class);
  }

  @Override
  public void unbind() {
    PaySucActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
  }
}
