/*
 * Pairs a message type id with a count and a date string; the constants name particular type id
 * values.
 */
package com.calbedor.autoclub.business.user.bean;

/**
 * Message实体
 */
public class NewMessageEntity {
    private int mTypeId;//类型ID
    private int mCount;//数量
    private String date;//日期
    /**
     * The ids are not consecutive, so they cannot serve as positions in an array.
     */
    public static final int FEEDBACK = 10;//反馈消息
    public static final int CLUB_REPLY = 2;//论坛回复
    public static final int LETTER = 5;//私信
    public static final int NOTIFICATION = 6;//系统通知
    public static final int ACTIVITY = 9;//活动通知


    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        this.mTypeId = typeId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stores the given value in date; the parameter name latestReplyDate appears nowhere else.
     */
    public void setDate(String latestReplyDate) {
        this.date = latestReplyDate;
    }

}
