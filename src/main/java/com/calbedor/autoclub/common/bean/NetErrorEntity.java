/*
 * Holds one recorded error as separate string fields that are filled one setter at a time. Every
 * string field has both a getter and a setter, but id has only a setter, so a row's key can be
 * written into this object and never read back from it.
 */
package com.calbedor.autoclub.common.bean;

/**
 * A row of the neterror table: a failed request or a crash report (errorMsg only).
 */
public class NetErrorEntity {
    /**
     * Has no getter. Any string field whose setter is never called stays null, so readers must
     * allow null in each of them.
     */
    private int id;
    private String url;
    /**
     * Held as text rather than an int, so any code string can be stored without parsing.
     */
    private String code;
    private String parameter;
    private String request;
    private String device;
    private String netmode;
    private String errorMsg;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getNetmode() {
        return netmode;
    }

    public void setNetmode(String netmode) {
        this.netmode = netmode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
