/*
 * Binds each IntroduceBean to a list row: the cover image is loaded through FrescoUtil, the name
 * becomes the title, and the info text goes into a MixtureTextView.
 */
package com.obrenia.culture.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.bean.IntroduceBean;
import com.obrenia.culture.view.MixtureTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;
import com.obrenia.helper.util.FrescoUtil;

import java.util.List;

public class IntroduceAdapter extends BaseRecyclerAdapter<IntroduceBean> {
    public IntroduceAdapter(Context mContext, int mLayoutId, List<IntroduceBean> list) {
        super(mContext, mLayoutId, list);
    }

    @Override
    protected void bindTheData(BaseViewHolder holder, IntroduceBean mData, int position) {
        SimpleDraweeView sdv_img = (SimpleDraweeView) holder.findViewById(R.id.sdv_img);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        MixtureTextView tv_content = (MixtureTextView) holder.findViewById(R.id.tv_content);
        View view = holder.findViewById(R.id.view);

        FrescoUtil.setImg(mContext, sdv_img, mData.getCover());
        tv_title.setText(mData.getName());
        tv_content.setText(mData.getInfo());
        // The view with id view appears only on the final row. With 4 items, position 3 shows it
        // and positions 0 to 2 hide it. Both branches are set because row holders are recycled.
        view.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
