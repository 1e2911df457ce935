package cn.callalin.android.saturn.learn.zone.mvp.model

/**
 * 叠放头像中的一个头像。
 */
class StackAvatarItemModel(val avatarUrl: String?, val userId: String?)
