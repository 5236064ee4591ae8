/*
 * Draws each SpellTableBean row: tv_title shows "韵母" followed by finals. An item whose free is "2"
 * gets black_33 text with ic_members, and any other item gets blue_52 with ic_free.
 * SpellTableActivity applies the same free test when a row is tapped.
 */
package com.obrenia.culture.tab2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.SpellTableBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SpellTableAdapter extends BaseRecyclerAdapter<SpellTableBean>{

    public SpellTableAdapter(Context context, int layoutId, List<SpellTableBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, SpellTableBean o, int position) {
        MyTextView tv_title = (MyTextView) holder.findViewById(R.id.tv_title);
        ImageView iv_status = (ImageView) holder.findViewById(R.id.iv_status);
        tv_title.setText("韵母"+o.finals);
        // For free "1" the title is blue with ic_free; only the exact string "2" switches both the
        // colour and the icon to the members look.
        tv_title.setTextColor(ContextCompat.getColor(mContext,!o.free.equals("2")?R.color.blue_52:R.color.black_33));
        iv_status.setImageDrawable(ContextCompat.getDrawable(mContext,!o.free.equals("2")?R.drawable.ic_free:R.drawable.ic_members));
    }
}
