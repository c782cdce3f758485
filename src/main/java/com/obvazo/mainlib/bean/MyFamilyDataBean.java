/*
 * Serializable holder for three values: members and policies as Integer, which stay null until
 * set, and yearPremium as a String that is never parsed here. Getters and setters pass values
 * through unchanged.
 */
package com.obvazo.mainlib.bean;

import java.io.Serializable;

public class MyFamilyDataBean implements Serializable {

    private Integer members;
    private String yearPremium;
    private Integer policies;

    public Integer getMembers() {
        return members;
    }

    public void setMembers(Integer members) {
        this.members = members;
    }

    public String getYearPremium() {
        return yearPremium;
    }

    public void setYearPremium(String yearPremium) {
        this.yearPremium = yearPremium;
    }

    public Integer getPolicies() {
        return policies;
    }

    public void setPolicies(Integer policies) {
        this.policies = policies;
    }
}
