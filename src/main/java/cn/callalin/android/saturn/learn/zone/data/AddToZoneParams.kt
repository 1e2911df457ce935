package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 打开加入圈子页的参数。
 */
class AddToZoneParams : Serializable
