/*
 * Fills MainActivity's ten bound view fields by id when constructed and sets all of them back to
 * null on unbind, so code in MainActivity that runs after unbinding sees null views.
 */
package com.obrenia.culture.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, every lookup runs against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the field's type; the quoted text
    // names the field in the error raised when a view is missing.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivIdiom = Utils.findRequiredViewAsType(source, R.id.iv_idiom, "field 'ivIdiom'", ImageView.class);
    target.ivKnow = Utils.findRequiredViewAsType(source, R.id.iv_know, "field 'ivKnow'", ImageView.class);
    target.ivSpell = Utils.findRequiredViewAsType(source, R.id.iv_spell, "field 'ivSpell'", ImageView.class);
    target.ivCivilization = Utils.findRequiredViewAsType(source, R.id.iv_civilization, "field 'ivCivilization'", ImageView.class);
    target.ivIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.yinsi = Utils.findRequiredViewAsType(source, R.id.yinsi, "field 'yinsi'", TextView.class);
    target.yonghu = Utils.findRequiredViewAsType(source, R.id.yonghu, "field 'yonghu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views.
    target.rl_title = null;
    target.tvRight = null;
    target.ivIdiom = null;
    target.ivKnow = null;
    target.ivSpell = null;
    target.ivCivilization = null;
    target.ivIntroduce = null;
    target.ivUser = null;
    target.yinsi = null;
    target.yonghu = null;
  }
}
