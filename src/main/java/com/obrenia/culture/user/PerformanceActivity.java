/*
 * Shows the user's saved results in a list, filtered by one of three tabs and a sub-tag picked
 * from a popup, and lets the user delete a row. initData builds the per-tab tag lists with the
 * first entry selected and creates the popup. A tab click goes through changeUi, which loads that
 * tab's tags into the shared tagList and shows the popup. Picking a sub-tag sets cate and calls
 * http(), which either empties the list when cate is empty or requests data. Replies arrive in
 * OnSuccessData, with request code 1 for the list and 2 for a deletion.
 */
package com.obrenia.culture.user;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.PerformanceBean;
import com.obrenia.culture.bean.TagBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PerformanceActivity extends BaseActivity {
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.tab1)
    MyTextView tab1;
    @BindView(R.id.tab2)
    MyTextView tab2;
    @BindView(R.id.tab3)
    MyTextView tab3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    MyTextView tv_no_data;
    @BindView(R.id.rl_list)
    RelativeLayout rl_list;

    /**
     * Backing list of the result adapter; it is only cleared, refilled or shortened in place, so
     * the adapter keeps seeing the same object.
     */
    private List<PerformanceBean> list = new ArrayList<>();
    private PerformanceAdapter adapter;

    /**
     * Per-tab sets of sub-tags that keep each tab's selection across tab switches; changeUi copies
     * one of them into tagList and the tag click handler copies tagList back.
     */
    private List<TagBean> tagList1 = new ArrayList<>();
    private List<TagBean> tagList2 = new ArrayList<>();
    private List<TagBean> tagList3 = new ArrayList<>();
    /**
     * List shown by tagAdapter; its elements are the same TagBean objects as in the active per-tab
     * list, so toggling isSelect here also changes that list.
     */
    private List<TagBean> tagList = new ArrayList<>();
    private TagAdapter tagAdapter;
    private PopupWindow popupWindow;
    /**
     * Index of the active tab, 0 to 2. It is sent to the server as tabPos + 1, so the second tab
     * requests "2".
     */
    private int tabPos = 0;
    private LinearLayout ll_pop;

    private String[] tag1 = {"诵读学习", "计时挑战", "接龙游戏", "听音辩词", "学以致用"};
    private String[] tag2 = {"诵读学习", "飞字条", "闪卡训练"};
    private String[] tag3 = {"拼音歌曲", "拼音认读", "音节直呼", "音节游戏"};
    /**
     * Index into tagList of the selected sub-tag; together with tabPos it decides the value of
     * cate.
     */
    private int tagPos = 0;
    /**
     * Category code sent with the list request; when it is empty, http() shows the no-data view
     * without calling the server.
     */
    private String cate = "";
    /**
     * Row index of the result being deleted, read again when the delete reply with code 2 arrives.
     */
    private int delPos = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_performance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("我的战绩");
        setImmerseStatusBar(this, false, rl_title);
        setLayoutManager(recyclerView, RecyclerView.VERTICAL, true);
        adapter = new PerformanceAdapter(this, R.layout.item_performance, list, listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called by the adapter's delete icon with the row position, which is stored in delPos because
     * the reply handler needs it later.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void click(View v, int position) {
            delPos = position;
            delHttp();
        }
    };

    private void delHttp() {
        DialogUtils.getInstance().show(this);
        // The reply comes back through OnSuccessData with request code 2.
        WebServiceApi.getInstance().delResultInfoRequest(list.get(delPos).id, this, this, 2);
    }

    @Override
    protected void initData() {
        // Each of the three loops marks only index 0 as selected, so every tab starts on its first
        // sub-tag.
        for (int i = 0; i < tag1.length; i++) {
            TagBean b = new TagBean();
            b.content = tag1[i];
            b.isSelect = i == 0 ? true : false;
            tagList1.add(b);
        }

        for (int i = 0; i < tag2.length; i++) {
            TagBean b = new TagBean();
            b.content = tag2[i];
            b.isSelect = i == 0 ? true : false;
            tagList2.add(b);
        }

        for (int i = 0; i < tag3.length; i++) {
            TagBean b = new TagBean();
            b.content = tag3[i];
            b.isSelect = i == 0 ? true : false;
            tagList3.add(b);
        }
        // initPop must run before the lines below, since it creates ll_pop and tagAdapter.
        initPop();
        // cate is still empty here, so this call only clears the list and shows the no-data view;
        // it uses adapter, which initView creates.
        http();
        // Paints the first tab as active to match tabPos 0 without calling changeUi, so the popup
        // is not opened at start.
        tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.green_68a));
        tab1.setSelected(true);
        rl_list.setBackgroundColor(ContextCompat.getColor(this, R.color.green_68a));
        ll_pop.setBackgroundColor(ContextCompat.getColor(this, R.color.green_68a));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab1:
                tabPos = 0;
                changeUi();
                break;
            case R.id.tab2:
                tabPos = 1;
                changeUi();
                break;
            case R.id.tab3:
                tabPos = 2;
                changeUi();
                break;
        }
    }

    private void http() {
        // With an empty cate no request is sent: the list is emptied and the no-data text shown
        // instead.
        if (TextUtils.isEmpty(cate)) {
            list.clear();
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            tv_no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            return;
        }

        // Request code 1 routes the reply to the list branch of OnSuccessData.
        WebServiceApi.getInstance().resultListRequest(String.valueOf(tabPos + 1), cate, 1, 1000, this, this, 1);
    }

    /**
     * Redraws the tabs for the current tabPos and opens the sub-tag popup; it sends no request
     * itself, so the list changes only after a sub-tag is picked.
     */
    private void changeUi() {
        tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        // tagPos is reset here and then set below to the first selected tag in that tab's saved
        // list, so a tab returns to its last choice; e.g. after picking index 2 on the second tab
        // and switching back, tagPos becomes 2.
        tagList.clear();
        tagPos = 0;
        switch (tabPos) {
            case 0:
                tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.green_68a));
                tab1.setSelected(true);
                tagList.clear();
                tagList.addAll(tagList1);
                rl_list.setBackgroundColor(ContextCompat.getColor(this, R.color.green_68a));
                ll_pop.setBackgroundColor(ContextCompat.getColor(this, R.color.green_68a));
                break;
            case 1:
                tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_e3));
                tab2.setSelected(true);
                tagList.clear();
                tagList.addAll(tagList2);
                rl_list.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_e3));
                ll_pop.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_e3));
                break;
            case 2:
                tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_00));
                tab3.setSelected(true);
                tagList.clear();
                tagList.addAll(tagList3);
                rl_list.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_00));
                ll_pop.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_00));
                break;
        }
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isSelect) {
                tagPos = i;
                break;
            }
        }
        tagAdapter.setColor(tabPos);
        if (popupWindow != null) {
            popupWindow.update();
            // From Android N on, the height is set to the screen height below ll_top's visible
            // bottom edge; e.g. a 1920 px screen with rect.bottom at 400 gives a 1520 px popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                ll_top.getGlobalVisibleRect(rect);
                int h = rl_title.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
            }
            // Opens the popup under ll_top, shifted down by 8 dp converted to pixels.
            popupWindow.showAsDropDown(ll_top, 0, DisplayUtil.dip2px(PerformanceActivity.this, 8));
        }
        tagAdapter.notifyDataSetChanged();
    }

    private void initPop() {
        View popupView = LayoutInflater.from(this)
                .inflate(R.layout.pop_type, null);
        // Created with MATCH_PARENT width and height; changeUi may later set a smaller height.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
        }

        popupWindow.setFocusable(true);
        // A background drawable lets the popup receive outside touches, which together with
        // setOutsideTouchable closes it when the user taps elsewhere.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RecyclerView recyclerView = popupView.findViewById(R.id.rc_tag);
        // ll_pop is the popup's area whose color initData and changeUi set to match the active
        // tab.
        ll_pop = popupView.findViewById(R.id.ll_pop);
        setLayoutManager(recyclerView, RecyclerView.VERTICAL, false);
        // tagAdapter holds tagList itself, and changeUi refills that same list in place. Assigning
        // a new list object would leave the adapter showing the old one.
        tagAdapter = new TagAdapter(this, R.layout.item_tag, tagList, tabPos);
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setClickListener((position, view) -> {
            // Clicking the tag that is already selected leaves the flags as they are; otherwise
            // the old tag is unselected and the clicked one flipped to selected.
            if (tagPos != position) {
                tagList.get(tagPos).isSelect = false;
                tagList.get(position).isSelect = !tagList.get(position).isSelect;
                tagAdapter.notifyDataSetChanged();
            }
            tagPos = position;
            // Writes the updated flags back into the active tab's saved list so changeUi can
            // restore them later.
            switch (tabPos) {
                case 0:
                    tagList1.clear();
                    tagList1.addAll(tagList);
                    break;
                case 1:
                    tagList2.clear();
                    tagList2.addAll(tagList);
                    break;
                case 2:
                    tagList3.clear();
                    tagList3.addAll(tagList);
                    break;
            }
            // Map the selected sub-tag of the current tab to its category code
            if (tabPos == 0) {
                // E.g. on the first tab the fourth sub-tag (tagPos 3) gives cate "6", so the
                // request then sends tab "1" with cate "6".
                switch (tagPos) {
                    case 0:
                        cate = "";
                        break;
                    case 1:
                        cate = "1";
                        break;
                    case 2:
                        cate = "4";
                        break;
                    case 3:
                        cate = "6";
                        break;
                    case 4:
                        cate = "8";
                        break;
                }
            } else if (tabPos == 1) {
                switch (tagPos) {
                    case 0:
                        cate = "";
                        break;
                    case 1:
                        cate = "2";
                        break;
                    case 2:
                        cate = "5";
                        break;
                }
            } else if (tabPos == 2) {
                switch (tagPos) {
                    case 0:
                        cate = "";
                        break;
                    case 1:
                        cate = "3";
                        break;
                    case 2:
                        cate = "";
                        break;
                    case 3:
                        cate = "7";
                        break;
                }
            }
            // Loads the list for the new cate, then closes the popup.
            http();
            popupWindow.dismiss();
        });
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still open and drops the reference, so the window does not
        // outlive the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer requestCode) {
        super.OnSuccessData(response, requestCode);
        // Code 1 replaces the rows with the parsed listJson array and switches between the list
        // and the no-data text.
        if (requestCode == 1) {
            list.clear();
            list.addAll(JSONArray.parseArray(response.mapData.listJson, PerformanceBean.class));
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            tv_no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (requestCode == 2) {
            // Code 2 means the deletion finished: the progress dialog opened in delHttp is closed
            // and the row at delPos removed, and notifyDataSetChanged rebinds every row so each
            // delete icon's stored position matches its new index.
            DialogUtils.getInstance().cancel();
            list.remove(delPos);
            adapter.notifyDataSetChanged();
        }
    }
}
