/*
 * Plain holder of a return code and a list of favorite-club entries, set and read through paired
 * accessors.
 */
package com.calbedor.autoclub.business.navigation.bean;

import com.calbedor.autoclub.business.user.bean.FavoritesClubEntity;

import java.util.List;

/**
 * The member's favorite clubs.
 */
public class ClubFavoriteResultEntity {
	private int returncode;
	/**
	 * Null until setmFavoritesClubEntities is called; the accessors keep the m prefix in their
	 * names.
	 */
	private List<FavoritesClubEntity> mFavoritesClubEntities;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public List<FavoritesClubEntity> getmFavoritesClubEntities() {
		return mFavoritesClubEntities;
	}

	public void setmFavoritesClubEntities(List<FavoritesClubEntity> mFavoritesClubEntities) {
		this.mFavoritesClubEntities = mFavoritesClubEntities;
	}
}
