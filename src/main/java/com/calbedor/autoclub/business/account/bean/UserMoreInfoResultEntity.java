/*
 * A plain data holder that adds one member's profile fields to the fields of CommonResultEntity.
 * Each field is read and written only through its own getter and setter, with no checks, ranges or
 * derived values. The two constructors differ only in whether the medal list and the unread map
 * start empty or stay null.
 */
package com.calbedor.autoclub.business.account.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserMoreInfoResultEntity extends CommonResultEntity {

    private String memberId;
    private String memberName;
    private String sex;
    private String minPic;
    private String regTime;
    private String maxPic;
    private String areaName;
    private String myCarName;
    /**
     * These int fields take whatever value is set; nothing here limits them to 0 and 1 or to any
     * other range.
     */
    private int isCarOwner;
    private int isApproveBrand;
    private int isAllowPost;
    private int isAuth;
    private int integral;
    private int authority;
    private int stampCount;
    /**
     * Stored on its own and never compared with the size of medalsList, so the two can disagree.
     */
    private int medalSnum; //徽章数量
    private List<String> medalsList;

    /**
     * The map's keys and values are set and read as given; nothing here checks or combines them.
     */
    private HashMap<Integer, Integer> unReadNum;

    /**
     * Set only through its setter; nothing here ties it to the size of medalsList or unReadNum.
     */
    private int totalCount;
    
    private int grade;

    /**
     * Both collections start empty, so a caller can add to them at once without a null check.
     */
    public UserMoreInfoResultEntity() {
        medalsList = new ArrayList<String>();
        unReadNum = new HashMap<Integer, Integer>();
    }

    /**
     * With false, medalsList and unReadNum stay null until their setters are called, and their
     * getters return null until then. With true, this matches the no-argument constructor.
     */
    public UserMoreInfoResultEntity(boolean hasList) {
        if (hasList) {
            medalsList = new ArrayList<String>();

            unReadNum = new HashMap<Integer, Integer>();
        }
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMinPic() {
        return minPic;
    }

    public void setMinPic(String minPic) {
        this.minPic = minPic;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getMaxPic() {
        return maxPic;
    }

    public void setMaxPic(String maxPic) {
        this.maxPic = maxPic;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getMyCarName() {
        return myCarName;
    }

    public void setMyCarName(String myCarName) {
        this.myCarName = myCarName;
    }

    public int getIsCarOwner() {
        return isCarOwner;
    }

    public void setIsCarOwner(int isCarOwner) {
        this.isCarOwner = isCarOwner;
    }

    public int getIsApproveBrand() {
        return isApproveBrand;
    }

    public void setIsApproveBrand(int isApproveBrand) {
        this.isApproveBrand = isApproveBrand;
    }

    public int getIsAllowPost() {
        return isAllowPost;
    }

    public void setIsAllowPost(int isAllowPost) {
        this.isAllowPost = isAllowPost;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getStampCount() {
        return stampCount;
    }

    public void setStampCount(int stampCount) {
        this.stampCount = stampCount;
    }

    public int getMedalSnum() {
        return medalSnum;
    }

    public void setMedalSnum(int medalSnum) {
        this.medalSnum = medalSnum;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this entity's contents.
     */
    public List<String> getMedalsList() {
        return medalsList;
    }

    /**
     * Stores the given reference as it is, null included, and replaces any list built by a
     * constructor.
     */
    public void setMedalsList(List<String> medalsList) {
        this.medalsList = medalsList;
    }

    public HashMap<Integer, Integer> getUnReadNum() {
        return unReadNum;
    }

    /**
     * The map is typed as HashMap and not Map, so callers must pass a HashMap or a subclass of it.
     */
    public void setUnReadNum(HashMap<Integer, Integer> unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }
}
