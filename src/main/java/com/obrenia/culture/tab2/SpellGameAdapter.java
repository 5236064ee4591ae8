/*
 * Binds each SpellBean to a grid cell. The text is its content, the text size shrinks as the
 * content gets longer, and the colours follow isSelect, so a toggled tile changes its look after
 * notifyItemChanged.
 */
package com.obrenia.culture.tab2;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.SpellBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SpellGameAdapter extends BaseRecyclerAdapter<SpellBean> {
    public SpellGameAdapter(Context context, int layoutId, List<SpellBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void bindTheData(BaseViewHolder viewHolder, SpellBean bean, int position) {
        MyTextView tvSpell = (MyTextView) viewHolder.findViewById(R.id.tv_spell);
        tvSpell.setText(bean.content);
        // 字数越多字号越小
        int length = bean.content.length();
        // Example: "ang" has length 3 and gets 35sp. Lengths outside 1 to 4, empty content
        // included, leave the view's current size as it is.
        switch (length) {
            case 1:
                tvSpell.setTextSize(52f);
                break;
            case 2:
                tvSpell.setTextSize(40f);
                break;
            case 3:
                tvSpell.setTextSize(35f);
                break;
            case 4:
                tvSpell.setTextSize(25f);
                break;
            default:
                break;

        }
        // Both the colour and the background are set on every bind because views are recycled:
        // selected tiles are white on pink, all others black_33 on white.
        tvSpell.setTextColor(ContextCompat.getColor(mContext, bean.isSelect ? R.color.white : R.color.black_33));
        tvSpell.setBackground(ContextCompat.getDrawable(mContext, bean.isSelect ? R.drawable.bg_spell_pink : R.drawable.bg_spell_white));
    }
}
