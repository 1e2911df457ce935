/*
 * A Serializable event whose only field is a questionCode string.
 */
package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

class ShenLunShareEvent(
    val questionCode: String
): Serializable
