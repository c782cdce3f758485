/*
 * Pairs codeName with codeValue and adds a check flag that defaults to false and changes only
 * through setCheck; nothing here keeps at most one instance checked.
 */
package com.obvazo.mainlib.bean;

/**
 * An insurance type, from /api/policy/getInsuranceTypeList.
 */
public class PolicyTypeBean {
    private String codeName;
    private String codeValue;
    private boolean check;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
