/*
 * Carries one order, with every scalar field kept as a String, plus an optional list of per-policy
 * records of type PolicyListData. It implements Serializable so Java serialization can write it,
 * and MultiItemEntity so a BaseRecyclerViewAdapterHelper multi-type adapter can ask for its view
 * type, which is always 0. Getters and setters copy nothing and check nothing, so callers do all
 * parsing, formatting and null handling.
 */
package com.obvazo.mainlib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * description：订单bean
 */
public class OrderBean implements MultiItemEntity, Serializable {
    private String productName;
    private String productType;
    private String policyCompanyName;
    /**
     * orderId, orderNo and originOrderNo are three independent strings; nothing here derives one
     * from another or checks that they match.
     */
    private String orderId;
    private String orderStatus;
    private String returnVisitStatus;
    private String orderNo;
    private String originOrderNo;
    /**
     * Time fields are plain text with no parsing, so they keep whatever format they arrive in.
     * Ordering or comparing them needs the caller to parse them first.
     */
    private String orderCreateTime;
    private String payTime;
    private String organName;
    private String counselorName;
    private String applicant;
    private String insurant;
    private String orderType;
    private String channelName;
    /**
     * Money fields are Strings, so a value such as "12.50" is kept exactly as given. Any sum or
     * comparison needs the caller to parse it first, for example with BigDecimal.
     */
    private String price;
    private String effectivePrice;
    private String income;
    private String activityIncome;
    private String effectiveTime;
    private String refundTime;
    /**
     * policyNo, policyStatus, amount, payment and the other policy fields at order level are
     * separate values from the fields of the same names in each PolicyListData. Nothing keeps them
     * in sync.
     */
    private String policyNo;
    private String policyStatus;
    private String returnVisitTime;
    private String issueTime;
    private String amount;
    private String ensurePeriod;
    private String payment;
    private String paymentPeriod;
    private String pricePerTerm;
    /**
     * hesitateTime and hesitationPeriod are two unrelated fields; setting one leaves the other
     * unchanged.
     */
    private String hesitateTime;
    private String nickName;
    private String hesitationPeriod;
    private String caseCode;//案件号
    private String registerId;//账户id
    /**
     * Null until set. An empty list and a missing list are different states that callers must
     * check separately.
     */
    private List<PolicyListData> policyInfoList;

