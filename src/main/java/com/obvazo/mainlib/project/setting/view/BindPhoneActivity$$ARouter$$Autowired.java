/*
 * Copies the "phone" string extra from the launching intent into BindPhoneActivity's phone field
 * when ARouter injects into that activity.
 */
package com.obvazo.mainlib.project.setting.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindPhoneActivity substitute = (BindPhoneActivity)target;
    // The field ends up null if the intent has no "phone" extra.
    substitute.phone = substitute.getIntent().getStringExtra("phone");
  }
}
