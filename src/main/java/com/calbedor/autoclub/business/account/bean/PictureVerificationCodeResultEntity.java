/*
 * Wraps the common result with the picture verification code object read from the JSON key
 * "result".
 */
package com.calbedor.autoclub.business.account.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.google.gson.annotations.SerializedName;

/**
 * @description @描述 @ 图片验证码结果实体类
 */
public class PictureVerificationCodeResultEntity extends CommonResultEntity {

    @SerializedName("result")
    private PictureVerificationCodeEntity result;

    public PictureVerificationCodeEntity getVerificationCodeEntity() {
        return result;
    }

    /**
     * Takes the whole code entity, not the code string; result stays null until set here or filled
     * from JSON.
     */
    public void setVerificationCode(PictureVerificationCodeEntity verificationCode) {
        this.result = verificationCode;
    }

}
