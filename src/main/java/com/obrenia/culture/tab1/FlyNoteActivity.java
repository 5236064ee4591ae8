/*
 * Memory game: the lesson's comma-separated content becomes one note per piece in a two-column
 * grid. Pressing tv_start shuffles the note positions into order, and fly() lights them one per
 * second through the Handler; after the last, taps are checked against order with step as the
 * cursor. The first wrong tap, or finishing all notes, sends the number of correct taps as a game
 * result, and the reply's beat figure is shown with the score.
 */
package com.obrenia.culture.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.HourBean;
import com.obrenia.culture.bean.LetterBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.tab2.LetterAdapter;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 飞字条（记忆训练）：字条一张张飞过（依次点亮），再按飞过的顺序把它们点出来
 */
public class FlyNoteActivity extends BaseActivity {
    private LetterAdapter adapter;
    private List<LetterBean> list = new ArrayList<>();
    /**
     * Positions in list in the order the notes fly; step counts the notes flown, then the notes
     * answered in order.
     */
    private List<Integer> order = new ArrayList<>();
    private int step;
    private boolean isAnswer;
    private Handler handler = new Handler();
    private String id;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_fly_note;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle("飞字条");
        id = getIntent().getStringExtra("id");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setGridLayoutManager(recyclerView, 2, true);
        adapter = new LetterAdapter(this, R.layout.item_letter, 0, list);
        // Taps go to answer(), which ignores them while the notes are still flying.
        adapter.setClickListener((position, view) -> answer(position));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // data is the lesson as JSON from the starting screen; content "山,水,月" gives three notes.
        HourBean hourBean = JsonKit.parse(getIntent().getStringExtra("data"), HourBean.class);
        if (!TextUtils.isEmpty(hourBean.getContent())) {
            for (String content : hourBean.getContent().split(",")) {
                LetterBean letterBean = new LetterBean();
                letterBean.content = content;
                list.add(letterBean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_start && !list.isEmpty()) {
            order.clear();
            for (int i = 0; i < list.size(); i++) {
                order.add(i);
            }
            Collections.shuffle(order);
            isAnswer = false;
            step = 0;
            // Drops a pending fly() from an earlier start, so two sequences never run at the same
            // time.
            handler.removeCallbacksAndMessages(null);
            fly();
        }
    }

    /**
     * Lights the next note for a second; after the last one all go dark and answering starts.
     */
    private void fly() {
        for (int i = 0; i < list.size(); i++) {
            // Only the note at order[step] is lit; once step reaches order.size() the test is
            // false for all, which darkens every note.
            list.get(i).isSelect = step < order.size() && i == order.get(step);
        }
        adapter.notifyDataSetChanged();
        if (step < order.size()) {
            step++;
            // With 4 notes fly runs 5 times: four lightings one second apart, then the dark pass
            // that switches to answering.
            handler.postDelayed(this::fly, 1000);
        } else {
            step = 0;
            isAnswer = true;
            ToastUtil.showToast(this, "请按字条飞过的顺序点出来");
        }
    }

    private void answer(int position) {
        // Taps before answering starts, and taps on a note already found (lit), do nothing.
        if (!isAnswer || list.get(position).isSelect) {
            return;
        }
        // A correct tap lights its note and advances step; e.g. order [2,0,1]: tapping 2 then 0
        // gives step 2, and a wrong tap next ends the round with 2.
        if (position == order.get(step)) {
            list.get(position).isSelect = true;
            adapter.notifyDataSetChanged();
            step++;
            if (step < order.size()) {
                return;
            }
        }
        // Reached on the first wrong tap or after the last correct one; step then equals the notes
        // recalled in order, and answering stays off until tv_start is pressed again.
        isAnswer = false;
        WebServiceApi.getInstance().addGameResultRequest(id, "2", "2", "记住" + step + "个字条", String.valueOf(step), this, this, 1);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer flag) {
        super.OnSuccessData(response, flag);
        if (flag == 1) {
            // flag 1 matches the tag passed with the request above; the score reads e.g. "3/5".
            showMsg("飞字条", "按顺序记住了" + step + "/" + list.size() + "个字条，超过了" + response.mapData.beat + "的小伙伴", null);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending fly() so it never touches the adapter after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
