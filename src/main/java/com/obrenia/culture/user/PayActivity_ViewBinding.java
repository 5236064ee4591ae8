/*
 * Looks up the amount text and the WeChat check box of PayActivity by id and stores them in its
 * fields. unbind nulls both and drops the activity reference, and a second unbind throws
 * IllegalStateException.
 */
package com.obrenia.culture.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyCheckBox;
import com.obrenia.culture.view.MyTextView;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Searches the activity window's decor view for both views.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.cb_wx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cb_wx'", MyCheckBox.class);
    target.tvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tvPayNum'", MyTextView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_wx = null;
    target.tvPayNum = null;
  }
}
