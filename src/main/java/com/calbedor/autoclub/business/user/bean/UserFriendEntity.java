/*
 * Holds one page of a friend list returned by a server call: a return code and message, the row
 * count, page count and page index, and the friends on this page. UserFriend holds one friend's
 * profile: id, sex, nickname, province and city names, level, and three avatar URLs kept in
 * separate fields. Both classes are Serializable. Serializing the outer entity therefore also
 * needs the List implementation held in mUserFriends to be serializable, as ArrayList is.
 */
package com.calbedor.autoclub.business.user.bean;

import java.io.Serializable;
import java.util.List;

public class UserFriendEntity implements Serializable {
    private int returncode;
    private String message;
    private int rowcount;
    private int pagecount;
    private int pageindex;
    /**
     * Stays null until setUserFriends is called. getUserFriends returns this same list object, so
     * changes made through it affect this entity.
     */
    private List<UserFriend> mUserFriends;

    /**
     * Fixed serialization id. Changing it breaks reading of earlier serialized copies.
     */
    private static final long serialVersionUID = 5746980827205028694L;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UserFriend> getUserFriends() {
        return mUserFriends;
    }

    public void setUserFriends(List<UserFriend> userFriends) {
        this.mUserFriends = userFriends;
    }

    public static class UserFriend implements Serializable {

        /**
         * An id separate from the outer class, so each class's serialized form is checked on its
         * own.
         */
        private static final long serialVersionUID = -2028795315442994467L;

        public UserFriend() {
        }

        private int UserId;
        private int Sex;
        /**
         * The three avatar URL fields are independent. Setting one does not fill the others, and
         * any of them may be null.
         */
        private String HeadImageUrl120;
        private String NickName;
        private String HeadImageUrl50;
        private String HeadImageUrl30;
        private String ProvinceName;
        private String CityName;
        private int Level;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public String getHeadImageUrl120() {
            return HeadImageUrl120;
        }

        public void setHeadImageUrl120(String headImageUrl120) {
            HeadImageUrl120 = headImageUrl120;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getHeadImageUrl50() {
            return HeadImageUrl50;
        }

        public void setHeadImageUrl50(String headImageUrl50) {
            HeadImageUrl50 = headImageUrl50;
        }

        public String getHeadImageUrl30() {
            return HeadImageUrl30;
        }

        public void setHeadImageUrl30(String headImageUrl30) {
            HeadImageUrl30 = headImageUrl30;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String provinceName) {
            ProvinceName = provinceName;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        @Override
        public String toString() {
            // Lists all nine fields; null strings appear as the text "null".
            return "UserFriend [UserId=" + UserId + ", Sex=" + Sex
                    + ", HeadImageUrl120=" + HeadImageUrl120 + ", NickName="
                    + NickName + ", HeadImageUrl50=" + HeadImageUrl50
                    + ", HeadImageUrl30=" + HeadImageUrl30 + ", ProvinceName="
                    + ProvinceName + ", CityName=" + CityName + ", Level="
                    + Level + "]";
        }

    }
}
