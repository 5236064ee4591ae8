/*
 * Shows course purchases as a single-select list. Three fixed entries are built locally, the one
 * matching the intent "flag" is placed first and preselected, and the server list then fills in
 * each entry's money and state by matching model. Tapping an entry moves the selection. The
 * confirm button opens PayActivity with the selected entry when its state is "1", and otherwise
 * shows an already-bought toast.
 */
package com.obrenia.culture.tab2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.OrderBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.user.PayActivity;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买课程
 */

public class BuyCourseActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_sure)
    MyTextView tvSure;

    private List<OrderBean> list = new ArrayList<>();
    private BuyCourseAdapter adapter;
    /**
     * flag indexes titles and model, so it must be 0 to 2. A missing extra gives 0.
     */
    private int flag;

    /**
     * titles and model are parallel arrays, and the same index describes one course.
     */
    private String[] titles = new String[]{"成语接龙", "韵律识字","韵律拼音"};
    private String[] model = new String[]{"1","2","3"};
    /**
     * Holds the index of the single selected entry. It starts at 0 because the flag's entry is
     * added first.
     */
    private int selectPos;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        flag = getIntent().getIntExtra("flag", 0);
        initTitle2("购买课程");
        setImmerseStatusBar(this, false, rl_title);
        setLayoutManager(recyclerView, LinearLayoutManager.VERTICAL, false);
        adapter = new BuyCourseAdapter(this, R.layout.item_buy_course, list);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener((pos, v) -> {
            // Tapping the already-selected row does nothing. Otherwise the old entry is cleared
            // and the new one set, so exactly one entry stays selected.
            if (selectPos!=pos){
                 list.get(selectPos).isSelect=false;
                 list.get(pos).isSelect=true;
                 adapter.notifyDataSetChanged();
                 selectPos=pos;
            }
        });

        tvSure.setOnClickListener(v ->{
            // State "1" means the course is not yet bought, which matches the adapter's wording.
            if (list.get(selectPos).state.equals("1")){
                gotoFlagDataOtherActivity(PayActivity.class, list.get(selectPos), 0);
                // This screen finishes after the pay screen starts, so it leaves the back stack.
                finish();
            }else {
                ToastUtil.showToast(this,"已购买,请勿重复购买");
            }
        });
    }

    @Override
    protected void initData() {
        OrderBean orderBean=new OrderBean();
        orderBean.title=titles[flag];
        orderBean.model=model[flag];
        orderBean.isSelect=true;

        list.add(orderBean);
        selectPos=0;

        // For example, with flag 2 the order becomes 韵律拼音 (model 3), then 成语接龙 (1), then 韵律识字 (2).
        for (int i=0;i<titles.length;i++){
            if (i!=flag){
                OrderBean orderBean2=new OrderBean();
                orderBean2.title=titles[i];
                orderBean2.model=model[i];
                orderBean2.isSelect=false;

                list.add(orderBean2);
            }
        }

        WebServiceApi.getInstance().buyListRequest(this,this,1);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer requestCode) {
        super.OnSuccessData(response, requestCode);
        if (requestCode == 1) {
            List<OrderBean> mlist = new ArrayList<>();
            mlist.addAll(JSONArray.parseArray(response.mapData.listJson, OrderBean.class));
            // Server rows are matched to local entries by model. An entry with no match keeps its
            // empty money and state, and if models repeat in the response, the last row wins.
            for (int i=0;i<list.size();i++){
                for (int j=0;j<mlist.size();j++){
                    if (list.get(i).model.equals(mlist.get(j).model)){
                        list.get(i).money=mlist.get(j).money;
                        list.get(i).state=mlist.get(j).state;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_buy_course;
    }
}
