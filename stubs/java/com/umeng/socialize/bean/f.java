// Stand-in for the Umeng social request type (com.umeng.socialize.bean.f).
package com.umeng.socialize.bean;

public enum f {
    SOCIAL
}
