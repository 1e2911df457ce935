package cn.callalin.android.saturn.learn.zone.mvp.model;

/**
 * “我的圈子”卡片上的新成员一栏：新成员头像、提示文字、翻页游标和圈子 id。
 */
public class MyZoneNewUserModel {
    private final StackAvatarViewModel avatarViewModel;
    private final String info;
    private final String cursor;
    private final long zoneId;

    public MyZoneNewUserModel(StackAvatarViewModel avatarViewModel, String info, String cursor, long zoneId) {
        this.avatarViewModel = avatarViewModel;
        this.info = info;
        this.cursor = cursor;
        this.zoneId = zoneId;
    }

    public StackAvatarViewModel getAvatarViewModel() {
        return avatarViewModel;
    }

    public String getInfo() {
        return info;
    }

    public String getCursor() {
        return cursor;
    }

    public long getZoneId() {
        return zoneId;
    }
}
