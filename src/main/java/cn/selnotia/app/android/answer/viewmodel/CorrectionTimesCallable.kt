/*
 * Singleton Callable that fetches the correction count from whichever DataProvider ServiceLocator
 * returns when it is called.
 */
package cn.selnotia.app.android.answer.viewmodel

import app.core.di.ServiceLocator
import java.util.concurrent.Callable

object CorrectionTimesCallable : Callable<Int> {
    override fun call(): Int {
        return ServiceLocator.get(CorrectionViewModel.DataProvider::class.java).getCorrectionTimes()
    }
}
