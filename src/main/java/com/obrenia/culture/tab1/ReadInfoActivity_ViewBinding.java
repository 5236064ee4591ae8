/*
 * Connects ReadInfoActivity's view fields to the views in its layout and clears them again. The
 * constructors look up each id in the source view and store the cast view in the matching field.
 * unbind() sets those fields to null and drops the target reference.
 */
package com.obrenia.culture.tab1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;
import com.zdc.lyricdemo.view.LyricView;

public class ReadInfoActivity_ViewBinding implements Unbinder {
  private ReadInfoActivity target;

  /**
   * The one-argument form searches the activity's window decor view, so the content view must
   * already be set.
   */
  public ReadInfoActivity_ViewBinding(ReadInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, if the id is absent or the view has a different type, so
   * the layout must contain all nineteen ids with these types.
   */
  public ReadInfoActivity_ViewBinding(ReadInfoActivity target, View source) {
    this.target = target;

    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'ivLast'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", MyTextView.class);
    target.ll01 = Utils.findRequiredViewAsType(source, R.id.ll_01, "field 'll01'", LinearLayout.class);
    target.tvSpeed2 = Utils.findRequiredViewAsType(source, R.id.tv_speed2, "field 'tvSpeed2'", MyTextView.class);
    target.tvRead2 = Utils.findRequiredViewAsType(source, R.id.tv_read2, "field 'tvRead2'", MyTextView.class);
    target.tvListen2 = Utils.findRequiredViewAsType(source, R.id.tv_listen2, "field 'tvListen2'", MyTextView.class);
    target.ll02 = Utils.findRequiredViewAsType(source, R.id.ll_02, "field 'll02'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
    target.iv_model = Utils.findRequiredViewAsType(source, R.id.iv_model, "field 'iv_model'", ImageView.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", MyTextView.class);
    target.tv_listen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tv_listen'", MyTextView.class);
    target.lvView = Utils.findRequiredViewAsType(source, R.id.lvView, "field 'lvView'", LyricView.class);
  }

  @Override
  public void unbind() {
    ReadInfoActivity target = this.target;
    // Clearing target first makes a second unbind() throw IllegalStateException instead of doing
    // nothing. Once unbound, the activity's view fields are null, so code that touches them must
    // not run afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_voice = null;
    target.seekBar = null;
    target.recyclerView = null;
    target.ivPlay = null;
    target.ivLast = null;
    target.ivNext = null;
    target.rlTop = null;
    target.tvSpeed = null;
    target.ll01 = null;
    target.tvSpeed2 = null;
    target.tvRead2 = null;
    target.tvListen2 = null;
    target.ll02 = null;
    target.ll_bottom = null;
    target.rl_info = null;
    target.iv_model = null;
    target.tv_read = null;
    target.tv_listen = null;
    target.lvView = null;
  }
}
