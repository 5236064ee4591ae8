/*
 * Binds each OrderBean into a purchase card. A selected card gets the green background with white
 * text, and an unselected one gets the white background with dark text and a red price. The info
 * line and the badge depend on the server-filled state, and the extra view appears only on the
 * first row.
 */
package com.obrenia.culture.tab2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.OrderBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;
import com.obrenia.helper.util.DisplayUtil;
import com.obrenia.helper.util.StringUtil;

import java.util.List;

public class BuyCourseAdapter extends BaseRecyclerAdapter<OrderBean> {

    public BuyCourseAdapter(Context context, int layoutId, List<OrderBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, OrderBean data, int position) {

        RelativeLayout rl_buy = (RelativeLayout) holder.findViewById(R.id.rl_buy);
        MyTextView tv_title = (MyTextView) holder.findViewById(R.id.tv_title);
        MyTextView tv_info = (MyTextView) holder.findViewById(R.id.tv_info);
        MyTextView tv_price = (MyTextView) holder.findViewById(R.id.tv_price);
        MyTextView tv_other = (MyTextView) holder.findViewById(R.id.tv_other);
        ImageView iv_tj = (ImageView) holder.findViewById(R.id.iv_tj);

        rl_buy.setBackgroundResource(data.isSelect ? R.drawable.bg_buy_green : R.drawable.bg_buy_white2);

        tv_title.setText(data.title+"全课程购买");
        tv_title.setTextColor(ContextCompat.getColor(mContext, data.isSelect ? R.color.white : R.color.black_33));

        // When state is null or empty, the info text is not set, so the row keeps whatever it last
        // showed.
        if (!TextUtils.isEmpty(data.state)) {
            // "1" means not yet bought, so the offer text appears. Any other value reads "已购买".
            if (data.state.equals("1")) {
                tv_info.setText("开通后" + data.title+"所有课程免费学习");
            }else {
                tv_info.setText("已购买");
            }
        }
        tv_info.setTextColor(ContextCompat.getColor(mContext, data.isSelect ? R.color.white : R.color.gray_66));

        tv_price.setText("¥"+data.money);
        tv_price.setTextColor(ContextCompat.getColor(mContext, !data.isSelect ? R.color.red_ff : R.color.white));
        StringUtil.changeTextSize(tv_price, 0, 1, DisplayUtil.sp2px(mContext,17),0);

        // The badge can show only on the second row, and only while its state is "1". An empty
        // state there leaves its visibility unchanged, while every other row hides it.
        if (position==1){
            if (!TextUtils.isEmpty(data.state)) {
                iv_tj.setVisibility(data.state.equals("1")?View.VISIBLE:View.GONE);
            }
        }else {
            iv_tj.setVisibility(View.GONE);
        }

        // In BuyCourseActivity the first row is always the course the user came from.
        tv_other.setVisibility(position==0?View.VISIBLE:View.GONE);
    }


}
