package cn.selnotia.app.android.model.entity.answer

/**
 * 一次提交的作答记录：题目 code 和服务端返回的记录 id（用于查询批改结果）。
 */
class QuestionLog(val code: String?, val logId: String)
