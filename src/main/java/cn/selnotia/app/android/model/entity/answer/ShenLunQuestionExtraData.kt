package cn.selnotia.app.android.model.entity.answer

import java.io.Serializable

/**
 * 申论题 extraData 里的附加信息：作答字数上限。
 */
class ShenLunQuestionExtraData : Serializable {
    var wordCount: Int = 1000
}
