package com.obvazo.mainlib.bean;

import java.io.Serializable;

/**
 * description：订单实体类
 */
public class PayOrderBean implements Serializable {
}
