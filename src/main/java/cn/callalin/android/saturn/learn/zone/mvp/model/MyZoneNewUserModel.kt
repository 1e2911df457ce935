package cn.callalin.android.saturn.learn.zone.mvp.model

/**
 * “我的圈子”卡片上的新成员一栏：新成员头像、提示文字、翻页游标和圈子 id。
 */
class MyZoneNewUserModel(
    val avatarViewModel: StackAvatarViewModel,
    val info: String,
    val cursor: String?,
    val zoneId: Long
)
