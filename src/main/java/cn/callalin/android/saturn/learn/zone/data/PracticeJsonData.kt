package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 一段上报给学习排行的练习时长记录：duration 为练习用时（毫秒）。
 */
class PracticeJsonData(val duration: Long) : Serializable
