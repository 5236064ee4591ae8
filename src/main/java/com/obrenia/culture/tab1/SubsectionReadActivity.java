/*
 * Lists the lessons of one study section as expandable groups and opens the matching exercise
 * screen when a lesson is tapped. The int extra flag, 0 to 7, chooses the title from titles, the
 * request sent in initData and the screen a tap opens. tag is passed on to the adapter and the
 * purchase screen, and a tag of 1 sets the background to R.color.yellow_f7. OnSuccessData fills
 * the list the adapter already holds, so taps only reach children once a reply has arrived. A
 * lesson marked free "2" leads to purchase instead, and most sections also refuse lessons whose
 * isStudy is "2".
 */
package com.obrenia.culture.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.SubsectionReadBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.tab2.BuyCourseActivity;
import com.obrenia.culture.user.UserInfoActivity;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: <功能设置><br>
 */
public class SubsectionReadActivity extends BaseActivity {

    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.list)
    ExpandableListView eListView;
    @BindView(R.id.iv_goto_user)
    ImageView ivGotoUser;


    private int flag;//下标对应titles中的板块
    /**
     * Passed unchanged to the adapter and to BuyCourseActivity; initData only tells 1 apart from
     * other values.
     */
    private int tag;
    /**
     * Shared with the adapter by reference; OnSuccessData refills this same instance so the
     * adapter sees the new rows.
     */
    private List<SubsectionReadBean> list = new ArrayList<>();
    private SubsectionReadAdapter adapter;

    /**
     * Eight titles indexed by flag; a flag outside 0 to 7 throws ArrayIndexOutOfBoundsException in
     * initView before any request is sent.
     */
    private String titles[]={"\u8bf5\u8bfb\u5b66\u4e60","\u8ba1\u65f6\u901f\u8bfb","\u63a5\u9f99\u6e38\u620f",
            "\u542c\u97f3\u8fa9\u8bcd","\u5b66\u4ee5\u81f4\u7528","\u8bf5\u8bfb\u5b66\u4e60",
            "\u8bb0\u5fc6\u8bad\u7ec3","\u95ea\u5361\u8bad\u7ec3"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        // Both extras default to 0 when absent, which selects the first title and the first
        // request.
        flag = getIntent().getIntExtra("flag", 0);
        tag = getIntent().getIntExtra("tag", 0);
        initTitle(titles[flag]);
        setImmerseStatusBar(this, true, rl_title);

        adapter = new SubsectionReadAdapter(this, list, tag);
        eListView.setAdapter(adapter);
        // Every path returns false, so ExpandableListView is told the click was not handled. A
        // lesson whose free is "2" always goes to BuyCourseActivity with tag, whatever the
        // section.
        eListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, l) -> {
            //判断是否免费 2、需要购买
            if (list.get(groupPosition).children.get(childPosition).free.equals("2")) {
                gotoFlagOtherActivity(BuyCourseActivity.class,tag);
            } else {
                // Sections 0 and 5 open ReadInfoActivity with no study check, passing the whole
                // child list and the tapped index; they differ only in the id extra, "0" or "1".
                switch (flag) {
                    case 0:
                        startActivity(new Intent(SubsectionReadActivity.this, ReadInfoActivity.class)
                                .putExtra("id", "0")
                                .putExtra("flag", 1)
                                .putExtra("data", (Serializable) list.get(groupPosition).children)
                                .putExtra("data2", childPosition));
                        break;
                    case 1://计时速读
                        // Sections 1, 2, 3, 4, 6 and 7 first reject a lesson whose isStudy is "2"
                        // with a toast and open nothing.
                        if (list.get(groupPosition).children.get(childPosition).getIsStudy().equals("2")) {
                            ToastUtil.showToast(SubsectionReadActivity.this, "请先学习对应课程再来解锁该板块");
                            return false;
                        }
                        // Sections 1 and 6 pass the lesson as a JSON string from JsonKit; the
                        // other sections cast child lists to Serializable.
                        startActivity(new Intent(SubsectionReadActivity.this, FastReadActivity.class)
                                .putExtra("data", JsonKit.toJson(list.get(groupPosition).children.get(childPosition))));
                        break;
                    case 2://接龙游戏
                        if (list.get(groupPosition).children.get(childPosition).getIsStudy().equals("2")) {
                            ToastUtil.showToast(SubsectionReadActivity.this, "请先学习对应课程再来解锁该板块");
                            return false;
                        }
                        // The game screen receives the lesson id and the lesson's own children,
                        // one level deeper than what sections 0 and 5 pass.
                        startActivity(new Intent(SubsectionReadActivity.this, SolitaireGameActivity.class)
                                .putExtra("id", list.get(groupPosition).children.get(childPosition).id)
                                .putExtra("data",
                                        (Serializable) list.get(groupPosition).children.get(childPosition).children));
                        break;
                    case 3:
                        if (list.get(groupPosition).children.get(childPosition).getIsStudy().equals("2")) {
                            ToastUtil.showToast(SubsectionReadActivity.this, "请先学习对应课程再来解锁该板块");
                            return false;
                        }
                        startActivity(new Intent(SubsectionReadActivity.this, ListenWordActivity.class)
                                .putExtra("data", (Serializable) list.get(groupPosition).children.get(childPosition).children));
                        break;
                    case 4://学以致用
                        if (list.get(groupPosition).children.get(childPosition).getIsStudy().equals("2")) {
                            ToastUtil.showToast(SubsectionReadActivity.this, "请先学习对应课程再来解锁该板块");
                            return false;
                        }
                        // Section 4 reuses the listening screen of section 3 and adds flag 1 to
                        // set it apart.
                        startActivity(new Intent(SubsectionReadActivity.this, ListenWordActivity.class)
                                .putExtra("flag", 1)
                                .putExtra("data", (Serializable) list.get(groupPosition).children.get(childPosition).children));
                        break;
                    case 5:
                        startActivity(new Intent(SubsectionReadActivity.this, ReadInfoActivity.class)
                                .putExtra("id", "1")
                                .putExtra("flag", 1)
                                .putExtra("data", (Serializable) list.get(groupPosition).children)
                                .putExtra("data2", childPosition));
                        break;
                    case 6://记忆训练
                        if (list.get(groupPosition).children.get(childPosition).getIsStudy().equals("2")) {
                            ToastUtil.showToast(SubsectionReadActivity.this, "请先学习对应课程再来解锁该板块");
                            return false;
                        }
                        startActivity(new Intent(SubsectionReadActivity.this, FlyNoteActivity.class)
                                .putExtra("id", list.get(groupPosition).children.get(childPosition).id)
                                .putExtra("data", JsonKit.toJson(list.get(groupPosition).children.get(childPosition))));
                        break;
                    case 7://闪卡训练
                        if (list.get(groupPosition).children.get(childPosition).getIsStudy().equals("2")) {
                            ToastUtil.showToast(SubsectionReadActivity.this, "请先学习对应课程再来解锁该板块");
                            return false;
                        }
                        startActivity(new Intent(SubsectionReadActivity.this, FlashCardActivity.class)
                                .putExtra("data",(Serializable) list.get(groupPosition).children.get(childPosition).children));
                        break;
                }
            }
            return false;
        });
        //跳转到个人信息
        ivGotoUser.setOnClickListener(view -> {
            // Opens UserInfoActivity whatever the section.
            gotoOtherActivity(UserInfoActivity.class);
        });
    }

    @Override
    protected void initData() {
        // Only tag 1 changes the background; other values keep the layout's own.
        if (tag == 1) {
            rl.setBackgroundColor(getResources().getColor(R.color.yellow_f7));
        }
        // Each section maps to a pair of request arguments: flags 0 to 4 send "1" with "1" to "5",
        // and flags 5 to 7 send "2" with "1", "6" or "7". For example, flag 6 sends ("2", "6").
        // The trailing 1 is the type OnSuccessData filters on.
        switch (flag) {
            case 0:
                WebServiceApi.getInstance().readListRequest("1", "1", this, this, 1);
                break;
            case 1:
                WebServiceApi.getInstance().readListRequest("1", "2", this, this, 1);
                break;
            case 2:
                WebServiceApi.getInstance().readListRequest("1", "3", this, this, 1);
                break;
            case 3:
                WebServiceApi.getInstance().readListRequest("1", "4", this, this, 1);
                break;
            case 4:
                WebServiceApi.getInstance().readListRequest("1", "5", this, this, 1);
                break;
            case 5:
                WebServiceApi.getInstance().readListRequest("2", "1", this, this, 1);
                break;
            case 6:
                WebServiceApi.getInstance().readListRequest("2", "6", this, this, 1);
                break;
            case 7:
                WebServiceApi.getInstance().readListRequest("2", "7", this, this, 1);
                break;
        }
    }

    @Override
    public void OnSuccessData(APIResponse data, Integer type) {
        // The base handler runs first; only replies of type 1 touch the list.
        super.OnSuccessData(data, type);
        if (type == 1) {
            // Clearing and refilling keeps the instance the adapter holds. fastjson parses
            // listJson into SubsectionReadBean rows, and notifyDataSetChanged redraws the groups.
            list.clear();
            list.addAll(JSONArray.parseArray(data.mapData.listJson, SubsectionReadBean.class));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_subsection_read;
    }
}
