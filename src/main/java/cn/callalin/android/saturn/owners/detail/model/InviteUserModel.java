package cn.callalin.android.saturn.owners.detail.model;

import java.io.Serializable;

/**
 * A user the server suggests inviting to answer a question: who it is, the lines shown under the
 * name, and whether the current user has already invited them.
 */
public class InviteUserModel implements Serializable {
    public String userId;
    public String avatar;
    public String name;
    public String description;
    public String subDescription;
    public boolean hasInvited;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public boolean isHasInvited() {
        return hasInvited;
    }

    public void setHasInvited(boolean hasInvited) {
        this.hasInvited = hasInvited;
    }
}
