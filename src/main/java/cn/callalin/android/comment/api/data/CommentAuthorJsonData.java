package cn.callalin.android.comment.api.data;

/**
 * The author of a comment or reply, as the comment views show it and open the user's profile.
 */
public class CommentAuthorJsonData implements java.io.Serializable {
    public String callalinId;
    public String nickname;
    public String avatar;
    public String gender;

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
