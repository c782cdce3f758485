/*
 * Serializable holder for one policy record that mixes boxed Integer fields with String fields.
 * Every getter returns the stored value, and every setter stores its argument with no check or
 * conversion. Integer fields stay null until set. premiumString and amountString are separate text
 * fields that nothing here derives from premium and amount.
 */
package com.obvazo.mainlib.bean;

import java.io.Serializable;

/**
 * 我的家庭
 */
public class PolicyBean implements Serializable {

    /**
     * Date and time fields are Strings, kept in whatever format they arrive in.
     */
    private String createTime;
    private Integer customerMemberId;
    private String effectiveDate;
    /**
     * The length is an Integer and its unit is a separate String, ensureUnit. The class never
     * combines them, so a reader needs both values to make sense of the length.
     */
    private Integer ensurePeriod;
    private String ensureUnit;
    /**
     * isInside is an Integer rather than a boolean, so it can hold any int value and is null when
     * absent.
     */
    private Integer isInside;
    private Integer paymentPeriod;
    private String updateTime;
    /**
     * Compare these boxed ids with equals. == on two Integer objects compares identity, which can
     * fail for equal values outside the cached range of -128 to 127.
     */
    private Integer policyId;
    private Integer memberRoleId;
    /**
     * policyType is a number while policyStatus is text, so code that checks them must compare
     * them in different ways.
     */
    private Integer policyType;
    private String productName;
    private Integer policyCompanyId;
    /**
     * premium and amount hold whole numbers only, so no fractional value fits here; the String
     * versions hold text as given.
     */
    private Integer premium;
    private Integer remind;
    private String policyStatus;
    private String customerMemberName;
    private Integer userId;
    private String policyNo;
    private String expireDate;
    private Integer amount;
    private Integer payment;
    private String birthday;
    private String companyName;
    private String premiumString;
    private String amountString;
    private String productTypeName;
    private String memberRoleName;

    public String getMemberRoleName() {
        return memberRoleName;
    }

    public void setMemberRoleName(String memberRoleName) {
        this.memberRoleName = memberRoleName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPremiumString() {
        return premiumString;
    }

    public void setPremiumString(String premiumString) {
        this.premiumString = premiumString;
    }

    public String getAmountString() {
        return amountString;
    }

    public void setAmountString(String amountString) {
        this.amountString = amountString;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getMemberRoleId() {
        return memberRoleId;
    }

    public void setMemberRoleId(Integer memberRoleId) {
        this.memberRoleId = memberRoleId;
    }

    public Integer getPolicyId() {
        return policyId;
    }

    public void setPolicyId(Integer policyId) {
        this.policyId = policyId;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCustomerMemberId() {
        return customerMemberId;
    }

    public void setCustomerMemberId(Integer customerMemberId) {
        this.customerMemberId = customerMemberId;
    }


    public Integer getPolicyType() {
        return policyType;
    }

    public void setPolicyType(Integer policyType) {
        this.policyType = policyType;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    /**
     * Returns the boxed value as is. Assigning a null result to an int throws
     * NullPointerException, so check for null first.
     */
    public Integer getPremium() {
        return premium;
    }

    public void setPremium(Integer premium) {
        this.premium = premium;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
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

    public Integer getPaymentPeriod() {
        return paymentPeriod;
    }

    public void setPaymentPeriod(Integer paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * remind is returned as stored, and no default is applied when it was never set.
     */
    public Integer getRemind() {
        return remind;
    }

    public void setRemind(Integer remind) {
        this.remind = remind;
    }

    public Integer getPolicyCompanyId() {
        return policyCompanyId;
    }

    public void setPolicyCompanyId(Integer policyCompanyId) {
        this.policyCompanyId = policyCompanyId;
    }

    public Integer getIsInside() {
        return isInside;
    }

    public void setIsInside(Integer isInside) {
        this.isInside = isInside;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCustomerMemberName() {
        return customerMemberName;
    }

    public void setCustomerMemberName(String customerMemberName) {
        this.customerMemberName = customerMemberName;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }
}
