package com.calbedor.autoclub.business.account.bean;

/**
 * 第三方帐号存储常量
 */
public class PlatConstants {
    /** PC 新浪微博类型 */
    public static final int PC_SINA_WEIBO = 1;
    /** PC QQ类型 */
    public static final int PC_QQ = 2;
    /** PC 淘宝类型 */
    public static final int PC_TAOBAO = 3;
    /** PC 人人类型 */
    public static final int PC_RENREN = 4;
    /** PC 开心类型 */
    public static final int PC_KAIXIN = 5;
    /** PC 豆瓣类型 */
    public static final int PC_DOUBAN = 6;
    /** iOS 新浪微博类型 */
    public static final int IOS_SINA_WEIBO = 7;
    /** Android 新浪微博类型 */
    public static final int ANDROID_SINA_WEIBO = 8;
    /** iOS QQ类型 */
    public static final int IOS_QQ = 9;
    /** Android QQ类型 */
    public static final int ANDROID_QQ = 10;
}
