/*
 * Mirrors a nested response: the top object groups registration data, base profile, finance data
 * and a list of per-member product entries, each as its own static nested class with getters and
 * setters. Every value is stored as given; nothing here converts strings such as gender, birthday
 * or yearIncome into other types, so callers parse them themselves. Each object field and list
 * stays null until set.
 */
package com.obvazo.mainlib.bean;

import java.util.List;

/**
 * User details, from /api/user/info/userInfoDetail.
 */
public class UserInfoDetailBean {
    /**
     * Each of these four stays null when not set, so reading a nested value, such as
     * getUserBaseInfo().getGender(), needs a null check on the outer getter first.
     */
    private UserRegisterInfoBean userRegisterInfo;
    private UserBaseInfoBean userBaseInfo;
    private UserFinanceInfoBean userFinanceInfo;
    private List<UserProductInfoBean> userProductInfo;

    public UserRegisterInfoBean getUserRegisterInfo() {
        return userRegisterInfo;
    }

    public void setUserRegisterInfo(UserRegisterInfoBean userRegisterInfo) {
        this.userRegisterInfo = userRegisterInfo;
    }

    public UserBaseInfoBean getUserBaseInfo() {
        return userBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfoBean userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public UserFinanceInfoBean getUserFinanceInfo() {
        return userFinanceInfo;
    }

    public void setUserFinanceInfo(UserFinanceInfoBean userFinanceInfo) {
        this.userFinanceInfo = userFinanceInfo;
    }

    public List<UserProductInfoBean> getUserProductInfo() {
        return userProductInfo;
    }

    public void setUserProductInfo(List<UserProductInfoBean> userProductInfo) {
        this.userProductInfo = userProductInfo;
    }

    /**
     * Static nested, so a deserializer can build it without an outer instance; the same holds for
     * the other three nested classes.
     */
    public static class UserRegisterInfoBean {
        private String nickname;
        private String registerId;
        private String fromId;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRegisterId() {
            return registerId;
        }

        public void setRegisterId(String registerId) {
            this.registerId = registerId;
        }

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }
    }

    /**
     * gender, family, birthday and security are all Strings here, unlike FamilyBean's int gender,
     * so values from the two beans are not directly comparable.
     */
    public static class UserBaseInfoBean {
        private String gender;
        private String family;
        private String birthday;
        private String security;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }
    }

    /**
     * Both finance values stay as strings, so any arithmetic on them needs parsing first, which
     * fails on text that is not a number.
     */
    public static class UserFinanceInfoBean {
        private String yearIncome;
        private String liability;

        public String getYearIncome() {
            return yearIncome;
        }

        public void setYearIncome(String yearIncome) {
            this.yearIncome = yearIncome;
        }

        public String getLiability() {
            return liability;
        }

        public void setLiability(String liability) {
            this.liability = liability;
        }
    }

    /**
     * customerMemberId is an int with the same name and type as in FamilyBean, and defaults to 0
     * when absent.
     */
    public static class UserProductInfoBean {
        private int customerMemberId;
        private String birthday;
        private String security;
        /**
         * Holds plain strings as the response sends them; it stays null rather than empty when
         * unset.
         */
        private List<String> productInfos;

        public int getCustomerMemberId() {
            return customerMemberId;
        }

        public void setCustomerMemberId(int customerMemberId) {
            this.customerMemberId = customerMemberId;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public List<String> getProductInfos() {
            return productInfos;
        }

        public void setProductInfos(List<String> productInfos) {
            this.productInfos = productInfos;
        }
    }
}
