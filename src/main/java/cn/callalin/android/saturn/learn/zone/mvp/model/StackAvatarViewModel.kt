package cn.callalin.android.saturn.learn.zone.mvp.model

/**
 * 一排叠放的头像。
 */
class StackAvatarViewModel(val itemList: List<StackAvatarItemModel>?)
