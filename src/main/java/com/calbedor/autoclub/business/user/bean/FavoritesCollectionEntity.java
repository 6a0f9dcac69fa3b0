/*
 * Gson-mapped shape of a favorites response: returncode and message sit at top level, and result
 * wraps a list object. That list object's topiclist and bbslist keys each parse into a paged
 * CommonPageEntity, of FavoritesTopicEntity or FavoritesClubEntity items. Callers go through
 * getResult().getList() and then take the topic page or the club page.
 */
package com.calbedor.autoclub.business.user.bean;

import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 用户收藏
 * 
 * 
 */
public class FavoritesCollectionEntity {
	@SerializedName("result")
	private FavoritesListResult result;
	/**
	 * Gson binds by field name, so this reads the JSON key returncode; the casing of the getter
	 * and setter plays no part in parsing.
	 */
	private int returncode;
	private String message;
	public int getReturnCode() {
		return returncode;
	}

	public void setReturnCode(int returncode) {
		this.returncode = returncode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public FavoritesListResult getResult() {
		return result;
	}

	public void setResult(FavoritesListResult result) {
		this.result = result;
	}

	public class FavoritesListResult {
		/**
		 * A plain field with no annotation, so it maps the JSON key list.
		 */
		private FavoritesResult list;

		public FavoritesResult getList() {
			return list;
		}

		public void setList(FavoritesResult list) {
			this.list = list;
		}

	}

	public class FavoritesResult {
		@SerializedName("topiclist")
		private CommonPageEntity<FavoritesTopicEntity> topicEntity;

		@SerializedName("bbslist")
		private CommonPageEntity<FavoritesClubEntity> clubEntity;

		public CommonPageEntity<FavoritesClubEntity> getClubEntity() {
			return clubEntity;
		}

		public void setClubEntity(CommonPageEntity<FavoritesClubEntity> clubEntity) {
			this.clubEntity = clubEntity;
		}

		public CommonPageEntity<FavoritesTopicEntity> getTopicEntity() {
			return topicEntity;
		}

		public void setTopicEntity(CommonPageEntity<FavoritesTopicEntity> topicEntity) {
			this.topicEntity = topicEntity;
		}
	}

}
