package com.obvazo.mainlib.bean;

import java.util.List;

/**
 * A page of a list.
 */
public class WarpClass<T> {
    /**
     * T is erased at runtime, so a parser must be given the full generic type, for example
     * WarpClass<NoticeBean>.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
