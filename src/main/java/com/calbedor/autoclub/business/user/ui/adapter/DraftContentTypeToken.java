/*
 * Gson type token for List<PublishEntity>, letting DraftListAdapter deserialize draft content JSON
 * into that generic list type.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DraftContentTypeToken extends TypeToken<List<PublishEntity>> {
	final DraftListAdapter host;

	DraftContentTypeToken(DraftListAdapter host) {
		super();
		this.host = host;
	}
}
