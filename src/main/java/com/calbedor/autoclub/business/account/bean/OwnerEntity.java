/*
 * Holds one user's profile as a Gson-mapped, Serializable bean, with names, contact data, ids,
 * login key, clubs and medals. Most accessors read and write a field directly, but three pairs of
 * fields back each other up in their getters: memberid with userid, pcpopclub with key, and
 * userName with nickname. Setters always write only their own field, so a getter can return a
 * value other than the one last set through its paired setter.
 */
package com.calbedor.autoclub.business.account.bean;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OwnerEntity implements Serializable {
    /**
     * Starts as an empty string, so getMinpic returns "" rather than null when no picture was set.
     */
    private String minpic = "";

    /**
     * 手机是否验证
     */
    private String isphoneauth;

    /**
     * 注册时间
     */
    private String regtime;

    /**
     * 地区
     */
    private String areaname;

    /**
     * 余额
     */
    private String money;

    private String authority;

    /**
     * 0 means unset here: getMemberId and getUserId each fall back to the other id when their own
     * field is 0.
     */
    private int memberid;

    private int userid;

    private int userstate;

    private int sex;
    
    private String iscarowner;

    private String adddate;

    private String email;

    private int registersiteid;

    private String userpwd;

    private int usertypeid;

    private String lasteditdate;

    private String mobilephone;

    private int iploginerrorcount;
    /**
     * Read only when pcpopclub is null or empty; otherwise getKey and getPcpopclub both return
     * pcpopclub.
     */
    private String key;

    private String loginName;
    private String userName;

    private String pcpopclub;
    private String nickname;
    private int levle;
    private String clubUserShow;

    /**
     * The JSON keys "clubList" and "medal" fill these lists; both stay null when the key is
     * absent.
     */
    @SerializedName("clubList")
    private List<ClubEntity> clubList;

    @SerializedName("medal")
    private List<OwnerMedalEntity> medalList;
    
    /**验证码*/
    private String valideCode;
    
    public List<ClubEntity> getClubList() {
        return clubList;
    }

    public void setClubList(List<ClubEntity> clubList) {
        this.clubList = clubList;
    }

    public List<OwnerMedalEntity> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<OwnerMedalEntity> medalList) {
        this.medalList = medalList;
    }

    public String getMinpic() {
        return minpic;
    }

    public void setMinpic(String minpic) {
        this.minpic = minpic;
    }

    public String getIscarowner() {
        return iscarowner;
    }

    public void setIscarowner(String iscarowner) {
        this.iscarowner = iscarowner;
    }

    public String getIsphoneauth() {
        return isphoneauth;
    }

    public void setIsphoneauth(String isphoneauth) {
        this.isphoneauth = isphoneauth;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    /**
     * With memberid 0 and userid 57 this returns 57, and so does getUserId; with memberid 12 and
     * userid 57 the two getters return 12 and 57.
     */
    public int getMemberId() {
        if (memberid == 0) {
            return userid;
        } else {
            return memberid;
        }
    }

    /**
     * Setting 0 does not clear the id as seen by getMemberId, which then returns userid.
     */
    public void setMemberId(int memberId) {
        this.memberid = memberId;
    }

    public int getUserId() {
        if (userid == 0) {
            return memberid;
        } else {
            return userid;
        }
    }

    public void setUserId(int userId) {
        this.userid = userId;
    }

    public int getUserState() {
        return userstate;
    }

    public void setUserState(int userState) {
        this.userstate = userState;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddDate() {
        return adddate;
    }

    public void setAddDate(String addDate) {
        this.adddate = addDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRegisterSiteId() {
        return registersiteid;
    }

    public void setRegisterSiteId(int registerSiteId) {
        this.registersiteid = registerSiteId;
    }

    public String getUserPwd() {
        return userpwd;
    }

    public void setUserPwd(String userPwd) {
        this.userpwd = userPwd;
    }

    public int getUserTypeId() {
        return usertypeid;
    }

    public void setUserTypeId(int userTypeId) {
        this.usertypeid = userTypeId;
    }

    public String getLastEditDate() {
        return lasteditdate;
    }

    public void setLastEditDate(String lastEditDate) {
        this.lasteditdate = lastEditDate;
    }

    public String getMobilePhone() {
        return mobilephone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilephone = mobilePhone;
    }

    public int getIpLoginErrorCount() {
        return iploginerrorcount;
    }

    public void setIpLoginErrorCount(int ipLoginErrorCount) {
        this.iploginerrorcount = ipLoginErrorCount;
    }

    /**
     * Same result as getPcpopclub: with pcpopclub "" and key "k" both return "k"; with pcpopclub
     * "p" both return "p" whatever key holds.
     */
    public String getKey() {
        if (TextUtils.isEmpty(pcpopclub)) {
            return key;
        }
        return pcpopclub;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Falls back to nickname when userName is null or empty, so a profile with only a nickname
     * still shows a name.
     */
    public String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            return nickname;
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPcpopclub() {
        if (TextUtils.isEmpty(pcpopclub)) {
            return key;
        }
        return pcpopclub;
    }

    public void setPcpopclub(String pcpopclub) {
        this.pcpopclub = pcpopclub;
    }

    /**
     * Returns exactly what getUserName returns, so a nickname set here is only visible while
     * userName is empty.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(userName)) {
            return nickname;
        }
        return userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevle() {
        return levle;
    }

    public void setLevle(int levle) {
        this.levle = levle;
    }

    public String getClubUserShow() {
        return clubUserShow;
    }

    public void setClubUserShow(String clubUserShow) {
        this.clubUserShow = clubUserShow;
    }

    public String getValideCode() {
        return valideCode;
    }

    public void setValideCode(String valideCode) {
        this.valideCode = valideCode;
    }

    
}
