/*
 * Wraps one boxed planId, which is null rather than 0 when the response omits it.
 */
package com.obvazo.mainlib.bean;

/**
 * A counselor plan, from /api/counselor/app/getPlanInfo.
 */
public class PlanBean {
    private Integer planId;

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }
}
