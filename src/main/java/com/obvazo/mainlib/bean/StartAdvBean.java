package com.obvazo.mainlib.bean;

/**
 * An advert, from /v1/common/adv/list.
 */
public class StartAdvBean {
}
