/*
 * Plain mutable holder for two public strings, filename and url_put, each with a getter and
 * setter. Both stay null until set.
 */
package com.mitenex.feature.feedback.model;

/**
 *  上传的文件名和上传地址
 *
 */
public final class CheckUploadEntity {
    public String filename;
    public String url_put;

    public final String getFilename() {
        return this.filename;
    }

    public final void setFilename( String filename) {
        this.filename = filename;
    }

    public final String getUrl_put() {
        return this.url_put;
    }

    public final void setUrl_put( String url_put) {
        this.url_put = url_put;
    }
}
