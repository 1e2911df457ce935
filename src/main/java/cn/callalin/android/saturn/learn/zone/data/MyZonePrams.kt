package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 打开“我的圈子”的参数：圈子 id（0 表示先查自己所在的圈子）。
 */
class MyZonePrams @JvmOverloads constructor(
    var zoneId: Long = 0,
    var fromEntrance: Boolean = false
) : Serializable
