/*
 * Defines the account states, each with a display name and a numeric type code, and maps a code
 * back to its constant.
 */
package com.calbedor.autoclub.business.account.bean;

/**
 * @description @描述 @ 用户帐号状态实体类
 */
public enum AccountStatusEntity {
    // 账户状态结构体
    LOGOUT("未登录", -1),

    NOPHPNE("未绑定手机", 1),

    NONAME("未绑定用户名", 2),

    COMPLETE("完整用户", 3);

    /**
     * 名称
     */
    private String name;

    /**
     * 类型
     */
    private int   type;

    /**
     * Each constant is built once, so the setters below change the name or type seen by every user
     * of that constant.
     */
    private AccountStatusEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static AccountStatusEntity parse(int type) {
        
        switch (type) {
            case -1:
                return LOGOUT;
            case 1:
                return NOPHPNE;
            case 2:
                return NONAME;
            case 3:
                return COMPLETE;

            // An unknown code, such as 0 or 4, falls back to LOGOUT, so parse never returns null.
            default:
                return LOGOUT;
        }
    }

}
