package app.answer.fragment

import app.arch.data.ValueLiveData
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.db.entity.UnderlineInfo

// AnswerViewModel's state, under the names the answer pages read it by.

fun AnswerViewModel.getReciteMode(): ValueLiveData<Boolean> = reciteMode()

fun AnswerViewModel.getUnfinishedCount(): Int = unfinishedCount

fun AnswerViewModel.loadUnderlines(dataId: String, position: Int): List<UnderlineInfo> = getUnderlines(dataId, position)

val AnswerViewModel.collapseHeight: ValueLiveData<Int>
    get() = collapseHeightLive
