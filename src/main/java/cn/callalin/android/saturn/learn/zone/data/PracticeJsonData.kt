package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 一段上报给学习排行的练习时长记录。
 */
class PracticeJsonData : Serializable
