/*
 * Adds the registered user's profile, read from the JSON key "result", to the common result.
 */
package com.calbedor.autoclub.business.account.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRegisterResultEntity extends CommonResultEntity implements Serializable{
   /**
    * Starts as an empty OwnerEntity, so getOwnerEntity returns non-null unless setOwnerEntity is
    * given null.
    */
   @SerializedName("result")
    private OwnerEntity result = new OwnerEntity();




    public OwnerEntity getOwnerEntity() {
        return result;
    }

    public void setOwnerEntity(OwnerEntity ownerEntity) {
        this.result = ownerEntity;
    }
}
