/*
 * Serializable result of a points query: a return code and message, current and total integration
 * values, and current and total homeoil values, each with a plain accessor pair.
 */
package com.calbedor.autoclub.business.user.bean;

import java.io.Serializable;

public class UserIntegrationEntity implements Serializable {
    private int returncode;
    private String message;
    private int totalintegration;
    private int integration;
    private int homeoil;
    private int totalHomeoil;

    /**
     * Fixed serialization id. Changing it breaks reading of earlier serialized copies.
     */
    private static final long serialVersionUID = 5559323171170548972L;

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

    public int getTotalintegration() {
        return totalintegration;
    }

    public void setTotalintegration(int totalintegration) {
        this.totalintegration = totalintegration;
    }

    public int getIntegration() {
        return integration;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public int getHomeoil() {
        return homeoil;
    }

    public void setHomeoil(int homeoil) {
        this.homeoil = homeoil;
    }

    /**
     * The accessors are spelled Totail while the field is totalHomeoil, and callers must use these
     * names as they stand.
     */
    public int getTotailHomeoil() {
        return totalHomeoil;
    }

    public void setTotailHomeoil(int totalHomeoil) {
        this.totalHomeoil = totalHomeoil;
    }

}
