/*
 * Copies the boolean intent extras "isMine" and "isAddPolicy" into an AddFamilyActivity's fields.
 * The activity is cast from the target passed to inject.
 */
package com.obvazo.mainlib.project.policy_management.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddFamilyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddFamilyActivity substitute = (AddFamilyActivity)target;
    // The field's current value is the default, so a missing extra leaves the field unchanged.
    substitute.isMine = substitute.getIntent().getBooleanExtra("isMine", substitute.isMine);
    substitute.isAddPolicy = substitute.getIntent().getBooleanExtra("isAddPolicy", substitute.isAddPolicy);
  }
}
