package com.obvazo.baselib.base.baseActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.R;
import com.obvazo.baselib.app.ActivityManager;
import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.baselib.weight.TitleBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {
    protected P mPresenter;
    protected TitleBar mTitlebar;
    private Dialog loadingDialog;
    private final LifecycleScope lifecycleScope = new LifecycleScope();

    public BaseActivity() {
        getLifecycle().addObserver(lifecycleScope);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        if (isImmersion()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (attachLayoutRes() != 0) {
            setContentView(attachLayoutRes());
        } else {
            getRootView();
        }
        if (IsTitle()) {
            addTitleBar();
        }
        String title = getTitleLabel();
        if (mTitlebar != null) {
            mTitlebar.setTitle(title);
        }
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        ActivityManager.getInstance().addActivity(this);
        initView(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * Puts the title bar above the screen's own content; its left icon closes the screen.
     */
    private void addTitleBar() {
        ViewGroup contentParent = findViewById(android.R.id.content);
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        mTitlebar = new TitleBar(this);
        mTitlebar.setId(R.id.common_base_title_bar);
        mTitlebar.setLeftIconClicklistener(v -> finish());
        wrapper.addView(mTitlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeView(content);
            wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        contentParent.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract int attachLayoutRes();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public abstract String getTitleLabel();

    protected void initListener() {
    }

    protected P getPresenter() {
        return null;
    }

    protected boolean IsTitle() {
        return false;
    }

    protected boolean isImmersion() {
        return false;
    }

    protected boolean useEventBus() {
        return false;
    }

    protected View getRootView() {
        return null;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getIntent().showTextToast(this, msg);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(lifecycleScope);
    }

    @Override
    protected void onDestroy() {
        closeLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
