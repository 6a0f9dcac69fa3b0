package com.calbedor.autoclub.common.bean;

/**
 * A row of the favorites table: a favorite (ishistory 0) or a recently visited club (ishistory
 * 1); content holds the club as JSON.
 */
public class FavoritesDBEntity {
    private int typeId;
    private int isHistory;
    private int isSync;
    private int action;
    private String timestamp;
    private int contentId;
    private String content;

    /**
     * Type ids stored in the typeid column. Club history is read back with types 0 to 3, the
     * koubei series history with type 4.
     */
    public enum DbSaveTypeEnum {
        eSeriesClub(1), eAreaClub(2), eTopicClub(3), eKoubeiSeriesClub(4);

        private final int value;

        DbSaveTypeEnum(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
