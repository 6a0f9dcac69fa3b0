/*
 * Gson type token for AreaEntity, which GetAreaRequest creates during parsing to get the target
 * Type.
 */
package com.calbedor.autoclub.business.user.request;

import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.google.gson.reflect.TypeToken;

class AreaEntityTypeToken extends TypeToken<AreaEntity> {
final GetAreaRequest request;

AreaEntityTypeToken(GetAreaRequest request) {
    super();
    this.request = request;
}
}
