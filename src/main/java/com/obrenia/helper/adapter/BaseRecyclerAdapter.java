/*
 * Adapter for lists with a single row layout. Rows are inflated from mLayoutId and filled by the
 * subclass in bindTheData. Each bind installs a row click that forwards to the listener set with
 * setClickListener. The holder caches child views by id, so repeat lookups skip the view tree.
 */
package com.obrenia.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：子类只需实现 bindTheData；整行点击通过 setClickListener 回调。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> list;
    private OnItemClickListener clickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> list) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        // The caller's list itself is kept, so later changes to it need a notify call to show.
        this.list = list;
    }

    protected abstract void bindTheData(BaseViewHolder holder, T data, int position);

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        bindTheData(holder, list.get(position), position);
        // The listener is read at click time, so one set after binding still works; the position
        // passed is the one from this row's latest bind.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** 查找并缓存子 View */
        public View findViewById(int id) {
            View view = views.get(id);
            // A missing id stores null, which reads back as null, so it is looked up again on each
            // call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
