/*
 * Binds one score record into a row: the badge with the mark and its unit, a sentence with the
 * beat value, and the date. The activity's flag picks the date label and the badge background:
 * blue with "%" for 0, pink with "秒" otherwise.
 */
package com.obrenia.culture.tab1;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.PerformanceBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;
import com.obrenia.helper.util.DisplayUtil;
import com.obrenia.helper.util.StringUtil;

import java.util.List;

public class RecordAdapter extends BaseRecyclerAdapter<PerformanceBean> {
    /**
     * Same flag as RecordActivity: 0 selects the game labels, any other value the recording
     * labels.
     */
    private int flag;

    public RecordAdapter(Context context, int layoutId, List<PerformanceBean> list, int flag) {
        super(context, layoutId, list);
        this.flag = flag;
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, PerformanceBean data, int position) {
        MyTextView tvContent = (MyTextView) holder.findViewById(R.id.tv_content);
        MyTextView tvTime = (MyTextView) holder.findViewById(R.id.tv_time);
        MyTextView tv_right = (MyTextView) holder.findViewById(R.id.tv_right);
        // The badge text is the mark, a newline, then the unit: "%" for the game's accuracy (flag 0),
        // "秒" for a reading's time.
        tv_right.setText(data.mark + (flag == 0 ? "\n%" : "\n秒"));
        tvContent.setText("打败全网" + data.beat + "的用户");
        // Only the last character, the unit, is resized to 16sp. For example, mark 85 with flag 0
        // gives "85\n%", length 4, so the range 3 to 4 covers only "%".
        StringUtil.changeTextSize(tv_right, tv_right.getText().toString().length() - 1, tv_right.getText().toString().length(), DisplayUtil.sp2px(mContext, 16), 0);
        tvTime.setText((flag == 0 ? "游戏时间：" : "录音时间：") + data.createDate);
        // The badge background follows the same flag as its unit text.
        tv_right.setBackground(ContextCompat.getDrawable(mContext, flag == 0 ? R.drawable.bg_record_blue : R.drawable.bg_record_pink));
    }
}
