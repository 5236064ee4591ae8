/*
 * Binds one OrderBean to an item_buy row. State "2" gives the bought style: blue background, white
 * text and the "已购买" label. Any other state gives the buy style: white background, black title,
 * red status and price, and the "立即购买" label. The title comes from model, and the price is shown
 * as ¥ followed by money.
 */
package com.obrenia.culture.user;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.OrderBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;
import com.obrenia.helper.util.DisplayUtil;
import com.obrenia.helper.util.StringUtil;

import java.util.List;

public class BuyAdapter extends BaseRecyclerAdapter<OrderBean> {
    public BuyAdapter(Context context, int layout, List<OrderBean> data) {
        super(context, layout, data);
    }

    @Override
    protected void bindTheData(BaseViewHolder viewHolder, OrderBean bean, int position) {
        RelativeLayout rl_buy = (RelativeLayout) viewHolder.findViewById(R.id.rl_buy);
        MyTextView tv_title = (MyTextView) viewHolder.findViewById(R.id.tv_title);
        MyTextView tv_status = (MyTextView) viewHolder.findViewById(R.id.tv_status);
        MyTextView tv_price = (MyTextView) viewHolder.findViewById(R.id.tv_price);

        rl_buy.setBackgroundResource(bean.state.equals("2") ? R.drawable.bg_buy_blue : R.drawable.bg_buy_white);
        // Model "1" and "2" each name a course; any other value falls through to the third title.
        // Both state and model must be non-null because equals is called on them.
        tv_title.setText(bean.model.equals("1") ? "成语接龙课程" : bean.model.equals("2") ? "韵律识字全课程" : "韵律拼音全课程");
        tv_title.setTextColor(ContextCompat.getColor(mContext, bean.state.equals("2") ? R.color.white : R.color.black_33));
        tv_status.setText(bean.state.equals("2") ? "已购买" : "立即购买");
        tv_status.setTextColor(ContextCompat.getColor(mContext, bean.state.equals("2") ? R.color.white : R.color.red_ff));
        tv_price.setText("¥" + bean.money);
        tv_price.setTextColor(ContextCompat.getColor(mContext, bean.state.equals("2") ? R.color.white : R.color.red_ff));

        // Passes 0 and 1 with a 17sp size converted to pixels for this device; character 0 of the
        // price text is always the ¥ sign.
        StringUtil.changeTextSize(tv_price, 0, 1, DisplayUtil.sp2px(mContext, 17.0F), 0);
    }
}
