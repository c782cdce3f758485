package com.obvazo.baselib.base.baseActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.baselib.util.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {
    private boolean loaded = false;
    private final LifecycleScope lifecycleScope = new LifecycleScope();

    public BaseFragment() {
        getLifecycle().addObserver(lifecycleScope);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(attachLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState, view);
        initData();
        initListener();
    }

    /**
     * lazyLoad runs once, the first time the fragment is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    protected abstract int attachLayoutRes();

    protected abstract void initView(Bundle savedInstanceState, View rootView);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void lazyLoad();

    protected P getPresenter() {
        return null;
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getIntent().showTextToast(getContext(), msg);
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).closeLoading();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(lifecycleScope);
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
