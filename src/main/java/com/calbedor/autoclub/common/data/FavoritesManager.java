/*
 * Stores club entities as JSON rows in the favorites database and reads them back. Before each
 * insert, saveFavorite calls deleteOldData with the entity's bbs id and save type, then inserts a
 * fresh row built by toFavoritesEntity. loadFavorites queries rows by type and turns each row's
 * content column back into a ClubEntity.
 */
package com.calbedor.autoclub.common.data;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.database.FavoritesDb;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FavoritesManager {

    private static FavoritesManager instance = new FavoritesManager();

    public static synchronized FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    public void saveFavorite(ClubEntity entity,
                             FavoritesDBEntity.DbSaveTypeEnum dbSaveTypeEnum) {
        FavoritesDb db = FavoritesDb.getInstance();
        db.deleteOldData(1, entity.getBbsId(), dbSaveTypeEnum.value());
        db.insert(toFavoritesEntity(entity, dbSaveTypeEnum));
    }

    private FavoritesDBEntity toFavoritesEntity(ClubEntity entity,
                                                FavoritesDBEntity.DbSaveTypeEnum dbSaveTypeEnum) {
        // The whole entity is stored as JSON in content. loadFavorites rebuilds it from that
        // column alone, with Gson and ClubEntity.class.
        String content = new Gson().toJson(entity);
        FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
        favoritesDBEntity.setAction(0);
        favoritesDBEntity.setIsHistory(1);
        favoritesDBEntity.setIsSync(0);
        favoritesDBEntity.setContentId(entity.getBbsId());
        favoritesDBEntity.setContent(content);
        favoritesDBEntity.setTypeId(dbSaveTypeEnum.value());
        // The timestamp is epoch milliseconds kept as a string, taken at conversion time.
        favoritesDBEntity.setTimestamp(String.valueOf(System
                .currentTimeMillis()));
        return favoritesDBEntity;
    }

    /**
     * @param types passed on to the favorites history query
     * @param limit maximum number of entries; 0 means no limit
     * @return List<ClubEntity>
     */
    public List<ClubEntity> loadFavorites(String types, int limit) {
        List<FavoritesDBEntity> favoritesDBEntitys = FavoritesDb.getInstance()
                .queryHistoryByTypes(types);
        List<ClubEntity> clubArticle = new ArrayList<ClubEntity>();
        for (FavoritesDBEntity entity : favoritesDBEntitys) {
            // The check runs before each add, so at most limit entries come back: with limit 3 and
            // five rows, rows four and five are skipped. A negative limit makes this true at once
            // and yields an empty list.
            if (limit != 0 && clubArticle.size() >= limit) {
                break;
            }
            ClubEntity tempClub = new Gson().fromJson(entity.getContent(),
                    ClubEntity.class);
            clubArticle.add(tempClub);
        }
        return clubArticle;
    }

}
