/*
 * Connects `RecognitionActivity`'s view fields to the views in its layout by id, checking each
 * view's type, and clears them again on unbind. Construction must happen after the layout is set
 * so the lookups can find the views.
 */
package com.obrenia.culture.tab2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class RecognitionActivity_ViewBinding implements Unbinder {
  private RecognitionActivity target;

  public RecognitionActivity_ViewBinding(RecognitionActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RecognitionActivity_ViewBinding(RecognitionActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception whose message includes the quoted field description if
    // the id is missing or the view has another type.
    target.ll_01 = Utils.findRequiredViewAsType(source, R.id.ll_01, "field 'll_01'", LinearLayout.class);
    target.ll_02 = Utils.findRequiredViewAsType(source, R.id.ll_02, "field 'll_02'", LinearLayout.class);
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.tv_spell = Utils.findRequiredViewAsType(source, R.id.tv_spell, "field 'tv_spell'", MyTextView.class);
    target.tv_spell2 = Utils.findRequiredViewAsType(source, R.id.tv_spell2, "field 'tv_spell2'", MyTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", MyTextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", MyTextView.class);
    target.tv_listen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tv_listen'", MyTextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecognitionActivity target = this.target;
    // The first `unbind` nulls `target`, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ll_01 = null;
    target.ll_02 = null;
    target.sdvImg = null;
    target.tv_spell = null;
    target.tv_spell2 = null;
    target.tvInfo = null;
    target.tvRead = null;
    target.tv_listen = null;
    target.iv_play = null;
  }
}
