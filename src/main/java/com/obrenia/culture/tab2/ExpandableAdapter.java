/*
 * Supplies AlphabetSongActivity's expandable list. A group row shows typeName with a color and
 * icon chosen by its free flag, and a child row shows the item name and a studied label. The
 * caller's list is kept by reference and redrawn through notifyDataSetChanged. getGroup and
 * getChild return null, so handlers read the list by position.
 */
package com.obrenia.culture.tab2;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.AlphabetSongBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.ViewHolder;

import java.util.List;

/**
 * 歌曲拼读第一页适配器
 */

public class ExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AlphabetSongBean> list;
    private int type=0;

    public ExpandableAdapter(Context context,
                             List<AlphabetSongBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children must be non-null.
        return list.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parent, null);
        }
        MyTextView tv_title = (MyTextView) convertView.findViewById(R.id.tv_title);
        ImageView iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
        tv_title.setText(list.get(groupPosition).typeName);
        // free "2" marks a members-only group, shown with black text and the members icon.
        // Anything else is blue with the free icon, which matches the activity blocking expansion
        // of "2" groups.
        tv_title.setTextColor(ContextCompat.getColor(context, list.get(groupPosition).free.equals("2")?R.color.black_33:R.color.blue_52));
        iv_status.setImageDrawable(ContextCompat.getDrawable(context, list.get(groupPosition).free.equals("2")?R.drawable.ic_members:R.drawable.ic_free));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_child, null);
        }

        MyTextView tv_info = (MyTextView) ViewHolder.get(convertView, R.id.tv_info);
        // Letter spacing is set on every bind, so recycled rows get the same spacing.
        tv_info.setLetterSpacing(0.01f);
        MyTextView iv_study_status = (MyTextView) ViewHolder.get(convertView, R.id.iv_study_status);

        String itemName=list.get(groupPosition).children.get(childPosition).getItemName();
        // A child named "拼音" is displayed as "声调". Only the text on screen changes, and the bean
        // keeps its name.
        tv_info.setText(itemName.equals("拼音")?"声调":itemName);
        // Unlike the other adapter, this does not check for empty, so isStudy must be non-null.
        // Only "1" reads as studied, in red.
        iv_study_status.setText(list.get(groupPosition).children.get(childPosition).getIsStudy().equals("1") ? "已学习" : "未学习");
        iv_study_status.setTextColor(ContextCompat.getColor(context,list.get(groupPosition).children.get(childPosition).getIsStudy().equals("1") ? R.color.red_ff5 : R.color.gray_66));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
