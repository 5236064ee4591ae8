/*
 * Connects InviteCodeActivity's sdvQr, tv_invite_code and tvShare fields to the views with
 * matching ids, and nulls all three on unbind. When no source is given, the window decor view is
 * searched.
 */
package com.obrenia.culture.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteCodeActivity_ViewBinding(InviteCodeActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing or the view has another type. The fields
    // are set in this order, so earlier ones may already be set when a later lookup fails.
    target.sdvQr = Utils.findRequiredViewAsType(source, R.id.sdv_qr, "field 'sdvQr'", SimpleDraweeView.class);
    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", MyTextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", MyTextView.class);
  }

  @Override
  public void unbind() {
    InviteCodeActivity target = this.target;
    // Clearing the target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvQr = null;
    target.tv_invite_code = null;
    target.tvShare = null;
  }
}
