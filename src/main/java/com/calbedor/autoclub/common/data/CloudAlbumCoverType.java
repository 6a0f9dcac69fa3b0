/*
 * Subclasses TypeToken so the full generic type CommonEntity of CloudAlbumInfo survives erasure
 * and can be handed to Gson at run time.
 */
package com.calbedor.autoclub.common.data;

import com.calbedor.autoclub.common.bean.CloudAlbumInfo;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.google.gson.reflect.TypeToken;

class CloudAlbumCoverType extends TypeToken<CommonEntity<CloudAlbumInfo>> {
    private final CloudAlbumCoverRequest owner;

    CloudAlbumCoverType(CloudAlbumCoverRequest cloudAlbumCoverRequest) {
        owner = cloudAlbumCoverRequest;
    }
}
