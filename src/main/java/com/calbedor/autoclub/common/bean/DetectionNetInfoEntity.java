/*
 * Bean of string fields describing one network probe: server IP, operator, app version, network
 * type, terminal type, user id, requested URL, request time, data size, download time, error code
 * and area. Every field is a String, numeric ones included, and no setter validates or converts
 * its value. Fields start null and stay null until set.
 */
package com.calbedor.autoclub.common.bean;

/**
 * One network probe result, sent as JSON (jsonParams) with the field names as keys.
 */
public class DetectionNetInfoEntity {
    private String serverip;
    private String operator;
    private String appversion;
    private String nettype;
    private String terminaltype;
    private String userid;
    private String requrl;
    private String reqtime;
    private String datasize;
    private String downloadtime;
    private String errorcode;
    private String area;

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setTerminaltype(String terminaltype) {
        this.terminaltype = terminaltype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * requrl, datasize and area are the only fields with getters, so they are the only ones code
     * can read back from a filled probe.
     */
    public String getRequrl() {
        return requrl;
    }

    public void setRequrl(String requrl) {
        this.requrl = requrl;
    }

    public void setReqtime(String reqtime) {
        this.reqtime = reqtime;
    }

    public String getDatasize() {
        return datasize;
    }

    public void setDatasize(String datasize) {
        this.datasize = datasize;
    }

    public void setDownloadtime(String downloadtime) {
        this.downloadtime = downloadtime;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
