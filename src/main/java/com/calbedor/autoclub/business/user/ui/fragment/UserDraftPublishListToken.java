/*
 * Gson TypeToken subclass whose fixed type argument lets Gson recover the generic type
 * List<PublishEntity> at runtime.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDraftPublishListToken extends TypeToken<List<PublishEntity>> {
    final UserDraftFragment fragment;

    UserDraftPublishListToken(UserDraftFragment fragment) {
        this.fragment = fragment;
    }
}
