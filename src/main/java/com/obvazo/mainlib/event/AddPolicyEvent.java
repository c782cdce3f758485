/*
 * Serializable marker object with no fields; only its type carries meaning.
 */
package com.obvazo.mainlib.event;

import java.io.Serializable;

/**
 * 添加保单事件
 */
public class AddPolicyEvent implements Serializable {
    public AddPolicyEvent() {

    }
}
