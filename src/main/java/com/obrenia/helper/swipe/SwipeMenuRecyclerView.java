/*
 * Wraps whatever adapter is set so that each row gets a swipe menu. MenuAdapter asks the original
 * adapter for the row view and its data, asks the creator for the menu items, and puts both into a
 * SwipeMenuLayout. The creator must be set before setAdapter, because wrapping happens only at
 * that call. Data changes signalled on the original adapter are passed on to the wrapper so the
 * list stays in step.
 */
package com.obrenia.helper.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带右侧滑菜单的 RecyclerView：设置了 SwipeMenuCreator 后，setAdapter 会给每行包上菜单。
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener itemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null || creator == null ? adapter : new MenuAdapter(adapter));
    }

    private static class MenuHolder extends ViewHolder {
        /**
         * Kept so that binding can still go through the original adapter with the holder it
         * created.
         */
        final ViewHolder inner;

        MenuHolder(SwipeMenuLayout layout, ViewHolder inner) {
            super(layout);
            this.inner = inner;
        }
    }

    /** 包装原适配器：内容行 + 菜单；数据变化原样转发 */
    @SuppressWarnings("unchecked")
    private class MenuAdapter extends Adapter<MenuHolder> {
        private final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            // The list only observes the wrapper, so without this observer the changes a caller
            // signals on its own adapter would not refresh the rows.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from, to);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder innerHolder = inner.onCreateViewHolder(parent, viewType);
            SwipeMenu right = new SwipeMenu();
            // The creator gets the original adapter's view type, forwarded by getItemViewType. The
            // left menu is handed over too, but nothing is built from it, so only the right items
            // become buttons.
            creator.onCreateMenu(new SwipeMenu(), right, viewType);
            LinearLayout menuView = new LinearLayout(getContext());
            // The inner row view becomes the content child of the swipe layout, and the menu strip
            // is built once per created holder, not per bind.
            SwipeMenuLayout layout = new SwipeMenuLayout(getContext(), innerHolder.itemView, menuView);
            MenuHolder holder = new MenuHolder(layout, innerHolder);
            for (SwipeMenuItem item : right.items) {
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackground(item.background);
                if (item.imageRes != 0) {
                    button.setImageResource(item.imageRes);
                }
                // The listener field is read at tap time, so a listener set after the rows exist
                // still receives clicks.
                button.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(new SwipeMenuBridge(layout, holder));
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
            }
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(MenuHolder holder, int position) {
            ((SwipeMenuLayout) holder.itemView).close();
            inner.onBindViewHolder(holder.inner, position);
        }
    }
}
