/*
 * Fills OrderDetailActivity's package-visible fields from the launching intent: the "order" extra
 * is read as a Serializable and cast to OrderBean, and the "orderId" extra is read as a string; an
 * absent extra leaves null.
 */
package com.obvazo.mainlib.project.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.mainlib.bean.OrderBean;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.orderDetailBean = (OrderBean) substitute.getIntent().getSerializableExtra("order");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
