/*
 * Holds one member row as plain fields with getters and setters and no logic; Serializable lets it
 * be passed whole in an Intent or Bundle extra, with every field, check included, serialized along
 * with it. The primitive fields default to 0 or false, so a number missing from the response
 * cannot be told apart from a real 0.
 */
package com.obvazo.mainlib.bean;

import java.io.Serializable;

/**
 * A family member, from /api/policy/getMemberRoleList.
 */
public class FamilyBean implements Serializable {
    private int customerMemberId;
    private String customerMemberName;
    /**
     * Kept as the string the response holds; nothing here parses the birthday or checks its
     * format.
     */
    private String customerMemberBirthday;
    private int gender;
    private int memberRoleId;
    private String name;
    private int editFlag;
    private int sort;
    private String url;
    private int img;
    /**
     * A plain flag with no link to the other fields; changing it on one copy does not affect
     * another deserialized copy of the same member.
     */
    private boolean check;

    public int getCustomerMemberId() {
        return customerMemberId;
    }

    public void setCustomerMemberId(int customerMemberId) {
        this.customerMemberId = customerMemberId;
    }

    public String getCustomerMemberName() {
        return customerMemberName;
    }

    public void setCustomerMemberName(String customerMemberName) {
        this.customerMemberName = customerMemberName;
    }

    public String getCustomerMemberBirthday() {
        return customerMemberBirthday;
    }

    public void setCustomerMemberBirthday(String customerMemberBirthday) {
        this.customerMemberBirthday = customerMemberBirthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMemberRoleId() {
        return memberRoleId;
    }

    public void setMemberRoleId(int memberRoleId) {
        this.memberRoleId = memberRoleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
