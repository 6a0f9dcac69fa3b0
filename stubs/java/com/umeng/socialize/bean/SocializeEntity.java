// Stand-in for the Umeng social share entity (com.umeng.socialize.bean.SocializeEntity): carries nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
