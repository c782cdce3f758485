/*
 * Fills WebViewWarpActivty's fields from its launching intent. info, tag, url and mTitle are read
 * by their keys, and backFinish keeps the field's current value when the extra is absent.
 */
package com.obvazo.mainlib.project.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.mainlib.bean.JsToPageBean;

public class WebViewWarpActivty$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a WebViewWarpActivty; anything else fails the cast.
    WebViewWarpActivty substitute = (WebViewWarpActivty)target;
    substitute.info = (JsToPageBean) substitute.getIntent().getSerializableExtra("info");
    substitute.tag = substitute.getIntent().getStringExtra("tag");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.mBackFinish = substitute.getIntent().getBooleanExtra("backFinish", substitute.mBackFinish);
    substitute.mTitle = substitute.getIntent().getStringExtra("mTitle");
  }
}
