/*
 * Draws each game item as a text cell. Audio items always show their text, and answered blanks
 * show their text on a success or error background. Unanswered blanks stay empty, green for the
 * blank at answerNum and gray otherwise; the activity moves answerNum through setAnswerNum.
 */
package com.obrenia.culture.tab1;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.GameCommonBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SolitaireGameAdapter extends BaseRecyclerAdapter<GameCommonBean>{
    private int answerNum = 0; // 记录正在答题 位置

    public SolitaireGameAdapter(Context context, int layoutId, List<GameCommonBean> datas) {
        super(context, layoutId, datas);
    }
    /**
     * Redraws the whole list so that both the old and the new current blank change color.
     */
    public void setAnswerNum(int answerNum){
        this.answerNum = answerNum;
        notifyDataSetChanged();
    }
    @Override
    protected void bindTheData(BaseViewHolder holder, GameCommonBean item, int position) {
       MyTextView tv = (MyTextView) holder.findViewById(R.id.tv_content);
       View line = holder.findViewById(R.id.view);
       if(item.getEmpty().equals("0")){// 直接展示文本
            tv.setText(item.getContent());
            tv.setTextColor(mContext.getResources().getColor(R.color.black_33));
            tv.setBackground(null);
       }else {
            if(item.isAnswer){ // 已经回答过的直接展示文本
                tv.setText(item.getContent());
                // A wrong answer gets white text on the error background; a right one keeps dark
                // text on the success background.
                tv.setTextColor(mContext.getResources().getColor(item.isErr?R.color.white:R.color.black_33));
                tv.setBackground(ContextCompat.getDrawable(mContext,item.isErr?R.drawable.bg_solitaire_err:R.drawable.bg_solitaire_suc));
            }else { // 未回答的分为没有轮到的灰色、正在回答的绿色
                tv.setText("");
                tv.setBackground(ContextCompat.getDrawable(mContext,position==answerNum?R.drawable.bg_solitaire_suc:R.drawable.bg_solitaire_gray));
            }
       }
        // The divider shows only at even positions: position 0 gives (0+1)%2 = 1 and is shown,
        // while position 1 gives 0 and is hidden.
        line.setVisibility((position+1)%2==1?View.VISIBLE:View.GONE);
    }
}
