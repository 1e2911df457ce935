/*
 * Sets the strengthen-exercise question-count choices and default, and reads the label id from the
 * args.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import android.os.Bundle
import cn.selnotia.app.android.exercise.viewmodel.StrengthenExerciseViewModel

class StrengthenExerciseDataProviderImpl(args: Bundle) : StrengthenExerciseViewModel.DataProvider(args) {

    /**
     * This is read with getInt, so a missing key gives 0.
     */
    val labelId: Int = args.getInt("label_id")

    override val questionNumberOptionList: List<Int> = mutableListOf(
        10,
        15,
        20,
        30
    )

    /**
     * The default of 15 is one of the listed options.
     */
    override val initialQuestionNumber: Int = 15
}
