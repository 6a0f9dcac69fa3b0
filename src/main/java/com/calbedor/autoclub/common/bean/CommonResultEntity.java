package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * Envelope of an API response without its result: the Gson keys returncode and message.
 * Subclasses declare their own result field.
 */
public class CommonResultEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Return code from the API
     */
    private int returncode = -1;

    /**
     * Error or status message from the API
     */
    private String message = "";

    /**
     * Simple string representation of the result
     */
    private String simpleResult = "";

    /**
     * Returns -1 until setReturnCode is called, so an entity that was never filled in can be told
     * apart from any other code the API sets.
     */
    public int getReturnCode() {
        return returncode;
    }

    public void setReturnCode(int returncode) {
        this.returncode = returncode;
    }

    /**
     * Message and simple result start as empty strings rather than null, but the setters store
     * null if given it.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the simple string representation of the result
     * @return The simple result string
     */
    public String getSimpleResult() {
        return simpleResult;
    }

    /**
     * Sets the simple string representation of the result
     * @param simpleResult The simple result string
     */
    public void setSimpleResult(String simpleResult) {
        this.simpleResult = simpleResult;
    }
}
