/*
 * Activity on the route /main/web_view_warp that hosts one web view fragment. The fragment is
 * chosen by the tag extra, or it is a plain page loading the url extra. Page titles go to its
 * title bar, and a title passed in the intent takes priority. The back arrow and the back key
 * either step through web history or finish straight away, depending on backFinish.
 */
package com.obvazo.mainlib.project.webview;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.weight.TitleBar;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.JsToPageBean;

@Route(path = "/main/web_view_warp")
public class WebViewWarpActivty extends BaseActivity {


    /**
     * Tag values that open the user agreement page and the privacy page.
     */
    public static final String TO_PROTOCOL = "_PROTOCOL";
    public static final String TO_PRIVACY = "_PRIVACY";
    @Autowired
    JsToPageBean info;
    @Autowired
    String mTitle;
    TitleBar titleBarLayout;
    private WebViewFragment fragment;
    @Autowired
    String tag = "";
    @Autowired
    String url;
    @Autowired(name = "backFinish")
    public boolean mBackFinish ;

    @Override
    protected int attachLayoutRes() {
        return R.layout.webview_warp_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarLayout = findViewById(R.id.common_base_title_bar);
        // A missing tag extra injects null, and a string switch on null throws; mapping it to
        // empty sends it to the default branch.
        if (tag == null) {
            tag = "";
        }
        switch (tag) {
            case EvaluationWebViewFragment.FTAG:
                // The stored evaluation flag, set by the page's completeEevaluation call, decides
                // between the evaluation page and the result page.
                fragment = new EvaluationWebViewFragment(BaseApp.getApp().getUserInfoBean().isEvaluation());
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_view, fragment).commit();
                break;
            case ConsultWebViewFragment.FTAG:
                fragment = new ConsultWebViewFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_view, fragment).commit();
                break;
            case AppointmentWebViewFragment.FTAG:
                fragment = new AppointmentWebViewFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_view, fragment).commit();
                break;

            case TO_PROTOCOL:
                fragment = new WebViewFragment();
                // Both agreement pages come from the same path builder and differ only in its
                // second argument.
                fragment.setPath(H5UrlConfig.getUserAgreementPath(1,0));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_view, fragment).commit();
                break;
            case TO_PRIVACY:
                fragment = new WebViewFragment();
                fragment.setPath(H5UrlConfig.getUserAgreementPath(1,1));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_view, fragment).commit();
                break;

            default:
                fragment = new WebViewFragment();
                // Any other tag, including the empty default, loads the url extra.
                fragment.setPath(url);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_view, fragment).commit();
                break;
        }

    }

    public void settitleText(String title) {
        //当web内不是不带标题头得页面，且外层跳转之时带标题时，则以此为优先级
        if (TextUtil.isString(mTitle)){
            titleBarLayout.setTitle(mTitle);
        }else {
            titleBarLayout.setTitle(title);
        }
    }

    @Override
    protected void initListener() {

        // The close icon always finishes at once, skipping web history; OnNoDoubleClickListener
        // filters rapid repeat taps.
        titleBarLayout.getImgClose().setVisibility(View.VISIBLE);
        titleBarLayout.getImgClose().setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        titleBarLayout.setLeftIconClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有指定跳转不进行后退处理
                if (mBackFinish){
                    finish();
                }else {
                    if (fragment.webView != null && fragment.webView.canGoBack()) {
                        fragment.webView.goBack();
                    } else {
                        finish();
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Applies the same rule as the title bar arrow to the system back key.
     */
    @Override
    public void onBackPressed() {
        //有指定跳转不进行后退处理
        if (mBackFinish){
            finish();
        }else {
            if (fragment.webView != null && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public String getTitleLabel() {
        // Returns null, leaving the title to settitleText.
        return null;
    }
}
