/*
 * Abstract source of share text that starts from a fresh empty Bundle; subclasses build the exam
 * name string.
 */
package cn.selnotia.app.android.model.dataprovider

import android.os.Bundle
import app.core.di.BundleHolder

/**
 * content provider for text
 */
abstract class TextDataProvider : BundleHolder(Bundle()) {
    abstract fun exerciseResultShareExamName(answerType: Int, labelId: Long): String
}
