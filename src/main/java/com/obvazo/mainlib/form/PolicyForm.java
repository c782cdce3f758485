/*
 * Holds one policy as the request body sent to create or update it. Every field is boxed and
 * starts null, so any field a caller never sets stays null. AddPolicyActivity.submit fills it and
 * sets policyId only when editing.
 */
package com.obvazo.mainlib.form;

/**
 * Body of /api/policy/createPolicy and /api/policy/updatePolicy; the names and types are those of
 * PolicyBean.
 */
public class PolicyForm {
    /**
     * Set only when updating a policy.
     */
    private Integer policyId;
    /**
     * The insured family member, as picked from the member drawer.
     */
    private Integer customerMemberId;
    private Integer policyCompanyId;
    /**
     * Sent alongside policyCompanyId; both come from the same chosen insurer.
     */
    private String companyName;
    /**
     * A policy type code, parsed to an Integer from the type grid's string code.
     */
    private Integer policyType;
    private String productName;
    private String policyNo;
    /**
     * Amount and premium are whole numbers parsed from the form's text fields.
     */
    private Integer amount;
    private Integer premium;
    /**
     * A count in the unit held by ensureUnit; AddPolicyActivity leaves it null when that unit is
     * "z".
     */
    private Integer ensurePeriod;
    private String ensureUnit;
    /**
     * 1, 2 or 3 as set by AddPolicyActivity's payment radio group.
     */
    private Integer payment;
    /**
     * Left null when payment is 3, since that choice has no term.
     */
    private Integer paymentPeriod;
    /**
     * A "yyyy-MM-dd" string when it comes from AddPolicyActivity's date picker.
     */
    private String effectiveDate;
    /**
     * AddPolicyActivity never sets this, so forms built there send it as null.
     */
    private String expireDate;
    /**
     * 1 when the reminder switch is on, 0 when it is off.
     */
    private Integer remind;

    public Integer getPolicyId() {
        return policyId;
    }

    public void setPolicyId(Integer policyId) {
        this.policyId = policyId;
    }

    public Integer getCustomerMemberId() {
        return customerMemberId;
    }

    public void setCustomerMemberId(Integer customerMemberId) {
        this.customerMemberId = customerMemberId;
    }

    public Integer getPolicyCompanyId() {
        return policyCompanyId;
    }

    public void setPolicyCompanyId(Integer policyCompanyId) {
        this.policyCompanyId = policyCompanyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getPolicyType() {
        return policyType;
    }

    public void setPolicyType(Integer policyType) {
        this.policyType = policyType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getPremium() {
        return premium;
    }

    public void setPremium(Integer premium) {
        this.premium = premium;
    }

    public Integer getEnsurePeriod() {
        return ensurePeriod;
    }

    public void setEnsurePeriod(Integer ensurePeriod) {
        this.ensurePeriod = ensurePeriod;
    }

    public String getEnsureUnit() {
        return ensureUnit;
    }

    public void setEnsureUnit(String ensureUnit) {
        this.ensureUnit = ensureUnit;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public Integer getPaymentPeriod() {
        return paymentPeriod;
    }

    public void setPaymentPeriod(Integer paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public Integer getRemind() {
        return remind;
    }

    public void setRemind(Integer remind) {
        this.remind = remind;
    }
}
