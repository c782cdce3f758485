/*
 * Carries one company row as three plain fields with getters and setters and no logic.
 * policyCompanyId is an Integer, so it reads null rather than 0 when the response leaves it out
 * and must be null-checked before unboxing.
 */
package com.obvazo.mainlib.bean;

/**
 * An insurance company, from /api/policy/getPolicyCompanyList; type is its index letter.
 */
public class CompanyBean {
    private String companyName;
    private Integer policyCompanyId;
    private String type;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getPolicyCompanyId() {
        return policyCompanyId;
    }

    public void setPolicyCompanyId(Integer policyCompanyId) {
        this.policyCompanyId = policyCompanyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
