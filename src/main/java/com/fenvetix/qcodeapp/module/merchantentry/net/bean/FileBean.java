package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Name under which the server stored an uploaded file (commons/fileUpload).
 */
public class FileBean implements IBean {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
