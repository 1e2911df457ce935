package cn.selnotia.app.android.sync

import java.io.Serializable

/**
 * The user's question codes by state, as the sync api returns them.
 */
class UserQuestionStatusResponse : Serializable {
    var rightCodes: List<String>? = null
    var wrongCodes: List<String>? = null
    var otherCodes: List<String>? = null
    var favoriteCodes: List<String>? = null
}
