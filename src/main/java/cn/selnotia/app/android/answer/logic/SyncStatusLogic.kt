/*
 * Every time an AnswerActivity stops, asks its view model to sync wrong questions. Other owners,
 * or a null viewModel, are ignored.
 */
package cn.selnotia.app.android.answer.logic

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.selnotia.app.android.answer.AnswerActivity

class SyncStatusLogic : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        val activity: AnswerActivity = owner as? AnswerActivity ?: return
        val model = activity.viewModel ?: return
        model.syncWrongQuestion()
    }
}