    /**
     * Returns the stored list itself, so adding or removing items through it changes this order.
     */
    public List<PolicyListData> getPolicyInfoList() {
        return policyInfoList;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to it show
     * through getPolicyInfoList.
     */
    public void setPolicyInfoList(List<PolicyListData> policyInfoList) {
        this.policyInfoList = policyInfoList;
    }

    public String getHesitationPeriod() {
        return hesitationPeriod;
    }

    public void setHesitationPeriod(String hesitationPeriod) {
        this.hesitationPeriod = hesitationPeriod;
    }

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPolicyCompanyName() {
        return policyCompanyName;
    }

    public void setPolicyCompanyName(String policyCompanyName) {
        this.policyCompanyName = policyCompanyName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReturnVisitStatus() {
        return returnVisitStatus;
    }

    public void setReturnVisitStatus(String returnVisitStatus) {
        this.returnVisitStatus = returnVisitStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOriginOrderNo() {
        return originOrderNo;
    }

    public void setOriginOrderNo(String originOrderNo) {
        this.originOrderNo = originOrderNo;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getCounselorName() {
        return counselorName;
    }

    public void setCounselorName(String counselorName) {
        this.counselorName = counselorName;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getInsurant() {
        return insurant;
    }

    public void setInsurant(String insurant) {
        this.insurant = insurant;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Returns the text as stored. It is null if the value was never set; no default such as "0" is
     * substituted.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEffectivePrice() {
        return effectivePrice;
    }

    public void setEffectivePrice(String effectivePrice) {
        this.effectivePrice = effectivePrice;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getActivityIncome() {
        return activityIncome;
    }

    public void setActivityIncome(String activityIncome) {
        this.activityIncome = activityIncome;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public String getReturnVisitTime() {
        return returnVisitTime;
    }

    public void setReturnVisitTime(String returnVisitTime) {
        this.returnVisitTime = returnVisitTime;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getHesitateTime() {
        return hesitateTime;
    }

    public void setHesitateTime(String hesitateTime) {
        this.hesitateTime = hesitateTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEnsurePeriod() {
        return ensurePeriod;
    }

    public void setEnsurePeriod(String ensurePeriod) {
        this.ensurePeriod = ensurePeriod;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    public void setPaymentPeriod(String paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public String getPricePerTerm() {
        return pricePerTerm;
    }

    public void setPricePerTerm(String pricePerTerm) {
        this.pricePerTerm = pricePerTerm;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Every order reports type 0, so an adapter that picks layouts by item type shows all orders
     * with the same layout. Returning another value needs a layout registered for that type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * As a non-static inner class, each instance holds a reference to an enclosing OrderBean. Code
     * outside the class must create it with order.new PolicyListData(), and serializing it also
     * writes that enclosing order.
     */
    public class PolicyListData implements Serializable {

        /**
         * All fields are Strings, stored and returned unchanged, and null until set.
         */
        private String policyNo;
        private String originPolicyNo;
        private String policyStatus;
        private String returnVisitStatus;
        private String returnVisitTime;
        private String issueTime;
        /**
         * expireDate and nextPayTime are text like the order's time fields, so any date arithmetic
         * on them needs parsing first.
         */
        private String expireDate;
        private String hesitationPeriod;
        private String waitingPeriod;
        private String amount;
        private String ensurePeriod;
        private String payment;
        private String paymentPeriod;
        private String pricePerTerm;
        private String refundTime;
        private String insurant;
        private String nextPayTime;


        public String getPolicyNo() {
            return policyNo;
        }

        public void setPolicyNo(String policyNo) {
            this.policyNo = policyNo;
        }

        public String getOriginPolicyNo() {
            return originPolicyNo;
        }

        public void setOriginPolicyNo(String originPolicyNo) {
            this.originPolicyNo = originPolicyNo;
        }

        public String getPolicyStatus() {
            return policyStatus;
        }

        public void setPolicyStatus(String policyStatus) {
            this.policyStatus = policyStatus;
        }

        public String getReturnVisitStatus() {
            return returnVisitStatus;
        }

        public void setReturnVisitStatus(String returnVisitStatus) {
            this.returnVisitStatus = returnVisitStatus;
        }

        public String getReturnVisitTime() {
            return returnVisitTime;
        }

        public void setReturnVisitTime(String returnVisitTime) {
            this.returnVisitTime = returnVisitTime;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getHesitationPeriod() {
            return hesitationPeriod;
        }

        public void setHesitationPeriod(String hesitationPeriod) {
            this.hesitationPeriod = hesitationPeriod;
        }

        public String getWaitingPeriod() {
            return waitingPeriod;
        }

        public void setWaitingPeriod(String waitingPeriod) {
            this.waitingPeriod = waitingPeriod;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getEnsurePeriod() {
            return ensurePeriod;
        }

        public void setEnsurePeriod(String ensurePeriod) {
            this.ensurePeriod = ensurePeriod;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getPaymentPeriod() {
            return paymentPeriod;
        }

        public void setPaymentPeriod(String paymentPeriod) {
            this.paymentPeriod = paymentPeriod;
        }

        public String getPricePerTerm() {
            return pricePerTerm;
        }

        public void setPricePerTerm(String pricePerTerm) {
            this.pricePerTerm = pricePerTerm;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public String getInsurant() {
            return insurant;
        }

        public void setInsurant(String insurant) {
            this.insurant = insurant;
        }

        public String getNextPayTime() {
            return nextPayTime;
        }

        public void setNextPayTime(String nextPayTime) {
            this.nextPayTime = nextPayTime;
        }
    }
}
