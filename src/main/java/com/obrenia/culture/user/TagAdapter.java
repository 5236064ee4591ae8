/*
 * Recycler adapter for TagBean items that writes each tag's content into tv_tag and sizes the text
 * by selection state.
 */
package com.obrenia.culture.user;

import android.content.Context;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.TagBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class TagAdapter extends BaseRecyclerAdapter<TagBean> {
    private int color;

    public TagAdapter( Context context, int layoutId, List<TagBean> list,int color) {
        super(context, layoutId, list);
        this.color=color;
    }
    public void setColor(int color){
        this.color=color;
    }
    @Override
    protected void bindTheData(BaseViewHolder holder, TagBean data, int position) {
        MyTextView tvTag=(MyTextView) holder.findViewById(R.id.tv_tag);
        tvTag.setText(data.content);
        // A selected tag is drawn at size 29 and any other at 25, so flipping isSelect and
        // rebinding the item changes its size.
        if(data.isSelect){
            tvTag.setTextSize(29);
        }else{
            tvTag.setTextSize(25f);
        }

    }
}
