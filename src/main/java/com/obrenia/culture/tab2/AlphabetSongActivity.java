/*
 * Lists song-spelling or pinyin-reading lessons as expandable groups, and the intent extra "flag"
 * picks which one (0 for songs, anything else for pinyin). initView wires the adapter to the
 * shared list and installs the click handlers, and initData requests the lesson list with type "8"
 * or "9". OnSuccessData for request code 1 refills the list in place and redraws it. onResume
 * reloads only when the application-wide isRefresh flag is set, and clears the flag first.
 */
package com.obrenia.culture.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.AlphabetSongBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.user.UserInfoActivity;
import com.obrenia.helper.util.AppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼音认读/歌曲拼读
 */
public class AlphabetSongActivity extends BaseActivity {

    @BindView(R.id.list)
    ExpandableListView eListView;


    @BindView(R.id.iv_goto_user)
    ImageView iv_goto_user;


    /**
     * The adapter holds this same instance, so the list must be cleared and refilled, never
     * reassigned.
     */
    private List<AlphabetSongBean> list = new ArrayList<>();

    private ExpandableAdapter adapter;

    private int flag;                                //0歌曲拼读 1拼音认读

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        // A missing extra gives 0, the song mode.
        flag = getIntent().getIntExtra("flag", 0);

        initTitle(flag == 0 ? "歌曲拼读" : "拼音认读");
        setImmerseStatusBar(this, true, rl_title);

        adapter = new ExpandableAdapter(this, list);
        eListView.setAdapter(adapter);

        eListView// 设置item点击的监听器
                .setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                    // Song mode passes the whole group's children and the tapped index as "data2",
                    // so SongInfoActivity receives the sibling items along with the tapped item's
                    // position.
                    if (flag == 0) {
                        startActivity(new Intent(this, SongInfoActivity.class)
                                .putExtra("data2", childPosition)
                                .putExtra("data", (Serializable) list.get(groupPosition).children)
                                .putExtra("title", list.get(groupPosition).children.get(childPosition).getItemName())
                        );
                    } else {
                        // Pinyin mode passes the tapped child's own children, plus "data2" = 1
                        // when the group's typeName is "拼音" and 0 otherwise.
                        startActivity(new Intent(this, RecognitionActivity.class)
                                .putExtra("data2", list.get(groupPosition).typeName.equals("拼音") ? 1 : 0)
                                .putExtra("data", (Serializable) list.get(groupPosition).children.get(childPosition).children)
                        );
                    }
                    return false;
                });

        // Groups with free "2" open BuyCourseActivity with flag 2 and return true, which consumes
        // the click so the group never expands. Other groups return false and expand normally.
        eListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (list.get(groupPosition).free.equals("2")) {//需要购买
                gotoFlagOtherActivity(BuyCourseActivity.class, 2);
            }
            return list.get(groupPosition).free.equals("2");
        });

        iv_goto_user.setOnClickListener(v -> gotoOtherActivity(UserInfoActivity.class));
    }

    @Override
    protected void initData() {
        // Request code 1 is the one OnSuccessData checks.
        WebServiceApi.getInstance().readListRequest("3", flag == 0 ? "8" : "9", this, this, 1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_alphabet_song;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (CultureApplication.getInstance().isRefresh) {
            // The flag is cleared before reloading, so a later resume does not fetch again.
            CultureApplication.getInstance().isRefresh = false;
            initData();
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer requestCode) {
        super.OnSuccessData(response, requestCode);
        if (requestCode == 1) {
            // Clearing and then adding keeps the list reference the adapter holds.
            list.clear();
            list.addAll(JSONArray.parseArray(response.mapData.listJson, AlphabetSongBean.class));
            adapter.notifyDataSetChanged();
        }
    }
}
