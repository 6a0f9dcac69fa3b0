package com.calbedor.autoclub.business.navigation.request;

import com.calbedor.autoclub.business.navigation.bean.ClubBannerEntitiy;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of the banner list in the answer's "result".
 */
class ClubBannerListType extends TypeToken<List<ClubBannerEntitiy>> {
	final ClubBannerRequest request;

	ClubBannerListType(ClubBannerRequest request) {
		this.request = request;
	}
}
