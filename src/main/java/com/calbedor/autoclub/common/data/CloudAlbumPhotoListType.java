/*
 * Subclasses TypeToken so the generic type CommonEntity of PhotosGroupResult is still available at
 * run time for Gson in parsePhotoList.
 */
package com.calbedor.autoclub.common.data;

import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.PhotosGroupResult;
import com.google.gson.reflect.TypeToken;

class CloudAlbumPhotoListType extends TypeToken<CommonEntity<PhotosGroupResult>> {
    private final CloudAlbumPhotoListRequest owner;

    CloudAlbumPhotoListType(CloudAlbumPhotoListRequest cloudAlbumPhotoListRequest) {
        owner = cloudAlbumPhotoListRequest;
    }
}
