/*
 * User profile response whose payload type is MeInfo itself. Nickname and avatar are read from the
 * nested instance when getData returns one, and otherwise from this object's own fields.
 */
package com.jd.staging.bean;

/**
 * 用户数据
 *
 */
public class MeInfo extends ApiResp<MeInfo> {

    private int couponCount;//券数量

    private int favoriteCount;//收藏的数量

    private String nickname;

    private String avatar;

    public static MeInfo getTest() {
        MeInfo meInfo = new MeInfo();
        meInfo.couponCount = 1;
        meInfo.favoriteCount = 2;
        return meInfo;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public String getNickname() {
        return getData()==null?nickname:getData().nickname;
    }

    /**
     * Writes only this object's field, so the new value is not visible through getNickname while a
     * nested payload exists.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return getData()==null?avatar:getData().avatar;
    }

    /**
     * Same rule as setNickname: while a nested payload exists, getAvatar ignores this value.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
