/*
 * Plain data holder for a club entry, extending BaseEntity, with getters and setters over its
 * fields plus two static helpers that map between the one-letter bbs code and the numeric type id.
 * The two mappings are inverse for the three known codes a, c and o, but they treat other input
 * differently: unknown codes map to 2, while unknown ids map to an empty string.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.bean.BaseEntity;

public class ClubEntity extends BaseEntity {

    /**
     * The String fields start as "" so their getters return empty text, not null, before a setter
     * runs; firstletter has no initial value and stays null until set.
     */
    private String bbsname = "";
    private int bbsid;
    private String bbs = "";
    private String firstletter;
    private String timeStamp = "";
    private boolean isFavorite;
    private int topicCount;
    private String imgUrl = "";
    private int typeid;

    public ClubEntity() {

    }

    /**
     * Sets only the name; every other field keeps its default.
     */
    public ClubEntity(String name) {
        this.bbsname = name;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int count) {
        topicCount = count;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getBbsId() {
        return bbsid;
    }

    public void setBbsId(int bbsid) {
        this.bbsid = bbsid;
    }

    public String getBbsName() {
        return bbsname;
    }

    public void setBbsName(String bbsname) {
        this.bbsname = bbsname;
    }

    public String getBbsType() {
        return this.bbs;
    }

    public void setBbsType(String bbs) {
        this.bbs = bbs;
    }

    public String getFirstLetter() {
        return firstletter;
    }

    public void setFirstLetter(String firstletter) {
        this.firstletter = firstletter;
    }

    public boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getTypeId() {
        return typeid;
    }

    public void setTypeId(int typeId) {
        this.typeid = typeId;
    }

    /**
     * Maps a to 4, c to 2 and o to 3; any other code, including "", falls through to the initial
     * 2, so "x" and "c" give the same result. A null argument throws NullPointerException, as any
     * switch on a String does.
     */
    public static int bbsToTypeId(String bbs) {
        int typeid = 2;
        switch (bbs) {
            case "a":
                typeid = 4;
                break;
            case "c":
                typeid = 2;
                break;
            case "o":
                typeid = 3;
                break;
        }
        return typeid;
    }

    /**
     * Reverse of bbsToTypeId for ids 2, 3 and 4; any other id returns "", so
     * bbsToTypeId(typeIdToBbs(7)) comes back as 2 through that method's default.
     */
    public static String typeIdToBbs(int typeid) {
        String bbs = "";
        switch (typeid) {
            case 2:
                bbs = "c";
                break;
            case 3:
                bbs = "o";
                break;
            case 4:
                bbs = "a";
                break;
        }
        return bbs;
    }

}
