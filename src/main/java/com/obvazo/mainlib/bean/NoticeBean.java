/*
 * Wraps a page of notices in list, each a ListBean carrying a title, a creation time, a page code
 * and two lists of ParamsListBean. ListBean implements MultiItemEntity so a
 * BaseRecyclerViewAdapterHelper multi-type adapter can ask each row for its view type.
 */
package com.obvazo.mainlib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obvazo.baselib.bean.ParamsListBean;

import java.util.List;

/**
 * A page of notices, from /api/notice/getNoticeList.
 */
public class NoticeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity {
        private String title;
        private String createTime;
        private int pageCode;
        /**
         * paramsList and contentList share the ParamsListBean type but are separate lists; each
         * stays null until set.
         */
        private List<ParamsListBean> paramsList;
        private List<ParamsListBean> contentList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getPageCode() {
            return pageCode;
        }

        public void setPageCode(int pageCode) {
            this.pageCode = pageCode;
        }

        public List<ParamsListBean> getParamsList() {
            return paramsList;
        }

        public void setParamsList(List<ParamsListBean> paramsList) {
            this.paramsList = paramsList;
        }

        public List<ParamsListBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<ParamsListBean> contentList) {
            this.contentList = contentList;
        }

        /** NoticeAdapter's only row type. */
        @Override
        public int getItemType() {
            // Every row reports type 0, so a multi-type adapter needs a layout registered for 0
            // and never picks another one.
            return 0;
        }
    }
}
