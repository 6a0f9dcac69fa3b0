/*
 * Captures CommonEntity<PhotosGroupResult> as a runtime Type for Gson; the owner reference is kept
 * but never read in this class.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.PhotosGroupResult;
import com.google.gson.reflect.TypeToken;

class CloudPhotoListTypeToken extends TypeToken<CommonEntity<PhotosGroupResult>> {
    final CloudPhotoListRequest owner;

    CloudPhotoListTypeToken(CloudPhotoListRequest owner) {
        super();
        this.owner = owner;
    }
}
