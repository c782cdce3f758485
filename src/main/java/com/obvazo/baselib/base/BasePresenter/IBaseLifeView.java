/*
 * Supplies an AutoDispose converter that binds a stream to the implementor's lifecycle.
 */
package com.obvazo.baselib.base.BasePresenter;

import com.uber.autodispose.AutoDisposeConverter;

public interface IBaseLifeView {

    /**
     * 绑定生命周期
     */
    <T> AutoDisposeConverter<T> bindLifecycle();

}
