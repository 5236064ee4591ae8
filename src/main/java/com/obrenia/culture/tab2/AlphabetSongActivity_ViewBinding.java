/*
 * Binds AlphabetSongActivity's expandable list and user-icon views by id, and nulls them on
 * unbind. The one-argument constructor searches the activity window's decor view. A view that is
 * missing or of the wrong type makes Butterknife's findRequiredViewAsType fail during
 * construction.
 */
package com.obrenia.culture.tab2;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.culture.R;

public class AlphabetSongActivity_ViewBinding implements Unbinder {
    private AlphabetSongActivity target;

    public AlphabetSongActivity_ViewBinding(AlphabetSongActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlphabetSongActivity_ViewBinding(AlphabetSongActivity target, View source) {
        this.target = target;

        target.eListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'eListView'", ExpandableListView.class);
        target.iv_goto_user = Utils.findRequiredViewAsType(source, R.id.iv_goto_user, "field 'iv_goto_user'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlphabetSongActivity target = this.target;
        // target is nulled on the first unbind, so a second unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eListView = null;
        target.iv_goto_user = null;
    }
}
