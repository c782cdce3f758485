package com.obvazo.mainlib.bean;

import java.io.Serializable;

/**
 * Page jump asked for by the web page: pageType is "native", "web" or "third".
 */
public class JsToPageBean implements Serializable {
    /**
     * Expected to be "native", "web" or "third"; pageName names the target within that kind.
     */
    private String pageType;
    private String pageName;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
