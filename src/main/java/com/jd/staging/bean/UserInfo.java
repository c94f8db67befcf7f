/*
 * User identity response with an id and a nickname; getTest fills both with fixed sample strings,
 * and the class has no setters.
 */
package com.jd.staging.bean;

public class UserInfo extends ApiResp{

    private String uid;//用户id

    private String nickName;//用户的昵称

    public static UserInfo getTest() {
        UserInfo userInfo = new UserInfo();
        userInfo.uid = "1234";
        userInfo.nickName = "9853";
        return userInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
}
