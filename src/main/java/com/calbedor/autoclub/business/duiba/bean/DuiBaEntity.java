package com.calbedor.autoclub.business.duiba.bean;

/**
 * The points mall sign-in answer: returncode, message, and the mall url on success.
 */
public class DuiBaEntity {
    private int returncode;
    private String message;
    private String url;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
