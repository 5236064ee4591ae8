/*
 * Shows the user's score records, fetched in one request for the kind chosen by the intent flag.
 * Each row can be swiped to reveal a delete item, which sends a delete request. The tag-2 reply
 * then removes that row locally, without reloading. After every load or delete, either the list or
 * the empty-state text is shown.
 */
package com.obrenia.culture.tab1;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.PerformanceBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.swipe.SwipeMenuCreator;
import com.obrenia.helper.swipe.SwipeMenuItem;
import com.obrenia.helper.swipe.SwipeMenuItemClickListener;
import com.obrenia.helper.swipe.SwipeMenuRecyclerView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    MyTextView tv_no_data;
    private List<PerformanceBean> list = new ArrayList<>();
    private RecordAdapter adapter;
    /**
     * Intent flag, default 0. It picks the request type ("4" for 0, "1" otherwise) and is handed
     * to the adapter to choose the row labels.
     */
    private int flag;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("成绩记录");
        flag = getIntent().getIntExtra("flag", 0);
        setImmerseStatusBar(this, false, rl_title);
        setLayoutManager(recyclerView, LinearLayoutManager.VERTICAL, true);
        adapter = new RecordAdapter(this, R.layout.item_record, list, flag);
        // The menu creator and click listener are set before the adapter, so every bound row gets
        // the swipe menu.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Tag 1 sends the reply to the list branch of OnSuccessData.
        WebServiceApi.getInstance().resultListRequest("1", flag == 0 ? "4" : "1", 1, 1000, this, this, 1);
    }

    private void delHttp() {
        DialogUtils.getInstance().show(this);
        WebServiceApi.getInstance().delResultInfoRequest(list.get(delPos).id, this, this, 2);
    }

    /**
     * Position of the row being deleted; the tag-2 reply removes exactly this index.
     */
    private int delPos = 0;
    /**
     * The menu is closed and the position recorded before the request, because the reply relies on
     * delPos.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = bridge -> {
        bridge.closeMenu();
        delPos = bridge.getAdapterPosition();
        delHttp();
    };
    /**
     * Adds one right-side item per row: the delete icon, 61dp wide, filling the row height.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        rightMenu.addMenuItem(new SwipeMenuItem(this)
                .setBackground(new ColorDrawable(Color.rgb(201, 201, 206)))
                .setImage(R.drawable.ic_delete)
                .setBackground(R.color.transparent)
                .setWidth(DisplayUtil.dip2px(this, 61))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
    };

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        if (tag == 1) {
            list.clear();
            list.addAll(JSONArray.parseArray(response.mapData.listJson, PerformanceBean.class));
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            tv_no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (tag == 2) {
            DialogUtils.getInstance().cancel();
            list.remove(delPos);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            tv_no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
