package com.obvazo.mainlib.bean;

/**
 * description：页面刷新的eventBus实体类
 */
public class EventUpdatePage {
}
