/*
 * Holds the file path given back for an upload; it has a getter only.
 */
package com.vellarex.framework.entity;

/**
 * 上传附件的返回结果
 */
public class AttachmentBean {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
