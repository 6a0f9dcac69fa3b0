/*
 * Serializable holder for four strings, foot, desc, actiontype and url, each set and read through
 * a plain accessor pair with no checks.
 */
package com.calbedor.autoclub.business.user.bean;

import java.io.Serializable;

public class ExtInfoEntity implements Serializable {

    /**
     * Fixed serialization id. Changing it breaks reading of earlier serialized copies.
     */
    private static final long serialVersionUID = -7430489975727437333L;
    private String foot;
    private String desc;
    private String actiontype;
    private String url;

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getFoot() {
        return this.foot;
    }

    // 描述
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * The accessors use the spelling ActionType while the field is actiontype.
     */
    public void setActionType(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getActionType() {
        return this.actiontype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

}
