package com.obvazo.mainlib.bean;

import java.io.Serializable;

/**
 * 产品保司的bean属性
 */
public class CompanyListBean implements Serializable {
}
