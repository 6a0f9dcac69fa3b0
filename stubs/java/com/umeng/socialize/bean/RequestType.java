// Stand-in for the Umeng social request type (com.umeng.socialize.bean.RequestType).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
