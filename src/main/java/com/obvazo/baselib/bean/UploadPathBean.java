package com.obvazo.baselib.bean;

import java.util.List;

/**
 * Upload folder and file names from /api/sts/getUploadPath.
 */
public class UploadPathBean {
    private String path;
    private List<String> fileNames;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }
}
