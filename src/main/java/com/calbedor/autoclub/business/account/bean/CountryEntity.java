package com.calbedor.autoclub.business.account.bean;

import java.io.Serializable;

/**
 * One entry of the country list: dialling code, name and phone number length.
 */
public class CountryEntity implements Serializable {
    private int code;
    private String name;
    private int phoneLength;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneLength(int phoneLength) {
        this.phoneLength = phoneLength;
    }
}
