/*
 * Captures the generic type List<PublishEntity> as a Gson TypeToken, so draft JSON is parsed into
 * typed blocks.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PublishListTypeToken extends TypeToken<List<PublishEntity>> {
	final DraftsAdapter adapter;

	PublishListTypeToken(DraftsAdapter dapt) {
		adapter = dapt;
	}
}
