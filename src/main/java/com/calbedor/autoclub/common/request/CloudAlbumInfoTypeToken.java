/*
 * Captures CommonEntity<CloudAlbumInfo> as a runtime Type for Gson through an anonymous-free
 * subclass; the owner field is stored but not read here.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.bean.CloudAlbumInfo;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.google.gson.reflect.TypeToken;

class CloudAlbumInfoTypeToken extends TypeToken<CommonEntity<CloudAlbumInfo>> {
    final CloudAlbumInfoRequest owner;

    CloudAlbumInfoTypeToken(CloudAlbumInfoRequest owner) {
        super();
        this.owner = owner;
    }
}
