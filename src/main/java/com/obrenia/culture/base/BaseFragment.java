/*
 * Base class for fragments, following the same order as BaseActivity. onCreateView inflates the
 * subclass layout and binds views. onActivityCreated then passes the inflated root to initView and
 * calls initData, and onDestroyView releases the binding. Refresh, click, lazy-load and success
 * callbacks are empty defaults. Failure and error callbacks close the shared progress dialog and
 * show a toast, except code 100, which goes to the host activity's re-login dialog.
 */
package com.obrenia.culture.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.culture.http.APICallback;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.helper.util.ToastUtil;
import com.obrenia.helper.view.LazyFagment;

public abstract class BaseFragment extends LazyFagment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,APICallback.OnResponseListener {

    /**
     * 该Fragment的根布局Id
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 初始化View(获取必要的资源id)，在{@link BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}后调用
     */
    protected abstract void initView(View view);

    /**
     * 获取数据，在{@link BaseFragment#initView(View)}后调用
     */
    protected abstract void initData();

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public void onClick(View v) {
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails at once when the subclass gives no layout id.
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        // Passes false for attachToRoot, which leaves adding the view to the container to the
        // fragment manager.
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the root made in onCreateView, so initView sees views that are already
        // bound.
        initView(getView());
        initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is destroyed. The fragment can outlive its view, and the next
        // onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {

    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        DialogUtils.getInstance().cancel();
        // The dialog always closes; the generic toast appears only when an error text is present.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(getActivity(), "网络错误");
        }
    }

    @Override
    public void OnErrorData(int code, String error, Integer tag) {
        DialogUtils.getInstance().cancel();
        // The host activity must be a BaseActivity, otherwise the cast throws ClassCastException.
        if(code==100){
            ((BaseActivity)getActivity()).showTokenDialog();
        }else {
            ToastUtil.showToast(getActivity(), error);
        }
    }
}
