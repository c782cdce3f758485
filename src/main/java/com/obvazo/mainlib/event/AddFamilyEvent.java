/*
 * Serializable message object with one flag recording whether adding a family member started from
 * the policy page; the no-arg constructor leaves it false.
 */
package com.obvazo.mainlib.event;

import java.io.Serializable;

public class AddFamilyEvent implements Serializable {
    /**
     * 是否从保单页面发起添加成员
     */
    private boolean isAddPolicy;

    public AddFamilyEvent() {
    }

    public AddFamilyEvent(boolean isAddPolicy) {
        this.isAddPolicy = isAddPolicy;
    }

    public boolean isAddPolicy() {
        return isAddPolicy;
    }

    public void setAddPolicy(boolean addPolicy) {
        isAddPolicy = addPolicy;
    }
}
