package com.obvazo.mainlib;

/**
 * BR 是（bindingResources） 绑定资源的缩写。
 * 里面会按照布局文件放的位置，变量名生成一系列的静态int ，
 * 通过这些int ，我们可以针对性的刷新不同的UI
 */
public class BR {
  /**
   * The key 0 is reserved for "_all" and stands for every bound variable, so a refresh by this id
   * redraws all bindings.
   */
  public static final int _all = 0;
}
