/*
 * Wraps one list row: type picks which of the two detail objects the row uses, and the other one
 * may stay null, since nothing here ties them to type or checks that they match.
 */
package com.obvazo.mainlib.bean;

import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;

/**
 * A row of the user details list.
 */
public class UserDetailBean {
    /**
     * 1 user card, 2 purchases, 3 counselor card
     */
    private int type;
    /**
     * detailBean and counselorDetailBean are separate fields; setting one leaves the other as it
     * was.
     */
    private UserInfoDetailBean detailBean;
    private CounselorUserInfoDetailBean counselorDetailBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserInfoDetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(UserInfoDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public CounselorUserInfoDetailBean getCounselorDetailBean() {
        return counselorDetailBean;
    }

    public void setCounselorDetailBean(CounselorUserInfoDetailBean counselorDetailBean) {
        this.counselorDetailBean = counselorDetailBean;
    }
}
