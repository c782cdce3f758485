/*
 * Runs when ARouter injects UserInfoActivity: copies the launching Intent's "userId" string extra
 * into the activity's userId field, which stays null when that extra is absent, and also looks up
 * the SerializationService.
 */
package com.obvazo.mainlib.project.user.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UserInfoActivity substitute = (UserInfoActivity)target;
        substitute.userId = substitute.getIntent().getStringExtra("userId");
    }
}
