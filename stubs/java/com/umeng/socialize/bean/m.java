// Stand-in for the Umeng social share entity (com.umeng.socialize.bean.m): carries nothing.
package com.umeng.socialize.bean;

public class m {
}
