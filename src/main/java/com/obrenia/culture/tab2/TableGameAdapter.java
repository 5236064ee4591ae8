/*
 * Fills each RecyclerView cell from one WordBean, showing the bean's initial and painting the
 * background pink or white by its isSelect flag.
 */
package com.obrenia.culture.tab2;

import android.content.Context;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.WordBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class TableGameAdapter extends BaseRecyclerAdapter<WordBean>{
    public TableGameAdapter(Context context, int layoutId, List<WordBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, WordBean bean, int position) {
        // The cast requires the item layout passed as layoutId to contain tv_word as a MyTextView.
        MyTextView textView = (MyTextView) holder.findViewById(R.id.tv_word);
        textView.setText(bean.initial);
        // The background is set in both cases on every bind, so a recycled cell never keeps a
        // previous item's pink state.
        textView.setBackgroundResource(bean.isSelect?R.drawable.bg_spell_pink:R.drawable.bg_spell_white);
    }
}
