/*
 * Calls lazyLoad once per created view, and only when the view exists and the fragment is visible.
 * Both callbacks that can make this true try the load, since either may come last.
 */
package com.obrenia.helper.view;

import android.app.Fragment;
import android.os.Bundle;

/**
 * 懒加载 Fragment：视图建好且对用户可见时才调用一次 lazyLoad。
 */
public abstract class LazyFagment extends Fragment {
    private boolean isPrepared;
    private boolean isLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets a rebuilt view load again.
        isPrepared = false;
        isLoaded = false;
    }

    private void tryLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
