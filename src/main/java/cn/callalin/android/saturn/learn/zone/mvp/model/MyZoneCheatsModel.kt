package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.learn.zone.data.SubjectTopicJsonData

/**
 * “我的圈子”卡片上的学车秘籍：同一科目下的几篇话题。
 */
class MyZoneCheatsModel(val listData: List<SubjectTopicJsonData>?)
