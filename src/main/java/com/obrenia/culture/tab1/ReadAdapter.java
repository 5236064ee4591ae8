/*
 * Fills list rows from HourBean items: the title, the study time with a count of studies, a play
 * or stop icon, and a members or free badge. Taps on the play icon go to the listener passed in,
 * along with the row's position.
 */
package com.obrenia.culture.tab1;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.utils.ToolsUtil;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;
import com.obrenia.helper.listener.OnClickListener;

import java.util.List;

public class ReadAdapter extends BaseRecyclerAdapter<HourBean> {

    private OnClickListener listener;

    public ReadAdapter(Context mContext, int layoutResId, List<HourBean> datas, OnClickListener listener) {
        super(mContext, layoutResId, datas);
        this.listener = listener;
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, HourBean item, int position) {
        ImageView ivPlay = (ImageView) holder.findViewById(R.id.iv_play);
        MyTextView tvContent = (MyTextView) holder.findViewById(R.id.tv_content);
        MyTextView tvTime = (MyTextView) holder.findViewById(R.id.tv_time);
        ImageView ivStatus = (ImageView) holder.findViewById(R.id.iv_status);
        tvContent.setText(item.getName());
        // Without a time only "00:00:00" is shown. Otherwise time is parsed as an integer, so
        // non-numeric text throws NumberFormatException; the text is formatted and then followed
        // by "/" and the frequency, which falls back to "0".
        tvTime.setText(TextUtils.isEmpty(item.getTime()) ? "00:00:00"
                : ToolsUtil.getInstance(mContext).timeConversion(Integer.valueOf(item.getTime()), true) + "/" + (TextUtils.isEmpty(item.getFrequency()) ? "0" : item.getFrequency()) + "次学习");
        ivPlay.setImageDrawable(ContextCompat.getDrawable(mContext, item.isPlay ? R.drawable.ic_readlist_play : R.drawable.ic_readlist_stop));
        // getFree() equal to "2" shows the members badge; any other value shows the free badge.
        ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, item.getFree().equals("2") ? R.drawable.ic_members : R.drawable.ic_free));
        // The position goes in the view's tag, so the click handler reports the position from the
        // last bind of this row.
        ivPlay.setTag(position);
        ivPlay.setOnClickListener(v -> {
            int pos = (int) v.getTag();
            if (listener != null) {
                listener.click(v, pos);
            }
        });
    }
}
