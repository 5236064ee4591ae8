/*
 * Shows each LetterBean's content in a text cell and highlights the selected ones. With flag 0
 * only the text color changes (yellow when selected, black otherwise). Any other flag also swaps
 * the background: orange with white text when selected, bordered white with black text otherwise.
 */
package com.obrenia.culture.tab2;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.LetterBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 根据自己选择的状态显示字母
 */

public class LetterAdapter extends BaseRecyclerAdapter<LetterBean> {
    private int flag;                                 //0只改变文字颜色，其他值同时改变背景

    public LetterAdapter(Context context, int layoutId, int flag, List<LetterBean> datas) {
        super(context, layoutId, datas);
        this.flag=flag;
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, final LetterBean data, int position) {
        MyTextView tv = (MyTextView) holder.findViewById(R.id.tv_content);
        tv.setText(data.content);

        // Both branches set the color from isSelect on every bind, so a recycled cell always
        // matches its current bean.
        if (flag==0){
            tv.setTextColor(mContext.getResources().getColor(data.isSelect ? R.color.yellow_e3 : R.color.black));
        }else {
            tv.setBackground(ContextCompat.getDrawable(mContext, data.isSelect ? R.drawable.bg_letter_orange : R.drawable.white_boder));
            tv.setTextColor(mContext.getResources().getColor(data.isSelect ? R.color.white : R.color.black));
        }
    }
}
