/*
 * Lists course introductions. initView binds an IntroduceAdapter to the shared list, and initData
 * requests the course list with flag 1. OnSuccessData parses the response's listJson into
 * IntroduceBean items, replaces the list contents and refreshes the adapter. Tapping a row opens
 * WebActivity with that course's content field as its URL.
 */
package com.obrenia.culture.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.IntroduceBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.helper.activity.WebActivity;
import com.obrenia.helper.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程介绍
 */
public class IntroduceActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * addAll rather than reassigned.
     */
    private List<IntroduceBean> list = new ArrayList<>();
    private IntroduceAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_introduce;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("课程介绍");
        setImmerseStatusBar(this, false, rl_title);

        setLayoutManager(recyclerView, LinearLayoutManager.VERTICAL, true);
        adapter = new IntroduceAdapter(this, R.layout.item_introduce, list);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener((position, v) -> {

            Intent intent = new Intent(IntroduceActivity.this, WebActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("title", "课程详情");
            // position indexes the list the adapter also displays, so the tapped row and the bean
            // match.
            intent.putExtra("url", list.get(position).getContent());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        WebServiceApi.getInstance().courseListRequest(this, this, 1);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);
        // Flag 1 matches the tag sent in initData; responses with any other flag pass only through
        // the base handler.
        if (flag == 1) {
            list.clear();
            list.addAll(JSONArray.parseArray(response.mapData.listJson, IntroduceBean.class));
            adapter.notifyDataSetChanged();
        }
    }
}
