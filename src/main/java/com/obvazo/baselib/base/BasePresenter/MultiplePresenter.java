/*
 * Groups child presenters so that one detachView call detaches them all. Each presenter added is
 * attached to the view given to the constructor.
 */
package com.obvazo.baselib.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省去大量的onDestroy方法来解绑
 *
 */
public class MultiplePresenter<V extends IBaseView> extends BasePresenter<V> {

    private List<BasePresenter> presenters = new ArrayList<>();

    /**
     * Shadows the inherited mView; children are attached with this field, and the constructor
     * never sets the inherited one.
     */
    private V mView;

    public MultiplePresenter(V view) {
        this.mView = view;
    }


    @SafeVarargs
    public final <K extends BasePresenter<V>> void addPresenter(K... ks) {
        for (BasePresenter k : ks) {
            k.attachView(mView);
            presenters.add(k);
        }
    }


    @Override
    public void detachView() {
        // Detached children stay in the list, so adding the same presenter again stores it twice.
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
    }

}
