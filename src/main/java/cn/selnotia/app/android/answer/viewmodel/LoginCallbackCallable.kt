/*
 * Singleton Callable that runs loginCallback on whichever DataProvider ServiceLocator returns and
 * returns its Boolean result.
 */
package cn.selnotia.app.android.answer.viewmodel

import app.core.di.ServiceLocator
import java.util.concurrent.Callable

object LoginCallbackCallable : Callable<Boolean> {
    override fun call(): Boolean {
        return ServiceLocator.get(CorrectionViewModel.DataProvider::class.java).loginCallback()
    }
}
