/*
 * Lists SpellTableBean items fetched by WebServiceApi request 1 and routes each tap. An item whose
 * free is not "2" opens TableGameActivity with its children list, and free "2" opens
 * BuyCourseActivity with flag 2. The list reloads on resume only when CultureApplication's
 * isRefresh is set.
 */
package com.obrenia.culture.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.SpellTableBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.helper.util.AppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音节直呼
 * */
public class SpellTableActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SpellTableAdapter adapter;
    /**
     * Shared with the adapter, so replies refill this same instance instead of replacing it.
     */
    private List<SpellTableBean> list = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_spell_table;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("音节直呼");
        setImmerseStatusBar(this,false,rl_title);

        setLayoutManager(recyclerView, LinearLayoutManager.VERTICAL, true);
        adapter = new SpellTableAdapter(this,R.layout.item_parent,list);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener((position, view) -> {
        // This is the same free test the adapter uses, so a row drawn with ic_members leads to the
        // purchase screen.
        if (!list.get(position).free.equals("2")){
            startActivity(new Intent(this, TableGameActivity.class).putExtra("data",(Serializable) list.get(position).children));
        }else {
            gotoFlagOtherActivity(BuyCourseActivity.class,2);
        }
        });
    }

    @Override
    protected void initData() {
        // The reply arrives in OnSuccessData under request code 1.
        WebServiceApi.getInstance().finalsRequest(this,this,1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CultureApplication.getInstance().isRefresh){
            // The flag is cleared before reloading, so one set flag causes a single reload.
            CultureApplication.getInstance().isRefresh = false;
            initData();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnSuccessData(APIResponse data, Integer requestCode) {
        super.OnSuccessData(data, requestCode);
        switch (requestCode){
            case 1:
                // Clears, then refills from listJson and redraws, so an empty array leaves an
                // empty list.
                list.clear();
                list.addAll(JSONArray.parseArray(data.mapData.listJson, SpellTableBean.class));
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
