/*
 * Captures CommonEntity<SerieTopicEntitiesResult> as a runtime Type for JsonUtils; the owner field
 * is set but unused here.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.SerieTopicEntitiesResult;
import com.google.gson.reflect.TypeToken;

class ClubTopicListTypeToken extends TypeToken<CommonEntity<SerieTopicEntitiesResult>>{
	final ClubTopicListRequest owner;

	ClubTopicListTypeToken(ClubTopicListRequest owner) {
		super();
		this.owner = owner;
	}
}
