package com.calbedor.autoclub.common.bean;

/**
 * Notification settings entity
 * Contains configuration for message types and time range
 */
public class GenxinSettingEntity {
    // User ID
    private int Userid;
    // Application ID
    private String AppId;
    // Device type
    private String DeviceType;
    // Device token
    private String DeviceToken;
    // Whether to allow system messages
    private int AllowSystem = 0;
    // Whether to allow personal messages
    private int AllowPerson = 0;
    // Start time
    private int StartTime = 600;
    // End time
    private int EndTime = 2400;
    // Creation time
    private String CreateTime;
    // Update time
    private String UpdateTime;

    /**
     * Get user ID
     * @return User ID
     */
    public int getUserid() {
        return Userid;
    }

    /**
     * Set user ID
     * @param userId User ID
     */
    public void setUserid(int userId) {
        Userid = userId;
    }

    /**
     * AppId, DeviceType, DeviceToken and both time strings have no default and stay null until
     * set.
     */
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

    /**
     * Get whether system messages are allowed
     * @return System message flag
     */
    public int getAllowSystem() {
        // Both message flags are ints that default to 0. The setters store any value, not only 0
        // or 1.
        return AllowSystem;
    }

    public void setAllowSystem(int allowSystem) {
        AllowSystem = allowSystem;
    }

    /**
     * Get whether personal messages are allowed
     * @return Personal message flag
     */
    public int getAllowPerson() {
        return AllowPerson;
    }

    public void setAllowPerson(int allowPerson) {
        AllowPerson = allowPerson;
    }

    /**
     * Get start time
     * @return Start time
     */
    public int getStartTime() {
        // Defaults to 600 until setStartTime is called. The setter stores any int without a range
        // check.
        return StartTime;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    /**
     * Get end time
     * @return End time
     */
    public int getEndTime() {
        // Defaults to 2400. Nothing checks it against StartTime, so a start later than the end is
        // accepted.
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
