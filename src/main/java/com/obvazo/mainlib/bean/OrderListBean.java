/*
 * Holds one page of OrderBean items and an int pages that defaults to 0; list stays null until
 * set, so callers should check it before iterating.
 */
package com.obvazo.mainlib.bean;

import java.util.List;

/**
 * A page of orders, from /api/order/getOrder.
 */
public class OrderListBean {
    private List<OrderBean> list;
    private int pages;

    public List<OrderBean> getList() {
        return list;
    }

    public void setList(List<OrderBean> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
