/*
 * Serializable request body posted by ServiceApi's addFamily and updateFamily calls, holding
 * member id, role id, name, gender and birthday. Every field is a boxed number or a String, so any
 * value left unset stays null rather than zero, and birthday is kept as plain text with no format
 * check in this class.
 */
package com.obvazo.mainlib.form;

import java.io.Serializable;

public class AddFamilyForm implements Serializable {
    /**
     * 添加或编辑家人
     */
    /**
     * memberRoleId	角色ID	number
     * name	姓名	string
     * gender	性别	number
     * birthday	出生日期	string
     */

    private Integer customerMemberId;

    private Integer memberRoleId;

    private String name;

    /**
     * Gender is a numeric code; nothing here limits its range.
     */
    private Integer gender;

    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getCustomerMemberId() {
        return customerMemberId;
    }

    public void setCustomerMemberId(Integer customerMemberId) {
        this.customerMemberId = customerMemberId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getMemberRoleId() {
        return memberRoleId;
    }

    public void setMemberRoleId(Integer memberRoleId) {
        this.memberRoleId = memberRoleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
