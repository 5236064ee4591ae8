/*
 * Copies the views of a TableGameActivity layout into that activity's fields, and later clears
 * them. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each required view by id inside the given root and casts it to the field's
 * type. After construction, unbind may be called once; it clears the stored target first, so a
 * repeated call fails instead of running twice.
 */
package com.obrenia.culture.tab2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;

public class TableGameActivity_ViewBinding implements Unbinder {
  private TableGameActivity target;

  /**
   * The search covers the whole window, so the activity's content view must already be set before
   * this runs, or every lookup fails.
   */
  public TableGameActivity_ViewBinding(TableGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TableGameActivity_ViewBinding(TableGameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view has another type, so none of these fields is optional.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", MyTextView.class);
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rvTop'", RecyclerView.class);
    target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left1, "field 'tvLeft1'", MyTextView.class);
    target.tvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left2, "field 'tvLeft2'", MyTextView.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tvRight1'", MyTextView.class);
    target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right2, "field 'tvRight2'", MyTextView.class);
    target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rv_bottom, "field 'rvBottom'", RecyclerView.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", MyTextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", MyTextView.class);
    target.tv_info2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tv_info2'", MyTextView.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", MyTextView.class);
    target.tv_listen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tv_listen'", MyTextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying into a local and nulling this.target before clearing the fields makes a second
    // unbind throw IllegalStateException instead of repeating the work.
    TableGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields read as null, so the activity must not touch them again.
    target.tv_right = null;
    target.rvTop = null;
    target.tvLeft1 = null;
    target.tvLeft2 = null;
    target.tvRight1 = null;
    target.tvRight2 = null;
    target.rvBottom = null;
    target.tv_choose = null;
    target.tv_info = null;
    target.tv_info2 = null;
    target.tv_read = null;
    target.tv_listen = null;
    target.rl = null;
  }
}
