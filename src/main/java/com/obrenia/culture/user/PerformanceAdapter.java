/*
 * Binds each PerformanceBean to a result row: a text line built from the category, hour name and
 * date, the result value, a title chosen by model and a two-line type label chosen by type. The
 * delete icon hands the row's position to the listener given by the activity, which then sends the
 * delete request.
 */
package com.obrenia.culture.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.PerformanceBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.adapter.BaseRecyclerAdapter;
import com.obrenia.helper.listener.OnClickListener;

import java.util.List;

public class PerformanceAdapter extends BaseRecyclerAdapter<PerformanceBean> {
    private OnClickListener listener;

    public PerformanceAdapter(Context context, int layoutId, List<PerformanceBean> datas, OnClickListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void bindTheData(BaseViewHolder viewHolder, PerformanceBean bean, int position) {
        MyTextView tv_title = (MyTextView) viewHolder.findViewById(R.id.tv_title);
        ImageView iv_delete = (ImageView) viewHolder.findViewById(R.id.iv_delete);
        MyTextView tv_time = (MyTextView) viewHolder.findViewById(R.id.tv_time);
        MyTextView tv_info = (MyTextView) viewHolder.findViewById(R.id.tv_info);
        MyTextView tv_type = (MyTextView) viewHolder.findViewById(R.id.tv_type);

        // A null or empty cateName or hourName becomes an empty string, so it never prints as
        // "null".
        String name = "";
        if (!TextUtils.isEmpty(bean.cateName)) {
            name = bean.cateName;
        }

        String time = "";
        if (!TextUtils.isEmpty(bean.hourName)) {
            time = bean.hourName;
        }
        // No space goes between time and createDate: name "A", time "B" and date "C" give "A BC".
        tv_info.setText(name + " " + time + bean.createDate);
        tv_time.setText(bean.result);

        // model matches the tab code the activity sends (tabPos + 1), and type matches the category
        // codes it sends. Any model other than "1" or "2" takes the third title.
        if (bean.model.equals("1")) {
            tv_title.setText("成语接龙");
            switch (bean.type) {
                case "1":
                    tv_type.setText("计时\n速读");
                    break;
                case "4":
                    tv_type.setText("接龙\n游戏");
                    break;
                case "6":
                    tv_type.setText("听音\n辨词");
                    break;
                case "8":
                    tv_type.setText("学以\n致用");
                    break;
            }
        } else if (bean.model.equals("2")) {
            tv_title.setText("韵律识字");
            switch (bean.type) {
                case "2":
                    tv_type.setText("飞字\n条");
                    break;
                case "5":
                    tv_type.setText("闪卡\n训练");
                    break;
            }
        } else {
            tv_title.setText("韵律拼音");
            switch (bean.type) {
                case "3":
                    tv_type.setText("拼音\n认读");
                    break;
                case "7":
                    tv_type.setText("音节\n游戏");
                    break;
            }
        }
        // The position is stored on the icon at bind time and read back on click, so it is only as
        // current as the row's last bind.
        iv_delete.setTag(position);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                // With a null listener the click does nothing.
                if (listener != null) {
                    listener.click(v, p);
                }
            }
        });
    }
}
