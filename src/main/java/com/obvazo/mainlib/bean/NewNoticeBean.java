package com.obvazo.mainlib.bean;

/**
 * New notice counts.
 */
public class NewNoticeBean {
}
