/*
 * Response envelope of code, message and typed data; code starts at "0", the success value
 * GeneralResponseFunc checks.
 */
package com.obvazo.baselib.base.BasePresenter;

/**
 * 基础实体类
 *
 */

public class GeneralEntity<T> {

    public String code = "0";
    public String msg;
    public T data;

    public GeneralEntity() {
    }

    public GeneralEntity(String msg) {
        this.msg = msg;
    }
}
