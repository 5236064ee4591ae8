/*
 * Binds SongInfoActivity's view fields. The constructor looks up each view by id under a source
 * view, checks it against the expected class and writes it into the activity's field. unbind
 * clears every field and the stored target, so the binding can be used once only.
 */
package com.obrenia.culture.tab2;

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

public class SongInfoActivity_ViewBinding implements Unbinder {
  private SongInfoActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public SongInfoActivity_ViewBinding(SongInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SongInfoActivity_ViewBinding(SongInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class. The
    // description names the field in the error message.
    target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'ivLast'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.iv_model = Utils.findRequiredViewAsType(source, R.id.iv_model, "field 'iv_model'", ImageView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", MyTextView.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", MyTextView.class);
    target.tv_listen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tv_listen'", MyTextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lvView = Utils.findRequiredViewAsType(source, R.id.lvView, "field 'lvView'", LyricView.class);
  }

  @Override
  public void unbind() {
    SongInfoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.rl_info = null;
    target.iv_voice = null;
    target.seekBar = null;
    target.recyclerView = null;
    target.ivPlay = null;
    target.ivLast = null;
    target.ivNext = null;
    target.iv_model = null;
    target.tvSpeed = null;
    target.tv_read = null;
    target.tv_listen = null;
    target.llBottom = null;
    target.lvView = null;
  }
}
