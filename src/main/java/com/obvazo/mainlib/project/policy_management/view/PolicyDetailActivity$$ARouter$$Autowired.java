/*
 * ARouter injector for PolicyDetailActivity. It looks up the SerializationService from ARouter,
 * casts the target, and copies the Intent's "policyId" string extra into the activity's policyId
 * field.
 */
package com.obvazo.mainlib.project.policy_management.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PolicyDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PolicyDetailActivity substitute = (PolicyDetailActivity)target;
        substitute.policyId = substitute.getIntent().getStringExtra("policyId");
    }
}
