/*
 * Copies route extras into a UserCounselorActivity. inject casts the target, which fails with
 * ClassCastException for any other type. It reads userId as a string extra and chatId as a long
 * extra, and chatId keeps the field's current value when that extra is absent.
 */
package com.obvazo.mainlib.project.user.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserCounselorActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserCounselorActivity substitute = (UserCounselorActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.chatId = substitute.getIntent().getLongExtra("chatId", substitute.chatId);
  }
}
