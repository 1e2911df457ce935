/*
 * Profile of a user returned by a social login, filled in through chained setters that each return
 * this. The fields are public, so they can also be read or written directly.
 */
package app.share.model;

import cn.callalin.android.account.api.data.Gender;

public class UserInfo2 {

    public String openId;
    public String unionId;
    public String nickname;
    public String avatarUrl;
    public Gender gender;

    public UserInfo2 setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public Gender getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public UserInfo2 setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public UserInfo2 setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserInfo2 setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public UserInfo2 setUnionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    /**
     * Takes the token only to keep the setter chain going; the value is not stored and there is no
     * getter for it.
     */
    public UserInfo2 setAccessToken(String accessToken) {
        //accessToken not use
        return this;
    }
}
