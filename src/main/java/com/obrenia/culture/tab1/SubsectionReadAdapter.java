/*
 * Feeds an ExpandableListView from a list of SubsectionReadBean: each group row shows the group's
 * typeName and an expand/collapse hint, and each child row shows an item name, a
 * studied/not-studied label and a free or members icon. The adapter keeps the caller's list by
 * reference, so the caller changes that list in place and then notifies the adapter. The tag
 * passed to the constructor picks green styling when it is 1 and the default icons otherwise.
 * getGroup and getChild return null, so click handlers must read the list by position.
 */
package com.obrenia.culture.tab1;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.obrenia.culture.R;
import com.obrenia.culture.bean.SubsectionReadBean;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.DrawableUtil;
import com.obrenia.helper.util.ViewHolder;

import java.util.List;

/**
 * 分段阅读适配器
 */

public class SubsectionReadAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<SubsectionReadBean> list;
    /**
     * Only the value 1 is tested. Any other value falls to the default drawables and leaves the
     * title background and hint color as the layout defines them.
     */
    private int tag;					//用来区分阅读分类

    public SubsectionReadAdapter(Context context,
                                 List<SubsectionReadBean> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag=tag;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's children list must be non-null, or this throws a NullPointerException when
        // the list measures the group.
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
        // The child id is the child position alone, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its views are looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_read_parent, null);
        }
        MyTextView tv_title = (MyTextView) convertView.findViewById(R.id.tv_title);
        MyTextView tv_right = (MyTextView) convertView.findViewById(R.id.tv_right);

        tv_title.setText(list.get(groupPosition).typeName);
        // isExpanded comes from the list on each redraw, so the hint flips between "collapse" and
        // "expand" as the group toggles.
        tv_right.setText(isExpanded ? "点击收起" : "点击展开");
        if (tag==1){
            tv_title.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_stage_green));
            tv_right.setTextColor(context.getResources().getColor(R.color.green_68a));
            // The arrow on the right follows the same expanded state: the up icon when open, the
            // down icon when closed. Both come in green variants here.
            DrawableUtil.setDrawabRight(tv_right, ContextCompat.getDrawable(context, isExpanded ? R.drawable.ic_stage_top_g : R.drawable.ic_stage_bottom_g));
        }else {
            DrawableUtil.setDrawabRight(tv_right, ContextCompat.getDrawable(context, isExpanded ? R.drawable.ic_stage_top : R.drawable.ic_stage_bottom));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_red_child, null);
        }
        MyTextView tv_info = (MyTextView) ViewHolder.get(convertView, R.id.tv_info);
        MyTextView iv_study_status = (MyTextView) ViewHolder.get(convertView, R.id.iv_study_status);
        ImageView iv_status = (ImageView) ViewHolder.get(convertView, R.id.iv_status);

        tv_info.setText(list.get(groupPosition).children.get(childPosition).getItemName());

        // A null or empty isStudy blanks the label, so a recycled row does not keep the previous
        // child's text. The text color is left as it was.
        if (!TextUtils.isEmpty(list.get(groupPosition).children.get(childPosition).getIsStudy())) {
            // Only "1" counts as studied. Any other non-empty value shows "未学习" in gray.
            iv_study_status.setText(list.get(groupPosition).children.get(childPosition).getIsStudy().equals("1") ? "已学习" : "未学习");
            iv_study_status.setTextColor(ContextCompat.getColor(context,list.get(groupPosition).children.get(childPosition).getIsStudy().equals("1") ? R.color.red_ff5 : R.color.gray_66));
        }else {
            iv_study_status.setText("");
        }

        // A free value of "2" shows the members icon, and anything else shows the free icon. free
        // must be non-null here.
        iv_status.setImageResource(list.get(groupPosition).children.get(childPosition).free.equals("2") ? R.drawable.ic_members : R.drawable.ic_free);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
