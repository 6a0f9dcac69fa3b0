/*
 * Gson type token that captures List<SerieClubEntity>, used by SerieClubsRequest to deserialize
 * the club list; it holds the request that made it.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SerieClubTypeToken extends TypeToken<List<SerieClubEntity>> {

    final SerieClubsRequest request;

    SerieClubTypeToken(SerieClubsRequest request) {
        this.request = request;
    }
}
