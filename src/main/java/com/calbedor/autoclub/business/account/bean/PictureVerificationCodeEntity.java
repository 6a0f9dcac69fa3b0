/*
 * Holds one picture verification code string; the getter and setter are named differently from the
 * field validecode.
 */
package com.calbedor.autoclub.business.account.bean;

import java.io.Serializable;

/**
 * @description @描述 @ 图形验证码
 */
public class PictureVerificationCodeEntity implements Serializable{
    private String validecode;

    public String getVerificationCode() {
        return validecode;
    }

    public void setVerificationCode(String validecode) {
        this.validecode = validecode;
    }
}
