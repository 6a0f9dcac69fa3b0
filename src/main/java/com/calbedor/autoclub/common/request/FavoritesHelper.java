/*
 * Stores club entities as JSON in the favorites database and reads them back. saveFavorite first
 * asks the database to remove any row for the same bbs id and save type, then writes a freshly
 * built record, so saving a club again replaces its earlier row. loadFavorites decodes the stored
 * JSON back into ClubEntity objects, optionally capped in number.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.data.database.FavoritesDb;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FavoritesHelper {
	private static FavoritesHelper instance = new FavoritesHelper();
	
	/**
	 * The instance is created eagerly, so the null branch only runs if the static field has been
	 * cleared.
	 */
	public static synchronized FavoritesHelper getInstance() {
		if (instance == null) {
			instance = new FavoritesHelper();
		}
		return instance;
	}
	
	/**
	 * Removal must come before saving; in the other order, the new row would be deleted along with
	 * the old one.
	 */
	public void saveFavorite(ClubEntity clubEntity, FavoritesDBEntity.DbSaveTypeEnum dbSaveTypeEnum) {
		FavoritesDb.getInstance().removeFavorite(1, clubEntity.getBbsId(), dbSaveTypeEnum.value());
		FavoritesDBEntity favoritesDBEntity = buildFavoritesEntity(clubEntity, dbSaveTypeEnum);
		FavoritesDb.getInstance().saveFavorite(favoritesDBEntity);
	}

	/**
	 * The record holds the whole entity as Gson JSON, uses its bbs id as the content id and stores
	 * the save time in milliseconds as a string. Action, isHistory and isSync are set to fixed
	 * values.
	 */
	private FavoritesDBEntity buildFavoritesEntity(ClubEntity clubEntity,
			FavoritesDBEntity.DbSaveTypeEnum dbSaveTypeEnum) {
		Gson gson = new Gson();
		String json = gson.toJson(clubEntity);
		FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
		favoritesDBEntity.setAction(0);
		favoritesDBEntity.setIsHistory(1);
		favoritesDBEntity.setIsSync(0);
		favoritesDBEntity.setContentId(clubEntity.getBbsId());
		favoritesDBEntity.setContent(json);
		favoritesDBEntity.setTypeId(dbSaveTypeEnum.value());
		favoritesDBEntity.setTimestamp(String.valueOf(System.currentTimeMillis()));
		return favoritesDBEntity;
	}

	/**
	 * @param maxCount   :  读取的最大次数。   为0的时候则默认读取所有。
	 */
	public List<ClubEntity> loadFavorites(String isHistory,int maxCount) {
		// Rows are decoded in the order the database returns them. Once maxCount entries are
		// collected, the remaining rows are skipped but still iterated. With maxCount 3 and 5
		// rows, 3 are returned; with 0, all 5 are.
		List<ClubEntity> clubEntities = new ArrayList<ClubEntity>();
		List<FavoritesDBEntity> favoritesDBEntities = FavoritesDb.getInstance().getFavorites(isHistory);
		for (FavoritesDBEntity favoritesDBEntity : favoritesDBEntities) {
			if(maxCount!=0 && clubEntities.size()>=maxCount){
				continue;
			}
			Gson gson = new Gson(); 
			ClubEntity clubEntity = gson.fromJson(favoritesDBEntity.getContent(), ClubEntity.class);
			clubEntities.add(clubEntity);
		}
		return clubEntities;
	}

}
