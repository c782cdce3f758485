/*
 * Serializable wrapper around a single member id; the only constructor takes it, though null is
 * still accepted and the setter can replace it later.
 */
package com.obvazo.mainlib.form;

import java.io.Serializable;

public class DeleteFamilyForm implements Serializable {
    /**
     * customerMemberId	成员ID	number
     */


    private Integer customerMemberId;

    public DeleteFamilyForm(Integer customerMemberId) {
        this.customerMemberId = customerMemberId;
    }

    public Integer getCustomerMemberId() {
        return customerMemberId;
    }

    public void setCustomerMemberId(Integer customerMemberId) {
        this.customerMemberId = customerMemberId;
    }
}
