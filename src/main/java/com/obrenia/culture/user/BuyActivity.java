/*
 * Shows the user's orders in a vertical list and opens payment for unpaid ones. initData requests
 * the list with tag 1. OnSuccessData clears and refills the list in place, then notifies the
 * adapter, which was built over that same list. onResume asks for the list again only when the
 * application-wide isRefresh flag is set. Tapping an order opens PayActivity with that order only
 * when its state is "1".
 */
package com.obrenia.culture.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.OrderBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.helper.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的订单
 */
public class BuyActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BuyAdapter adapter;
    /**
     * This is the object handed to the adapter, and the shown code never reassigns it, so in-place
     * updates are what the adapter sees.
     */
    private List<OrderBean> list = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("我的订单");
        setImmerseStatusBar(this, false, rl_title);
        setLayoutManager(recyclerView, LinearLayoutManager.VERTICAL, false);
        adapter = new BuyAdapter(this, R.layout.item_buy, list);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener((position, view) -> {
            // Orders in any other state, such as "2", which the adapter draws as bought, ignore
            // the tap; state must be non-null here.
            if (list.get(position).state.equals("1")) {
                gotoFlagDataOtherActivity(PayActivity.class, list.get(position), 0);
            }
        });
    }

    @Override
    protected void initData() {
        WebServiceApi.getInstance().buyListRequest(this, this, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one raised flag gives exactly one reload.
        if (CultureApplication.getInstance().isRefresh) {
            CultureApplication.getInstance().isRefresh = false;
            initData();
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);

        // Tag 1 matches the tag passed to buyListRequest in initData.
        if (flag == 1) {
            list.clear();
            list.addAll(JSONArray.parseArray(response.mapData.listJson, OrderBean.class));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_buy;
    }
}
