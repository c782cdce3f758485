package com.obvazo.mainlib.project.api;

/**
 * api接口定义
 */

public interface DemoApi {
}
