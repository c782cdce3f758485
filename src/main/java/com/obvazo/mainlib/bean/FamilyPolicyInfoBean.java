/*
 * Models a two-level count: the outer object gives a type's codeValue, total counts and image, and
 * productTypeInfoList breaks that type down into DataListBean rows, each with its own codeValue,
 * counts and text. Nothing here checks that the inner counts add up to the outer one.
 */
package com.obvazo.mainlib.bean;

import java.util.List;

/**
 * Policies of one family member by insurance type, from /api/family/getPolicyInfo.
 */
public class FamilyPolicyInfoBean {
    private String codeValue;
    private int counts;
    private String imageUrl;
    /**
     * Stays null until setProductTypeInfoList or a deserializer sets it, so callers must check it
     * before iterating.
     */
    private List<DataListBean> productTypeInfoList;

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<DataListBean> getProductTypeInfoList() {
        return productTypeInfoList;
    }

    public void setProductTypeInfoList(List<DataListBean> productTypeInfoList) {
        this.productTypeInfoList = productTypeInfoList;
    }

    /**
     * Static nested, so it can be created without an outer instance, as deserializers need.
     */
    public static class DataListBean {
        private String codeValue;
        private int counts;
        private String text;

        public String getCodeValue() {
            return codeValue;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
