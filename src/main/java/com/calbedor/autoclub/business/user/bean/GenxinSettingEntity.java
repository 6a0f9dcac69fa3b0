/*
 * Stores one user's message push settings for a device. It holds user and app ids, device type and
 * token, two receive flags, a start and end time, and creation and update timestamps as strings.
 * Fields start with defaults, and each setter overwrites one field with no range or order check,
 * so StartTime may end up larger than EndTime.
 */
package com.calbedor.autoclub.business.user.bean;

public class GenxinSettingEntity {

    private int Userid;
    private String AppId;
    private String DeviceType;
    private String DeviceToken;
    /**
     * Both flags default to 0 until set; the class gives no meaning to other values.
     */
    private int AllowSystem = 0;// 是否接收系统消息
    private int AllowPerson = 0;// 是否接收个人消息
    /**
     * The defaults of 600 and 2400 stay in place on any object whose setters are never called.
     */
    private int StartTime = 600;
    private int EndTime = 2400;
    private String CreateTime;// 创建时间
    private String UpdateTime;// 最后更新时间

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public int getAllowSystem() {
        return AllowSystem;
    }

    public void setAllowSystem(int allowSystem) {
        AllowSystem = allowSystem;
    }

    public int getAllowPerson() {
        return AllowPerson;
    }

    public void setAllowPerson(int allowPerson) {
        AllowPerson = allowPerson;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

}
