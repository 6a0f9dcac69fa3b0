// Stand-in for the Umeng social platform enum (com.umeng.socialize.bean.g).
package com.umeng.socialize.bean;

public enum g {
    QQ, SINA
}
